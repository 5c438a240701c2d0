package com.chinamobile.ots.util.observer;

public interface OTSBaseObserver {

	/**
	 * 用于接收型broadcast(只接受)
	 * 
	 * @param objs
	 *            根据不同的广播事件来传递不同的数据
	 */
	public void onReceive(String tag, Object... objs);
}
