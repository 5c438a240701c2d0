/*
 * Flat record for one resource of one plan: the plan name, the second-level resource name, and
 * total, used and remaining amounts with a unit. These match fields that PlanRemain spreads across
 * ResourcesInfo, SecResourcesInfo and ResourcesLeftInfo. The amounts are Strings, so callers must
 * parse them before any arithmetic or comparison.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

public class PlanRemainNew implements Serializable {


	/**
	 * Fixed so that serialized instances stay readable; changing it makes existing serialized data
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String planName;					//	计划名
	private String secResourcesName;			//二级资源名称
	private String totalRes;			//	总资源量
	private String usedRes;			//	已使用资源量
	private String remainRes;		//	剩余资源量
	private String unit;					//	单位
	/**
	 * Neither constructor sets this, so it is null until setResourceCode runs, and toString leaves
	 * it out.
	 */
	private String resourceCode;

	/**
	 * Leaves resourceCode null.
	 */
	public PlanRemainNew(String planName, String secResourcesName, String totalRes, String usedRes, String remainRes, String unit) {
		super();
		this.planName = planName;
		this.secResourcesName = secResourcesName;
		this.totalRes = totalRes;
		this.usedRes = usedRes;
		this.remainRes = remainRes;
		this.unit = unit;
	}

	@Override
	public String toString() {
		return "PlanRemainNew{" +
				"planName='" + planName + '\'' +
				", secResourcesName='" + secResourcesName + '\'' +
				", totalRes='" + totalRes + '\'' +
				", usedRes='" + usedRes + '\'' +
				", remainRes='" + remainRes + '\'' +
				", unit='" + unit + '\'' +
				'}';
	}

	/**
	 * For callers that fill fields through setters; every field starts null.
	 */
	public PlanRemainNew() {
		super();
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public String getSecResourcesName() {
		return secResourcesName;
	}

	public void setSecResourcesName(String secResourcesName) {
		this.secResourcesName = secResourcesName;
	}

	public String getTotalRes() {
		return totalRes;
	}

	public void setTotalRes(String totalRes) {
		this.totalRes = totalRes;
	}

	public String getUsedRes() {
		return usedRes;
	}

	public void setUsedRes(String usedRes) {
		this.usedRes = usedRes;
	}

	public String getRemainRes() {
		return remainRes;
	}

	public void setRemainRes(String remainRes) {
		this.remainRes = remainRes;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

}
