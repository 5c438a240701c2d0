/*
 * Converts signed decimal degrees into degree-minute-second strings with a hemisphere letter, and
 * formats doubles with fixed DecimalFormat patterns. Both converters split off fractions with
 * fractionalPart and differ only in the hemisphere letters.
 */
package com.chinamobile.ots.util.common;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DecimalFormatUtil {
	/**
	 * Subtracts through BigDecimal of the decimal strings to avoid binary noise. For example 39.9
	 * gives 0.9. The sign follows the input, and callers pass absolute values.
	 */
	private static double fractionalPart(double doubleValue) {
		String doubleString = Double.toString(doubleValue);
		BigDecimal bD1 = new BigDecimal(doubleString);
		int intValue = (int) doubleValue;
		String intString = Integer.toString(intValue);
		BigDecimal bD2 = new BigDecimal(intString);

		return (bD1.subtract(bD2)).doubleValue();
	}

	public static String convertLatitudeToSexagesimal(double longitude) {
		// Works on the absolute value and adds the sign back as text. For example, 116.25 gives
		// degrees 116, minutes 15.0 and seconds 0, so the result is "116°15′0.0″N".
		int degrees = (int) Math.floor(Math.abs(longitude));

		double fractionStart = fractionalPart(Math.abs(longitude));
		double minutes = fractionStart * 60;
		// The seconds come from the fraction of minutes, so the minutes value is truncated only
		// after this step.
		double seconds = fractionalPart(minutes) * 60;

		int minute = (int) Math.floor(minutes);
		// Seconds keep exactly one decimal place, and DecimalFormat rounds half-even.
		DecimalFormat df = new DecimalFormat("##0.0");
		String seconds1 = df.format(seconds);

		StringBuilder sb = new StringBuilder();
		if (longitude < 0) {
			sb.append("-").append(degrees).append("°").append(minute).append("′").append(seconds1).append("″S");

		} else {
			sb.append(degrees).append("°").append(minute).append("′").append(seconds1).append("″N");
		}

		return sb.toString();
	}

	public static String convertLongitudeToSexagesimal(double longitude) {
		int degrees = (int) Math.floor(Math.abs(longitude));

		double fractionStart = fractionalPart(Math.abs(longitude));
		double minutes = fractionStart * 60;
		double seconds = fractionalPart(minutes) * 60;

		int minute = (int) Math.floor(minutes);
		DecimalFormat df = new DecimalFormat("##0.0");
		String seconds1 = df.format(seconds);
		StringBuilder sb = new StringBuilder();
		if (longitude < 0) {
			// A negative value gets both the leading "-" and "W", for example -116.25 gives
			// "-116°15′0.0″W".
			sb.append("-").append(degrees).append("°").append(minute).append("′").append(seconds1).append("″W");
		} else {
			sb.append(degrees).append("°").append(minute).append("′").append(seconds1).append("″E");
		}
		return sb.toString();
	}

	/**
	 * Up to two decimals with trailing zeros dropped, so 2.50 becomes "2.5" and 3.0 becomes "3".
	 */
	public static String format1(double d) {
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(d);
	}

	public static String format2(double d) {
		// format2, format3 and format4 always print one, two or three decimals, for example
		// format3(1.5) gives "1.50".
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(d);
	}

	public static String format3(double d) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(d);
	}

	public static String format4(double d) {
		DecimalFormat df = new DecimalFormat("0.000");
		return df.format(d);
	}
}
