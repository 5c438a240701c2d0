/*
 * Formats numbers with exactly two decimals and half-even rounding, so 0.125 gives 0.12.
 */
package com.chinamobile.ots.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatUtils
{
	public static String formatInt2String(int d)
	{
		// Uses the default locale's symbols, so the separator may be a comma.
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(d);
	}
	
	public static String formatDouble2String(double d)
	{
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		return df.format(d);
	}
	
	public static double formatDouble2Double(double d)
	{
		// Locale.US keeps the dot that Double.parseDouble needs.
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		return Double.parseDouble(df.format(d));
	}

}
