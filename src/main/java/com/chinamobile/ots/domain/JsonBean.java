/*
 * Carries two string maps, appEvent and eventLogger, and a time string; setters keep the
 * references they are given, and every field starts null.
 */
package com.chinamobile.ots.domain;

import java.util.Map;

public class JsonBean {
	
	private Map< String, String> appEvent;
	private Map<String, String> eventLogger;
	/**
	 * Capitalized name, reached through getTime and setTime.
	 */
	private String Time;
	
	public Map<String, String> getAppEvent() {
		return appEvent;
	}
	public void setAppEvent(Map<String, String> appEvent) {
		this.appEvent = appEvent;
	}
	public Map<String, String> getEventLogger() {
		return eventLogger;
	}
	public void setEventLogger(Map<String, String> eventLogger) {
		this.eventLogger = eventLogger;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	
	

}
