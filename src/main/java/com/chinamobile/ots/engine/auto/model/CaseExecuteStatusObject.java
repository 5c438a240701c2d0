/*
 * Holds the progress of one case run: its id and type, its position and repeat count within the
 * whole run, the total case count, and a finish flag. The accessors use snake-case names that map
 * onto camel-case fields, and an instance is what onSingleCasePreStart observers receive.
 */
package com.chinamobile.ots.engine.auto.model;

public class CaseExecuteStatusObject {
	private String executeCaseId;
	/**
	 * The ints default to 0 and the flag to false until set, and nothing here checks the index
	 * against the total.
	 */
	private int totalCaseCount;
	private int executeCaseIndex;
	private int executeCaseRepeatTime;
	private String executeCaseType;
	private boolean executeFinish;
	public String getExecute_case_id() {
		return executeCaseId;
	}
	public int getExecute_case_index() {
		return executeCaseIndex;
	}
	public int getExecute_case_repeattime() {
		return executeCaseRepeatTime;
	}
	public String getExecute_case_type() {
		return executeCaseType;
	}
	public int getTotal_case_count() {
		return totalCaseCount;
	}
	public boolean isExecuteFinish() {
		return executeFinish;
	}
	public void setExecute_case_id(String executeCaseId) {
		this.executeCaseId = executeCaseId;
	}
	public void setExecute_case_index(int executeCaseIndex) {
		this.executeCaseIndex = executeCaseIndex;
	}
	public void setExecute_case_repeattime(int executeCaseRepeatTime) {
		this.executeCaseRepeatTime = executeCaseRepeatTime;
	}
	public void setExecute_case_type(String executeCaseType) {
		this.executeCaseType = executeCaseType;
	}
	public void setTotal_case_count(int totalCaseCount) {
		this.totalCaseCount = totalCaseCount;
	}
	public void setExecuteFinish(boolean executeFinish) {
		this.executeFinish = executeFinish;
	}
}
