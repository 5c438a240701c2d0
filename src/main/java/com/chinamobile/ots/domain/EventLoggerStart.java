package com.chinamobile.ots.domain;

import java.util.HashMap;

/**
 * First line of an event-logger file: app and device info and the start time.
 */
public class EventLoggerStart {
	private HashMap<String, String> appInfo;
	private HashMap<String, String> deviceInfo;
	private String Time;

	public HashMap<String, String> getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(HashMap<String, String> appInfo) {
		this.appInfo = appInfo;
	}

	public HashMap<String, String> getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(HashMap<String, String> deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}
}
