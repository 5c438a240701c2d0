/*
 * One second-level bill entry: a code, its value, a display name and colour derived from the code,
 * and a list of ThirdItemInfo lines.
 */
package zz.dela.cmcc.traffic.bean;

import java.util.List;

public class SencondItemInfo {
	
	String bill_entries;
	List<ThirdItemInfo> third_bill_material_info;
	String bill_entries_value;
	String second_name;
	String secondMenuColor;
	
	
	
	public String getBill_entries() {
		return bill_entries;
	}
	public void setBill_entries(String bill_entries) {
		// Setting the code also sets second_name and secondMenuColor from a fixed table; for
		// example, "03" gives 上网费 and #21FFFF. Codes 07, 08 and any other value match no branch,
		// so the name and colour keep their earlier values (null on a new object). A null argument
		// throws NullPointerException at the first equals, before the field is assigned.
		if(bill_entries.equals("01")) {
			second_name = "固定费用";
			secondMenuColor="#0E7AF7";
		}else if(bill_entries.equals("02")) {
			second_name = "语音通信费";
			secondMenuColor="#371CFD";
		}else if(bill_entries.equals("03")) {
			second_name = "上网费";
			secondMenuColor="#21FFFF";
		}else if(bill_entries.equals("04")) {
			second_name = "短彩信";
			secondMenuColor="#1EEBEE";
		}else if(bill_entries.equals("05")) {
			second_name = "增值业务费";
			secondMenuColor="#17B4D0";
		}else if(bill_entries.equals("06")) {
			second_name = "代收费";
			secondMenuColor="#312CAB";
		}else if(bill_entries.equals("09")) {
			second_name = "其他费用";
			secondMenuColor="#0F57EC";
		}
		// Assigned only after the derived name and colour are chosen.
		this.bill_entries = bill_entries;
	}
	public List<ThirdItemInfo> getThird_bill_material_info() {
		return third_bill_material_info;
	}
	public void setThird_bill_material_info(List<ThirdItemInfo> third_bill_material_info) {
		this.third_bill_material_info = third_bill_material_info;
	}
	public String getBill_entries_value() {
		return bill_entries_value;
	}
	public void setBill_entries_value(String bill_entries_value) {
		this.bill_entries_value = bill_entries_value;
	}
	public String getSecond_name() {
		return second_name;
	}
	/**
	 * Calling this after setBill_entries overrides the derived name. A matching code set later
	 * overwrites it again, and the same applies to setSecondMenuColor.
	 */
	public void setSecond_name(String second_name) {
		this.second_name = second_name;
	}
	public String getSecondMenuColor() {
		return secondMenuColor;
	}
	public void setSecondMenuColor(String secondMenuColor) {
		this.secondMenuColor = secondMenuColor;
	}
	@Override
	public String toString() {
		return "SencondItemInfo [bill_entries=" + bill_entries + ", third_bill_material_info="
				+ third_bill_material_info + ", bill_entries_value=" + bill_entries_value + ", second_name="
				+ second_name + ", secondMenuColor=" + secondMenuColor + "]";
	}
	
}
