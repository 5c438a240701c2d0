/*
 * Deprecated event-kind strings, each equal to the VALUE_EVENT_TYPE of CustomEvent, PageEvent or
 * HtmlEvent.
 */
package com.chinamobile.ots.type;

@Deprecated
public interface EventLogType {
	public static final String TYPE_CUSTOM	= "TYPE_CUSTOM";
	public static final String TYPE_PAGE	= "TYPE_PAGE";
	public static final String TYPE_HTML	= "TYPE_HTML";
}
