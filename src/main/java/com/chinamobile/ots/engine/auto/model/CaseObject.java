/*
 * Gathers what one case run needs beyond its CaseItem: the run's ids, file paths for data, logs,
 * temp files and reports, switches for packet capture, system monitoring, device info and report
 * upload, and the helper objects that do that work. The constructor turns every switch on and sets
 * defaults, so a caller only switches off what a run should skip. Fields are set and read through
 * plain accessors with no checks, and clear drops only the device info writer.
 */
package com.chinamobile.ots.engine.auto.model;

import com.chinamobile.ots.engine.auto.executor.deviceinfo.DevicewriteCsv;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapExecuteObject;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorExecutor;

public class CaseObject {
	
	/**
	 * Starts as an empty string rather than null, so reading it before setAppID never yields null.
	 */
	private String appId;
	private String caseAbstractReportFilePathAbsolute;
	private String caseCapacityClassName;
	private String caseCapacityFileName;
	private String caseDataPath;
	private String caseDetailReportFilePathAbsolute;
	/**
	 * Zero until setCaseIndexID runs; the accessors spell the suffix ID in capitals while the
	 * field uses Id.
	 */
	private int caseIndexId;
	private CaseItem caseItem;
	private String caseLogPath;
	private String caseReportOutputPath;
	private String caseReportZipPath;
	private String caseTempPath;
	private boolean capturePacket;
	/**
	 * Separate from the deviceInfo flag: the flag is a boolean switch and this is the writer
	 * object, and clear resets only this one to null.
	 */
	private DevicewriteCsv deviceInfoWriter;
	private boolean deviceInfo;
	private String executeId;
	/**
	 * Read by isUploadReportAuto, whose name repeats the field's is prefix.
	 */
	private boolean isUploadReportAuto;
	private boolean monitorCase;
	/**
	 * Like pcapExecuteObject, this stays null until a setter supplies it, even though the matching
	 * monitorCase switch defaults to true.
	 */
	private SystemMonitorExecutor monitorCaseObject;
	private String language;
	private PcapExecuteObject pcapExecuteObject;
	private String planId;
	private String taskName;
	private boolean uploadReportAnyNw;
	
	/**
	 * All five switches default to on, so a fresh object asks for every optional step, while
	 * helper objects and paths stay null until set.
	 */
	public CaseObject() {
		isUploadReportAuto = true;
		uploadReportAnyNw = true;
		capturePacket = true;
		monitorCase = true;
		deviceInfo = true;
		// Any other language code can replace it through setLanguage, and nothing here checks the
		// value.
		language = "zh";
		appId = "";
	}
	
	/**
	 * Only deviceInfoWriter is released; paths, flags, the case item and the pcap and monitor
	 * objects keep their values, so the object can still be read afterwards.
	 */
	public void clear() {
		deviceInfoWriter = null;
	}
	
	public String getAppID() {
		return appId;
	}
	
	public String getCaseAbstractReportFilePathAbsolute() {
		return caseAbstractReportFilePathAbsolute;
	}
	public String getCaseCapacityClassName() {
		return caseCapacityClassName;
	}
	public String getCaseCapacityFileName() {
		return caseCapacityFileName;
	}
	public String getCaseDataPath() {
		return caseDataPath;
	}
	public String getCaseDetailReportFilePathAbsolute() {
		return caseDetailReportFilePathAbsolute;
	}
	public int getCaseIndexID() {
		return caseIndexId;
	}
	public CaseItem getCaseItem() {
		return caseItem;
	}
	public String getCaseLogPath() {
		return caseLogPath;
	}
	public String getCaseReportOutputPath() {
		return caseReportOutputPath;
	}
	public String getCaseReportZipPath() {
		return caseReportZipPath;
	}
	public String getCaseTempPath() {
		return caseTempPath;
	}
	public DevicewriteCsv getDeviceInfoWriter() {
		return deviceInfoWriter;
	}
	public String getExecuteID() {
		return executeId;
	}
	
	public String getLanguage() {
		return language;
	}
	
	public SystemMonitorExecutor getMonitorCaseObject() {
		return monitorCaseObject;
	}
	
	public PcapExecuteObject getPcapExecuteObject() {
		return pcapExecuteObject;
	}
	
	public String getPlanID() {
		return planId;
	}
	public String getTaskName() {
		return taskName;
	}
	public boolean isCapturePacket() {
		return capturePacket;
	}
	public boolean isDeviceInfo() {
		return deviceInfo;
	}
	public boolean isMonitorCase() {
		return monitorCase;
	}
	public boolean isUploadReportAnyNW() {
		return uploadReportAnyNw;
	}
	public boolean isUploadReportAuto() {
		return isUploadReportAuto;
	}
	public void setAppID(String appId) {
		this.appId = appId;
	}
	public void setCapturePacket(boolean capturePacket) {
		this.capturePacket = capturePacket;
	}
	public void setCaseAbstractReportFilePathAbsolute(
			String caseAbstractReportFilePathAbsolute) {
		this.caseAbstractReportFilePathAbsolute = caseAbstractReportFilePathAbsolute;
	}
	public void setCaseCapacityClassName(String caseCapacityClassName) {
		this.caseCapacityClassName = caseCapacityClassName;
	}
	public void setCaseCapacityFileName(String caseCapacityFileName) {
		this.caseCapacityFileName = caseCapacityFileName;
	}
	public void setCaseDataPath(String caseDataPath) {
		this.caseDataPath = caseDataPath;
	}
	public void setCaseDetailReportFilePathAbsolute(
			String caseDetailReportFilePathAbsolute) {
		this.caseDetailReportFilePathAbsolute = caseDetailReportFilePathAbsolute;
	}
	public void setCaseIndexID(int caseIndexId) {
		this.caseIndexId = caseIndexId;
	}
	/**
	 * Stores the reference as passed, with no copy, so later changes to that CaseItem are seen
	 * through this object.
	 */
	public void setCaseItem(CaseItem caseItem) {
		this.caseItem = caseItem;
	}
	public void setCaseLogPath(String caseLogPath) {
		this.caseLogPath = caseLogPath;
	}
	public void setCaseReportOutputPath(String caseReportOutputPath) {
		this.caseReportOutputPath = caseReportOutputPath;
	}
	public void setCaseReportZipPath(String caseReportZipPath) {
		this.caseReportZipPath = caseReportZipPath;
	}
	public void setCaseTempPath(String caseTempPath) {
		this.caseTempPath = caseTempPath;
	}
	public void setDeviceInfo(boolean deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	public void setDeviceInfoWriter(DevicewriteCsv deviceInfoWriter) {
		this.deviceInfoWriter = deviceInfoWriter;
	}
	public void setExecuteID(String executeId) {
		this.executeId = executeId;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setMonitorCase(boolean monitorCase) {
		this.monitorCase = monitorCase;
	}
	public void setMonitorCaseObject(SystemMonitorExecutor monitorCaseObject) {
		this.monitorCaseObject = monitorCaseObject;
	}
	public void setPcapExecuteObject(PcapExecuteObject pcapExecuteObject) {
		this.pcapExecuteObject = pcapExecuteObject;
	}
	public void setPlanID(String planId) {
		this.planId = planId;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public void setUploadReportAnyNW(boolean uploadReportAnyNw) {
		this.uploadReportAnyNw = uploadReportAnyNw;
	}
	public void setUploadReportAuto(boolean isUploadReportAuto) {
		this.isUploadReportAuto = isUploadReportAuto;
	}
	public void updateCaseReportOutputPath(long taskStartTime) {
	}
}
