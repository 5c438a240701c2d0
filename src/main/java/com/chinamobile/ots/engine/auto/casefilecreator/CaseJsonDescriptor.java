/*
 * Plain holder for the four values a creator fills in and CaseBaseCreator reads. These values
 * build case.json, the case folder name and the parameter file name. It performs no checks, so any
 * field may be null or empty.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

public class CaseJsonDescriptor {
	/**
	 * 用例测试能力的ID，对应case.json中的baseStandardNum字段和caseXXX.json中的taskitemid字段
	 */
	private String capacityId;

	/**
	 * 用例测试能力的name，对应case.json中的taskitemname、testDomain字段和caseXXX.json的名称
	 */
	private String capacityName;

	/**
	 * 用例的ID，对应case.json中的baseStandardNum字段和caseNumber字段
	 */
	private String caseId;

	/**
	 * 用例的名称，对应case.json中的childFileName字段
	 */
	private String caseName;

	public String getCapacityID() {
		return capacityId;
	}

	public String getCapacityName() {
		return capacityName;
	}

	public String getCaseID() {
		return caseId;
	}

	public String getCaseName() {
		return caseName;
	}

	public void setCapacityID(String capacityId) {
		this.capacityId = capacityId;
	}

	public void setCapacityName(String capacityName) {
		this.capacityName = capacityName;
	}

	public void setCaseID(String caseId) {
		this.caseId = caseId;
	}

	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}
}
