/*
 * Root of the plan-remain tree: an operation time, a trans_ido string, a meal_info_up string and
 * the list of PlanRemain entries below it.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;
import java.util.List;

public class SetMealData implements Serializable{
	
	public String opr_time;
	public List<PlanRemain> plan_remain;
	public String meal_info_up;
	public String trans_ido;
	public String getMeal_info_up() {
		return meal_info_up;
	}
	public void setMeal_info_up(String meal_info_up) {
		this.meal_info_up = meal_info_up;
	}

	/**
	 * Prints the whole nested list through each PlanRemain.toString, down to the leaves.
	 */
	@Override
	public String toString() {
		return "SetMealData{" +
				"opr_time='" + opr_time + '\'' +
				", plan_remain=" + plan_remain +
				", meal_info_up=" + meal_info_up +
				", trans_ido='" + trans_ido + '\'' +
				'}';
	}

	public String getOpr_time() {
		return opr_time;
	}
	public void setOpr_time(String opr_time) {
		this.opr_time = opr_time;
	}
	public List<PlanRemain> getPlan_remain() {
		return plan_remain;
	}
	public void setPlan_remain(List<PlanRemain> plan_remain) {
		this.plan_remain = plan_remain;
	}
	public String getTrans_ido() {
		return trans_ido;
	}
	public void setTrans_ido(String trans_ido) {
		this.trans_ido = trans_ido;
	}
}
