/*
 * Moves a running mean toward a new value and rounds it to two decimals: mean 10, divisor 3 and
 * value 16 give (16-10)/3+10 = 12.00.
 */
package com.chinamobile.ots.utils;

public class MathUtils {
	public static double getAvg(double curr_avg, int succ_avg, double curr_val) {
		return FormatUtils
				.formatDouble2Double((curr_val - curr_avg) / succ_avg + curr_avg);
	}

}
