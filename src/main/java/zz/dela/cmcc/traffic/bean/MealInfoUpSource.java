/*
 * Serializable holder for one selected data-usage record: its category, the amount already used,
 * the unit of that amount and the charge, all kept as text. The amount and its unit are stored
 * separately, so a reader has to combine usage_amount with unit to show a full quantity.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

/**
 * 已选的上网流量信息
 *
 */
public class MealInfoUpSource  implements Serializable {
	private String classify;//流量分类
	private String usage_amount;//已使用数量
	private String unit;//单位
	private String charging;//资费
	
	public String getClassify() {
		return classify;
	}
	public void setClassify(String classify) {
		this.classify = classify;
	}
	public String getUsage_amount() {
		return usage_amount;
	}
	public void setUsage_amount(String usage_amount) {
		this.usage_amount = usage_amount;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getCharging() {
		return charging;
	}
	public void setCharging(String charging) {
		this.charging = charging;
	}

	/**
	 * Prints all four fields in quotes, so a missing value appears as 'null' in log output.
	 */
	@Override
	public String toString() {
		return "MealInfoUpSource{" +
				"classify='" + classify + '\'' +
				", usage_amount='" + usage_amount + '\'' +
				", unit='" + unit + '\'' +
				", charging='" + charging + '\'' +
				'}';
	}
}
