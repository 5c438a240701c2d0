/*
 * Abstract temporary recorder holding child recorders, added through add2List, which releaseAll
 * releases together.
 */
package com.chinamobile.ots.ifunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 临时记录器，来进行信息的临时存储，当需要的信息集齐时便调用特定方法来得到该信息。
 * 
 * 
 */
public abstract class TempRecorder {

	/** 来存储当前临时记录器拥有的临时记录器 */
	public List<TempRecorder> li=new ArrayList<TempRecorder>();

	/**
	 * 把指定的临时记录器添加到列表中
	 * 
	 * @param recorder
	 */
	public void add2List(TempRecorder recorder) {
		li.add(recorder);
	}

	/**
	 * 记录 信息
	 * 
	 * @param map
	 */
	public abstract void record(HashMap<String, String>... map);

	/** 释放当前的临时记录器 */
	public abstract void release();

	/**
	 * 释放所有的临时记录器
	 */
	public void releaseAll() {
		// Calls only release on each direct child, not releaseAll, and never calls release on this
		// recorder itself.
		for (TempRecorder recorder : li) {
			recorder.release();
		}
	}

}
