/*
 * Serializable pairing of a product code with the selected data-usage details it refers to;
 * toString embeds the nested object's own toString, which prints null if no details were set.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

/**
 * 已选上网流量包的实体
 *
 */
public class MealInfoUp  implements Serializable{


	
	private String meal_info_up_code;//产品编码
	private MealInfoUpSource meal_info_up_source;//上网流量信息


	@Override
	public String toString() {
		return "MealInfoUp{" +
				"meal_info_up_code='" + meal_info_up_code + '\'' +
				", meal_info_up_source=" + meal_info_up_source +
				'}';
	}

	public String getMeal_info_up_code() {
		return meal_info_up_code;
	}
	public void setMeal_info_up_code(String meal_info_up_code) {
		this.meal_info_up_code = meal_info_up_code;
	}
	public MealInfoUpSource getMeal_info_up_source() {
		return meal_info_up_source;
	}
	public void setMeal_info_up_source(MealInfoUpSource meal_info_up_source) {
		this.meal_info_up_source = meal_info_up_source;
	}
}
