package com.chinamobile.ots.ifunction;

import java.util.Map;

/**
 * 事件记录器，用于记录一次测试结果和对测试结果的格式化输出
 * 
 *
 */
public abstract class Recorder<T> {

	/**
	 * 处理要记录的信息
	 * 
	 * @param map
	 *            当前的信息
	 * @param time
	 *            时间戳，即信息产生的时间
	 */
	public abstract void handlerInfo(Map<String, String> map, long time);

	/**
	 * 获取记录器中记录的测试结果
	 * 
	 * @return
	 */
	public abstract T getRecord();

	/**
	 * 释放记录器
	 */
	public abstract void release();
}
