/*
 * Deprecated keys for event log records, with nested groups for page and custom events whose
 * strings match PageEvent.Keys and CustomEvent.Keys.
 */
package com.chinamobile.ots.type;

@Deprecated
public class EventLogItem {
	
	public static final String EVENT_LOG_TYPE	= "EVENT_LOG_TYPE";
	public static final String EVENT_NAME		= "EVENT_NAME";
	public static final String EVENT_TAG		= "EVENT_TAG";
	

	@Deprecated
	public class PageItem{
		public static final String PAGE_EVENT_TYPE	= "PAGE_EVENT_TYPE";
		public static final String PRE_PAGE_NAME	= "PRE_PAGE_NAME";
		public static final String PARENT_PAGE_NAME	= "PARENT_PAGE_NAME";
	}
	
	@Deprecated
	public class CustomItem{
		public static final String CUSTOM_EVENT_TYPE = "CUSTOM_EVENT_TYPE";
	}
	

	
	
}
