/*
 * Pairs two JSON texts, one for a case and one for its parameters, kept as raw strings without
 * parsing or validation.
 */
package com.chinamobile.ots.engine.auto.model;

public class CaseJsonBean {
	private String caseJson;
	private String caseParamJson;
	public String getCaseJson() {
		return caseJson;
	}
	public String getCaseParamJson() {
		return caseParamJson;
	}
	public void setCaseJson(String caseJson) {
		this.caseJson = caseJson;
	}
	public void setCaseParamJson(String caseParamJson) {
		this.caseParamJson = caseParamJson;
	}
}
