/*
 * Data carrier for one report that groups application, device, user and statistics maps with a
 * time string. Each setter stores the reference it receives without copying, so later changes to a
 * passed map show through the getter. The three list fields hold one map per entry. Nothing here
 * fills or checks any field, so each stays null until it is set.
 */
package com.chinamobile.ots.domain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventLoggerEnd {
	private Map<String, String> appInfo;    //应用基本信息
	private Map<String, String> deviceInfo;	//设备硬件基本信息
	private Map<String, String> testSummary;	//拨测统计
	private List<HashMap<String, String>> pageSummary;  //页面拨测统计
	private List<HashMap<String, String>> customSummary;//自定义拨测统计
	/**
	 * appSummary and userInfoSummary are typed HashMap, unlike the Map fields above, so their
	 * setters accept only HashMap instances.
	 */
	private HashMap<String, String> appSummary;         //应用自定义事件统计
	private HashMap<String, String> userInfoSummary;    //用户信息统计
	private List<HashMap<String, String>> operEventSummary; //操作事件自定义统计
	/**
	 * The field name is capitalized, but the accessors are still getTime and setTime.
	 */
	private String Time;
	
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
		
	public Map<String, String> getAppInfo() {
		return appInfo;
	}
	public void setAppInfo(Map<String, String> appInfo) {
		this.appInfo = appInfo;
	}
	public Map<String, String> getDeviceInfo() {
		return deviceInfo;
	}
	public void setDeviceInfo(Map<String, String> deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	public Map<String, String> getTestSummary() {
		return testSummary;
	}
	public void setTestSummary(Map<String, String> testSummary) {
		this.testSummary = testSummary;
	}
	public List<HashMap<String, String>> getPageSummary() {
		return pageSummary;
	}
	public void setPageSummary(List<HashMap<String, String>> pageSummary) {
		this.pageSummary = pageSummary;
	}
	public List<HashMap<String, String>> getCustomSummary() {
		return customSummary;
	}
	public void setCustomSummary(List<HashMap<String, String>> customSummary) {
		this.customSummary = customSummary;
	}
	public HashMap<String, String> getAppSummary() {
		return appSummary;
	}
	public void setAppSummary(HashMap<String, String> appSummary) {
		this.appSummary = appSummary;
	}
	public HashMap<String, String> getUserInfoSummary() {
		return userInfoSummary;
	}
	public void setUserInfoSummary(HashMap<String, String> userInfoSummary) {
		this.userInfoSummary = userInfoSummary;
	}
	public List<HashMap<String, String>> getOperEventSummary() {
		return operEventSummary;
	}
	public void setOperEventSummary(List<HashMap<String, String>> operEventSummary) {
		this.operEventSummary = operEventSummary;
	}
	
}
