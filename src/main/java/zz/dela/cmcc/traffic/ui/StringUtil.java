package zz.dela.cmcc.traffic.ui;

/**
 * 字符串工具
 */
public class StringUtil {

	/** The text without spaces, tabs and line breaks, e.g. " 1 2\n" gives "12". */
	public static String replaceBlank(String str) {
		return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
	}
}
