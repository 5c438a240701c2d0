package zz.dela.cmcc.traffic.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Dates are stored as "yyyy-MM-dd HH:mm:ss" (the timeline, the notification's
 * start day); the server sends compact "yyyyMMddHHmmss".
 */
public class DateUtil {

	public static final String LONG_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** Whole days from the first date to the second, both "yyyy-MM-dd HH:mm:ss". */
	public static int daysBetween(String smdate, String bdate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(smdate));
		long time1 = cal.getTimeInMillis();
		cal.setTime(sdf.parse(bdate));
		long time2 = cal.getTimeInMillis();
		return (int) Math.round((time2 - time1) / (1000.0 * 3600 * 24));
	}

	/** Days left in this month after today (0 on the last day). */
	public static int daysToEndOfMonth() {
		Calendar cal = Calendar.getInstance();
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH);
	}

	/** Whether today's day of the month is past the given day. */
	public static boolean isBigDay(int day) {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > day;
	}

	/** A compact time "yyyyMMddHHmmss" (or "yyyyMMdd") as "yyyy-MM-dd HH:mm:ss"; anything else unchanged. */
	public static String dateToStrLong(String str) {
		if (str == null) {
			return null;
		}
		String digits = str.trim();
		try {
			if (digits.matches("\\d{14}")) {
				return new SimpleDateFormat(LONG_PATTERN).format(new SimpleDateFormat("yyyyMMddHHmmss").parse(digits));
			}
			if (digits.matches("\\d{8}")) {
				return new SimpleDateFormat(LONG_PATTERN).format(new SimpleDateFormat("yyyyMMdd").parse(digits));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	/** "MM-dd" of a "yyyy-MM-dd HH:mm:ss" date. */
	public static String getShortDate(String date) {
		return reformat(date, "MM-dd");
	}

	/** "yyyy-MM-dd" of a "yyyy-MM-dd HH:mm:ss" date. */
	public static String getShortDate3(String date) {
		return reformat(date, "yyyy-MM-dd");
	}

	/** "HH:mm" of a "yyyy-MM-dd HH:mm:ss" date. */
	public static String getShortTime(String date) {
		return reformat(date, "HH:mm");
	}

	public static Date parse(String str, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(str);
	}

	private static String reformat(String date, String pattern) {
		if (date == null) {
			return "";
		}
		try {
			return new SimpleDateFormat(pattern).format(parse(date, LONG_PATTERN));
		} catch (ParseException e) {
			return date;
		}
	}
}
