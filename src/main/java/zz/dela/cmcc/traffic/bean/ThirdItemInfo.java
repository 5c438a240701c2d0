/*
 * Third-level bill line held in the list of SencondItemInfo: a name and a value, both Strings.
 */
package zz.dela.cmcc.traffic.bean;

public class ThirdItemInfo {
	
	String third_items_name;
	String third_items_value;
	
	/**
	 * Prints the value before the name, the reverse of the field order.
	 */
	@Override
	public String toString() {
		return "ThirdItemInfo [third_items_value=" + third_items_value + ", third_items_name=" + third_items_name
				+ "]";
	}
	public String getThird_items_value() {
		return third_items_value;
	}
	public void setThird_items_value(String third_items_value) {
		this.third_items_value = third_items_value;
	}
	public String getThird_items_name() {
		return third_items_name;
	}
	public void setThird_items_name(String third_items_name) {
		this.third_items_name = third_items_name;
	}
}
