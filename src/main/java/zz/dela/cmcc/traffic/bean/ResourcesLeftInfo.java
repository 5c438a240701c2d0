/*
 * Leaf of the plan-remain tree, holding the total, used and remaining amounts, unit and valid
 * date, all as Strings with no parsing or checks.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

public class ResourcesLeftInfo implements Serializable {

	public String total_res;			//	总资源量
	public String used_res;			//	已使用资源量
	public String remain_res;			//	剩余资源量
	public String unit;					//	单位
	public String valid_date;
	/**
	 * Unlike the public fields above, this one is private and reachable only through its
	 * accessors. SecResourcesInfo keeps its own sec_resources_name, and nothing here copies that
	 * value into this field.
	 */
	private String secResourcesName;

	public String getSecResourcesName() {
		return secResourcesName;
	}
	public void setSecResourcesName(String secResourcesName) {
		this.secResourcesName = secResourcesName;
	}

	public String getTotal_res() {
		return total_res;
	}

	public void setTotal_res(String total_res) {
		this.total_res = total_res;
	}

	public String getUsed_res() {
		return used_res;
	}

	public void setUsed_res(String used_res) {
		this.used_res = used_res;
	}

	public String getRemain_res() {
		return remain_res;
	}

	public void setRemain_res(String remain_res) {
		this.remain_res = remain_res;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getValid_date() {
		return valid_date;
	}

	public void setValid_date(String valid_date) {
		this.valid_date = valid_date;
	}
	/**
	 * Leaves out secResourcesName, so logs of the whole tree show only the five public fields of
	 * each leaf.
	 */
	@Override
	public String toString() {
		return "ResourcesLeftInfo{" +
				"total_res='" + total_res + '\'' +
				", used_res='" + used_res + '\'' +
				", remain_res='" + remain_res + '\'' +
				", unit='" + unit + '\'' +
				", valid_date='" + valid_date + '\'' +
				'}';
	}
}
