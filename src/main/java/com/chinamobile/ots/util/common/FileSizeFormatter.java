/*
 * Formats byte counts, either through Android's Formatter or by dividing by 1024 (KB) or 1024
 * squared (MB), printing two decimals and appending the SizeUnit's value text. For example,
 * getKBSize(1536) gives "1.50" followed by KB_UNIT's value.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.text.format.Formatter;

import java.text.DecimalFormat;

public class FileSizeFormatter {

	private static String formatSize(long fileSize, SizeUnit unit, String format) {
		double res;
		int div = 0;
		switch (unit) {
		case B_UNIT:
			div = 1;
			break;
		case KB_UNIT:
			div = 1024;
			break;
		case MB_UNIT:
			div = 1024 * 1024;
			break;
		}
		// Adding 0.0 makes the division floating-point, so fractions are kept before DecimalFormat
		// rounds them.
		res = (fileSize + 0.0) / div;
		DecimalFormat df = new DecimalFormat(format);
		return df.format(res) + unit.value;
	}

	public static String formatFileSize(Context context, long fileSize) {
		return Formatter.formatFileSize(context, fileSize);
	}

	public static String formatShortFileSize(Context context, long fileSize) {
		return Formatter.formatShortFileSize(context, fileSize);
	}

	public static String getKBSize(long fileSize) {
		return formatSize(fileSize, SizeUnit.KB_UNIT, "0.00");
	}

	public static String getMBSize(long fileSize) {
		return formatSize(fileSize, SizeUnit.MB_UNIT, "0.00");
	}

}
