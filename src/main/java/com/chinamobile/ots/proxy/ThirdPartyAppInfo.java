/*
 * Record of one registered third-party app: its id, name, version and language, plus the Messenger
 * used to reach it.
 */
package com.chinamobile.ots.proxy;

import android.os.Messenger;

public class ThirdPartyAppInfo {
	/**
	 * The strings start empty rather than null, and the Messenger stays null until setMessenger is
	 * called.
	 */
	private String appId="";
	
	private String appName="";
	
	private String appVersion="";
	
	private String appLanguage="";

	private Messenger messenger=null;
	
	public String getAppId() {
		return appId;
	}

	public String getAppLanguage() {
		return appLanguage;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppLanguage(String appLanguage) {
		this.appLanguage = appLanguage;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setMessenger(Messenger messenger) {
		this.messenger = messenger;
	}
	
}
