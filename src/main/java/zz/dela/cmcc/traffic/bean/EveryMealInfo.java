/*
 * Describes one traffic package inside a plan: its name, total and remaining amounts, unit and
 * resource code, plus an int id. The three- to five-argument constructors fill fields in the order
 * name, total, remaining, unit, resource code, and leave the rest null.
 */
package zz.dela.cmcc.traffic.bean;

/**
 * 描述:套餐中单个流量包装对象
 */
public class EveryMealInfo {
	/**
	 * id has package access and defaults to 0. No constructor sets it, so it changes only through
	 * setId or direct access from this package.
	 */
	int id;
	
	/**
	 * 套餐名
	 */
	private String mealName;

	/**
	 * 流量包总量
	 */
	private Long mealTotalRes;

	/**
	 * 流量包剩余量
	 */
	private Long mealRemainRes;
	
	/**
	 * 单位
	 */
	private String unit;
	
	/**
	 * Only the five-argument constructor or setResourceCode fills this field. Otherwise it stays
	 * null.
	 */
	private String resourceCode;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMealName() {
		return mealName;
	}

	public void setMealName(String mealName) {
		this.mealName = mealName;
	}

	public Long getMealTotalRes() {
		return mealTotalRes;
	}

	public void setMealTotalRes(Long mealTotalRes) {
		this.mealTotalRes = mealTotalRes;
	}

	public Long getMealRemainRes() {
		return mealRemainRes;
	}

	public void setMealRemainRes(Long mealRemainRes) {
		this.mealRemainRes = mealRemainRes;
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
	
	@Override
	public String toString() {
		// Prints every field, with unset ones shown as null.
		return "EveryMealInfo [id=" + id + ", mealName="
				+ mealName + ", mealTotalRes=" + mealTotalRes
				+ ", mealRemainRes=" + mealRemainRes + ", unit=" + unit + ", resourceCode=" + resourceCode + "]";
	}

	public EveryMealInfo() {
	}

	/**
	 * Leaves unit and resourceCode null and id at 0.
	 */
	public EveryMealInfo(String mealName, Long mealTotalRes,
			Long mealRemainRes) {
		this.mealName = mealName;
		this.mealTotalRes = mealTotalRes;
		this.mealRemainRes = mealRemainRes;
	}
	
	/**
	 * Like the three-argument form but also stores the unit. resourceCode stays null.
	 */
	public EveryMealInfo(String mealName, Long mealTotalRes,
			Long mealRemainRes, String unit) {
		this.mealName = mealName;
		this.mealTotalRes = mealTotalRes;
		this.mealRemainRes = mealRemainRes;
		this.unit = unit;
	}
	
	public EveryMealInfo(String mealName, Long mealTotalRes,
			Long mealRemainRes, String unit, String resourceCode) {
		this.mealName = mealName;
		this.mealTotalRes = mealTotalRes;
		this.mealRemainRes = mealRemainRes;
		this.unit = unit;
		this.resourceCode = resourceCode;
	}
}
