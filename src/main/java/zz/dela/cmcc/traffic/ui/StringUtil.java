package zz.dela.cmcc.traffic.ui;

/**
 * 字符串工具
 */
public class StringUtil {

	/** The text without spaces, tabs and line breaks, e.g. " 1 2\n" gives "12". */
	public static String replaceBlank(String str) {
		return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
	}

	/** The leading number of a data amount, e.g. "500M" gives "500", "1.5G" gives "1.5". */
	public static String subFlowData(String flow) {
		if (flow == null) return "";
		int i = 0;
		while (i < flow.length() && (Character.isDigit(flow.charAt(i)) || flow.charAt(i) == '.')) i++;
		return flow.substring(0, i);
	}

	/** The unit after the number, e.g. "500M" gives "M". */
	public static String subFlowDataUnit(String flow) {
		return flow == null ? "" : flow.substring(subFlowData(flow).length()).trim();
	}

	/** A plan's full name with its monthly price, e.g. ("4G飞享套餐", "58") gives "4G飞享套餐58元". */
	public static String fourgMealFullNameString(String name, String price) {
		if (price == null) price = "";
		return (name == null ? "" : name) + (price.endsWith("元") ? price : price + "元");
	}
}
