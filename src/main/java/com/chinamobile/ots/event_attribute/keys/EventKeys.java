package com.chinamobile.ots.event_attribute.keys;

/**
 * 基础事件属性 key 值，对应为values中的key
 * 
 * 
 * 
 */
public interface EventKeys {

	// ---------------------------------------event base-->
	/**
	 * 事件类型
	 */
	public final static String KEY_EVENT_TYPE = "EVENT_LOG_TYPE";

	/**
	 * 事件标签
	 */
	public final static String KEY_EVENT_TAG = "EVENT_TAG";

	/**
	 * 事件名称
	 */
	public final static String KEY_EVENT_NAME = "EVENT_NAME";

	// <-------------------------------------------

}
