/*
 * One plan in the remaining-allowance tree: a plan name, a plan id and a list of ResourcesInfo,
 * each nesting SecResourcesInfo and then ResourcesLeftInfo. Fields are public and also have
 * getters and setters, so both paths read and write the same state.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;
import java.util.List;

public class PlanRemain implements Serializable {

	public String plan_name;
	public String plan_i_d;
	public List<ResourcesInfo> resources_info;
	
	public List<ResourcesInfo> getResources_info() {
		return resources_info;
	}
	public void setResources_info(List<ResourcesInfo> resources_info) {
		this.resources_info = resources_info;
	}
	public String getPlan_name() {
		return plan_name;
	}
	public void setPlan_name(String plan_name) {
		this.plan_name = plan_name;
	}
	public String getPlan_i_d() {
		return plan_i_d;
	}
	public void setPlan_i_d(String plan_i_d) {
		this.plan_i_d = plan_i_d;
	}
	
	/**
	 * The list prints through each element's toString, which recurses down to ResourcesLeftInfo.
	 */
	@Override
	public String toString() {
		return "PlanRemain{" +
				"plan_name='" + plan_name + '\'' +
				", plan_i_d='" + plan_i_d + '\'' +
				", resources_info=" + resources_info +
				'}';
	}
}
