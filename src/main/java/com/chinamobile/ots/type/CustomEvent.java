/*
 * Tags custom events with TYPE_CUSTOM, the same string as the deprecated EventLogType.TYPE_CUSTOM,
 * and names the key that holds their sub-type.
 */
package com.chinamobile.ots.type;

import com.chinamobile.ots.event_attribute.keys.EventKeys;
import com.chinamobile.ots.event_attribute.values.EventValues;

public class CustomEvent implements EventKeys, EventValues{
	public static final String VALUE_EVENT_TYPE = "TYPE_CUSTOM";
	
	//key
	public static class Keys{
		public static final String KEY_CUSTOM_EVENT_TYPE = "CUSTOM_EVENT_TYPE";
		
	}
	
}
