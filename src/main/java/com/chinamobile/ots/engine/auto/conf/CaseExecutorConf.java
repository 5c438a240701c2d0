/*
 * Holds case execution settings in one shared, lazily created instance. Callers read and change
 * the flags through getters and setters, and every caller sees the same values.
 */
package com.chinamobile.ots.engine.auto.conf;

import android.content.Context;

/**
 * CaseExecutor 的配置类
 * 
 */

public class CaseExecutorConf {
	private boolean isUploadReportAuto = true;
	private boolean isUploadAnyNetwork = true;
	private boolean isCapturePacketWhenTesting = false;
	private boolean isMonitorWhenTesting = true;
	private boolean isDeviceInfoWhenTesting = true;
	/**
	 * Has no setter, so it stays false.
	 */
	private boolean closeWhenFinish = false;
	/**
	 * Defaults to 10, and the code here places no bounds on it.
	 */
	private int uiStayTime = 10;
	private boolean recordToDB = true;

	private CaseExecutorConf() {

	}

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile CaseExecutorConf instance = null;

	public static CaseExecutorConf getInstance() {
		// The unlocked check skips the lock once the instance exists. The second check, made under
		// the lock, stops two threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (CaseExecutorConf.class) {
				if (instance == null) {
					instance = new CaseExecutorConf();
				}
			}
		}

		return instance;
	}

	public int getUiStayTime() {
		return uiStayTime;
	}

	/**
	 * 配置初始化
	 */
	public CaseExecutorConf init(Context context) {
		return getInstance();
	}

	public boolean isCapturePacketWhenTesting() {
		return isCapturePacketWhenTesting;
	}

	public boolean isCloseWhenFinish() {
		return closeWhenFinish;
	}

	public boolean isDeviceInfoWhenTesting() {
		return isDeviceInfoWhenTesting;
	}

	public boolean isMonitorWhenTesting() {
		return isMonitorWhenTesting;
	}

	public boolean isRecordToDB() {
		return recordToDB;
	}

	public boolean isUploadAnyNetwork() {
		return isUploadAnyNetwork;
	}

	public boolean isUploadReportAuto() {
		return isUploadReportAuto;
	}

	public void setCapturePacketWhenTesting(boolean isCapturePacketWhenTesting) {
		this.isCapturePacketWhenTesting = isCapturePacketWhenTesting;
	}

	public void setDeviceInfoWhenTesting(boolean isDeviceInfoWhenTesting) {
		this.isDeviceInfoWhenTesting = isDeviceInfoWhenTesting;
	}

	public void setMonitorWhenTesting(boolean isMonitorWhenTesting) {
		this.isMonitorWhenTesting = isMonitorWhenTesting;
	}

	public void setRecordToDB(boolean recordToDB) {
		this.recordToDB = recordToDB;
	}

	public void setUiStayTime(int uiStayTime) {
		this.uiStayTime = uiStayTime;
	}

	public void setUploadAnyNetwork(boolean isUploadAnyNetwork) {
		this.isUploadAnyNetwork = isUploadAnyNetwork;
	}

	public void setUploadReportAuto(boolean isUploadReportAuto) {
		this.isUploadReportAuto = isUploadReportAuto;
	}
}
