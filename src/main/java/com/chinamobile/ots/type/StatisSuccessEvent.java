/*
 * StatisEvent subtype that only adds the STATIS_SUCCESS statistic type string.
 */
package com.chinamobile.ots.type;

public class StatisSuccessEvent extends StatisEvent{
	public static final String VALUE_STATIS_TYPE = "STATIS_SUCCESS";
}
