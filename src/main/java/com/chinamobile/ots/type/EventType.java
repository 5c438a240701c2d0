/*
 * Deprecated names for page lifecycle events and app start and end, each string equal to its
 * constant's name and to the matching PageEvent.Values field.
 */
package com.chinamobile.ots.type;

@Deprecated
public interface EventType {
	//页面事件类型
	public static final String PAGE_CREATE			= "PAGE_CREATE";
	/**
	 * Interface fields are implicitly public static final, so these are compile-time constants
	 * usable as switch case labels, unlike the PageEvent.Values fields.
	 */
	public static final String PAGE_START			= "PAGE_START";
	public static final String PAGE_RESUME			= "PAGE_RESUME";
	public static final String PAGE_STOP			= "PAGE_STOP";
	public static final String PAGE_PAUSE			= "PAGE_PAUSE";
	public static final String PAGE_DESTROY			= "PAGE_DESTROY";
	public static final String PAGE_RESTART			= "PAGE_RESTART";
	public static final String PAGE_ATTACH			= "PAGE_ATTACH";
	public static final String PAGE_DETACH			= "PAGE_DETACH";
	public static final String PAGE_CREATE_VIEW		= "PAGE_CREATE_VIEW";
	public static final String PAGE_ACTIVITY_CREATED= "PAGE_ACTIVITY_CREATED";
	public static final String PAGE_NEW_INTENT		= "PAGE_NEW_INTENT";
	//APP事件类型
	public static final String APP_START			= "APP_START";
	public static final String APP_END				= "APP_END";
	
	
}
