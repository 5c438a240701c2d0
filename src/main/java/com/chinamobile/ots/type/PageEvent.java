/*
 * Tags page events with TYPE_PAGE and groups the attribute keys and lifecycle values that describe
 * them. The Keys strings match the deprecated EventLogItem.PageItem constants, and the Values
 * strings match EventType.
 */
package com.chinamobile.ots.type;

import com.chinamobile.ots.event_attribute.keys.EventKeys;
import com.chinamobile.ots.event_attribute.values.EventValues;

public class PageEvent implements EventKeys, EventValues{
	public static final String VALUE_EVENT_TYPE = "TYPE_PAGE";
	
	//Pagekey
	 public static class Keys{
		 public static final String KEY_PAGE_EVENT_TYPE = "PAGE_EVENT_TYPE";
		 public static final String KEY_PRE_PAGE_NAME = "PRE_PAGE_NAME";
		 public static final String KEY_PARENT_PAGE_NAME = "PARENT_PAGE_NAME";
		 
	 }
	 
	 //Pagevalue
	 public static class Values{
		 /**
		  * These fields are not final, so they are not compile-time constants. They cannot serve
		  * as switch case labels, and readers get whatever value the field holds at run time.
		  */
		 public static String VALUE_PAGE_CREATE = "PAGE_CREATE";
		 public static String VALUE_PAGE_START = "PAGE_START";
		 public static String VALUE_PAGE_RESUME = "PAGE_RESUME";
		 public static String VALUE_PAGE_STOP = "PAGE_STOP";
		 public static String VALUE_PAGE_PAUSE = "PAGE_PAUSE";
		 public static String VALUE_PAGE_DESTROY = "PAGE_DESTROY";
		 public static String VALUE_PAGE_RESTART = "PAGE_RESTART";
		 public static String VALUE_PAGE_ATTACH = "PAGE_ATTACH";
		 public static String VALUE_PAGE_DETACH = "PAGE_DETACH";
		 public static String VALUE_PAGE_CREATE_VIEW = "PAGE_CREATE_VIEW";
		 public static String VALUE_PAGE_ACTIVITY_CREATED = "PAGE_ACTIVITY_CREATED";
		 public static String VALUE_PAGE_NEW_INTENT = "PAGE_NEW_INTENT";
		 
		 public static String VALUE_APP_START = "APP_START";
		 public static String VALUE_APP_END = "APP_END";
	 }
	

}
