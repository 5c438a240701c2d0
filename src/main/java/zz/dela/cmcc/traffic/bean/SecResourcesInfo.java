/*
 * Second level of the plan-remain tree. It names one resource and holds the ResourcesLeftInfo with
 * its amounts.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

public class SecResourcesInfo implements Serializable{
	
	public String sec_resources_name;
	public ResourcesLeftInfo resources_left_info;
	public String getSec_resources_name() {
		return sec_resources_name;
	}
	public void setSec_resources_name(String sec_resources_name) {
		this.sec_resources_name = sec_resources_name;
	}
	public ResourcesLeftInfo getResources_left_info() {
		return resources_left_info;
	}
	public void setResources_left_info(ResourcesLeftInfo resources_left_info) {
		this.resources_left_info = resources_left_info;
	}
	/**
	 * Recurses into ResourcesLeftInfo.toString; a null child prints as null.
	 */
	@Override
	public String toString() {
		return "SecResourcesInfo{" +
				"sec_resources_name='" + sec_resources_name + '\'' +
				", resources_left_info=" + resources_left_info +
				'}';
	}
}
