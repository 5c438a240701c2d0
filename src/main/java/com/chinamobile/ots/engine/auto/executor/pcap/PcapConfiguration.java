/*
 * Holds the settings for one capture run: report paths that go into the plugin's setup bundle,
 * plus manual-mode options that are forwarded only when manual is true.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

public class PcapConfiguration {
	/**
	 * updatePcapReportFilePathConfiguration overwrites these public paths before setup runs again.
	 */
	public String reportDetailFilePath;
	public String reportAbstractFilePath;
	public String reportZipDirPath;
	private String packageSize;  // 手动测试抓包时使用
	private String stopType;
	private String taskTime;
	private String timeOut;
	/**
	 * Defaults to false, so the four string options stay out of the setup bundle unless
	 * setManual(true) is called before setup runs.
	 */
	private boolean manual = false;
	
	public String getPackageSize() {
		return packageSize;
	}

	public String getStopType() {
		return stopType;
	}
	
	public String getTaskTime() {
		return taskTime;
	}

	public String getTimeOut() {
		return timeOut;
	}

	public boolean isManual() {
		return manual;
	}
	
	public void setManual(boolean manual) {
		this.manual = manual;
	}
	
	public void setPackageSize(String packageSize) {
		this.packageSize = packageSize;
	}

	public void setStopType(String stopType) {
		this.stopType = stopType;
	}

	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}

	public void setTimeOut(String timeOut) {
		this.timeOut = timeOut;
	}
}
