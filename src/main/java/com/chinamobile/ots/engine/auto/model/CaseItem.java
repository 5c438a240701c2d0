/*
 * Carries the descriptive data of one test case as plain strings: standard number, parameters and
 * their file path, script path, case number, child file name, creation time, task item name, test
 * domain and version, plus a config flag. Each setter stores its argument as given, with no
 * checks.
 */
package com.chinamobile.ots.engine.auto.model;

public class CaseItem {
	
	/**
	 * Every field starts null, or false for the flag, until its setter runs.
	 */
	public CaseItem() {}
	private String baseStandardNum;
	private String caseParam;
	private String caseParamPath;
	private String caseScriptPath;
	private String casenumber;
	private String childFileName;
	/**
	 * Held as a string and never parsed; its accessors use the lower-case spelling getCreatetime
	 * and setCreatetime.
	 */
	private String createTime;
	private String taskitemname;
	private String testDomain;
	private String version;
	/**
	 * Exposed as isConfigflag and setConfigflag, whose names differ in case from the field.
	 */
	private boolean configFlag;
	public String getBaseStandardNum() {
		return baseStandardNum;
	}
	public String getCaseParam() {
		return caseParam;
	}
	public String getCaseParamPath() {
		return caseParamPath;
	}
	public String getCaseScriptPath() {
		return caseScriptPath;
	}
	public String getCasenumber() {
		return casenumber;
	}
	public String getChildFileName() {
		return childFileName;
	}
	public String getCreatetime() {
		return createTime;
	}
	public String getTaskitemname() {
		return taskitemname;
	}
	public String getTestDomain() {
		return testDomain;
	}
	public String getVersion() {
		return version;
	}
	public boolean isConfigflag() {
		return configFlag;
	}
	public void setBaseStandardNum(String baseStandardNum) {
		this.baseStandardNum = baseStandardNum;
	}
	public void setCaseParam(String caseParam) {
		this.caseParam = caseParam;
	}
	public void setCaseParamPath(String path) {
		caseParamPath = path;
	}
	public void setCaseScriptPath(String path) {
		caseScriptPath = path;
	}
	public void setCasenumber(String casenumber) {
		this.casenumber = casenumber;
	}
	public void setChildFileName(String childFileName) {
		this.childFileName = childFileName;
	}
	public void setConfigflag(boolean configflag) {
		this.configFlag = configflag;
	}
	public void setCreatetime(String createtime) {
		this.createTime = createtime;
	}
	public void setTaskitemname(String taskitemname) {
		this.taskitemname = taskitemname;
	}
	public void setTestDomain(String testDomain) {
		this.testDomain = testDomain;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
