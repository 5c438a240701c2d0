package com.chinamobile.ots.util.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for report and log names. format4 goes into report names, format5 is the day,
 * format6 the crash-file stamp, format7 and format11 readable times.
 */
public class DateFormater {

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
	}

	public static String format4(long time) {
		return format("yyyyMMddHHmmss", time);
	}

	public static String format5(long time) {
		return format("yyyyMMdd", time);
	}

	public static String format6(long time) {
		return format("yyyyMMddHHmmssSSS", time);
	}

	public static String format7(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	public static String format11(long time) {
		return format("yyyy-MM-dd HH:mm:ss.SSS", time);
	}
}
