/*
 * Holds the monitor plug-in's setup values in public fields: two report paths, a JSON parameter
 * string, a language code, three integer settings and four boolean switches.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

/**
 * Settings handed to the monitor plug-in at setup.
 */
public class SystemMonitorConf {
	public String reportFilePath;
	public String reportZipDirPath;
	public String jsonParam;
	public String languageCode;
	public int recordInterval;
	public int writeReportInterval;
	public int dataStoreTime;
	public boolean isconsum;
	public boolean isdischarge;
	public boolean isitemconsum;
	public boolean isvillage;
}
