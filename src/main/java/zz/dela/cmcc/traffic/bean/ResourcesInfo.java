/*
 * Middle link of the plan-remain tree. PlanRemain holds a list of these, and each one pairs a
 * resource code with a single SecResourcesInfo.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

public class ResourcesInfo implements Serializable {
	
	public String resources_code;			//	公共资源编码
	public SecResourcesInfo sec_resources_info;	//二级资源信息
	public String getResources_code() {
		return resources_code;
	}
	public void setResources_code(String resources_code) {
		this.resources_code = resources_code;
	}
	public SecResourcesInfo getSec_resources_info() {
		return sec_resources_info;
	}
	public void setSec_resources_info(SecResourcesInfo sec_resources_info) {
		this.sec_resources_info = sec_resources_info;
	}
	/**
	 * Delegates to SecResourcesInfo.toString for the nested part; a null child prints as null.
	 */
	@Override
	public String toString() {
		return "ResourcesInfo{" +
				"resources_code='" + resources_code + '\'' +
				", sec_resources_info=" + sec_resources_info +
				'}';
	}
}
