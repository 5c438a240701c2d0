/*
 * Tags HTML events with TYPE_HTML and adds no keys beyond what it inherits from EventKeys and
 * EventValues.
 */
package com.chinamobile.ots.type;

import com.chinamobile.ots.event_attribute.keys.EventKeys;
import com.chinamobile.ots.event_attribute.values.EventValues;

public class HtmlEvent implements EventKeys, EventValues{
	public static final String VALUE_EVENT_TYPE = "TYPE_HTML";
}
