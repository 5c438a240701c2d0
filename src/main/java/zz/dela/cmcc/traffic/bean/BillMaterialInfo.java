/*
 * Describes one itemised bill line: a category code with its amount, a third-level item name and
 * value, and a category label and display color. setBill_entries derives the label and color from
 * the code. The other setters store their argument as given.
 */
package zz.dela.cmcc.traffic.bean;

import android.graphics.Color;

public class BillMaterialInfo {
	String second_name;
	String bill_entries;
	String bill_entries_value;
	String third_items_name;
	String third_items_value;
	String secondMenuColor;

	public String getBill_entries() {
		return bill_entries;
	}

	/**
	 * Recognised codes are "01" to "06" and "09". For example, "03" sets second_name to 上网费 and
	 * secondMenuColor to the text of Color.GRAY. Any other code, such as "07", leaves both derived
	 * fields as they were, possibly null. A null code throws NullPointerException at the first
	 * equals, before any field changes.
	 */
	public void setBill_entries(String bill_entries) {
		if(bill_entries.equals("01")){
			this.second_name ="固定费用";
			// Concatenating with "" turns the int color into signed decimal text. For example,
			// Color.BLACK (0xFF000000) becomes "-16777216", so readers must parse it back with
			// Integer.parseInt.
			this.secondMenuColor  = Color.BLACK + "";
		}else if(bill_entries.equals("02")){
			this.second_name ="语音通信费";
			this.secondMenuColor  = Color.BLUE + "";
		}else if(bill_entries.equals("03")){
			this.second_name ="上网费";
			this.secondMenuColor  = Color.GRAY + "";
		}else if(bill_entries.equals("04")){
			this.second_name ="短彩信";
			this.secondMenuColor  = Color.GREEN + "";
		}else if(bill_entries.equals("05")){
			this.second_name ="增值业务费";
			this.secondMenuColor  = Color.RED + "";
		}else if(bill_entries.equals("06")){
			this.second_name ="代收费";
			this.secondMenuColor  = Color.YELLOW + "";
		}else if(bill_entries.equals("09")){
			this.second_name ="其他费用";
			this.secondMenuColor  = Color.LTGRAY + "";
		}
		// The code is stored whether or not it was recognised above.
		this.bill_entries = bill_entries;
	}

	public String getSecond_name() {
		return second_name;
	}

	/**
	 * Setting the label or color directly overrides the derived value. A later setBill_entries
	 * call with a recognised code overwrites it again, so call order decides which value wins.
	 */
	public void setSecond_name(String second_name) {
		this.second_name = second_name;
	}

	public String getBill_entries_value() {
		return bill_entries_value;
	}

	public void setBill_entries_value(String bill_entries_value) {
		this.bill_entries_value = bill_entries_value;
	}

	public String getThird_items_name() {
		return third_items_name;
	}

	public void setThird_items_name(String third_items_name) {
		this.third_items_name = third_items_name;
	}

	public String getThird_items_value() {
		return third_items_value;
	}

	public void setThird_items_value(String third_items_value) {
		this.third_items_value = third_items_value;
	}

	public String getSecondMenuColor() {
		return secondMenuColor;
	}

	public void setSecondMenuColor(String secondMenuColor) {
		this.secondMenuColor = secondMenuColor;
	}
	
	@Override
	public String toString() {
	// bill_entries is left out of this text, so two lines with different codes can print alike.
	return "BillMaterialInfo [second_name=" + second_name + ", bill_entries_value="
			+ bill_entries_value + ",third_items_name=" + third_items_name + ", third_items_value="
			+ third_items_value + ", secondMenuColor= " + secondMenuColor + "]";
	}
	
}
