/*
 * StatisEvent subtype for uploads, adding its type string and the OPER_STATIC_KPI key it shares
 * with downloads.
 */
package com.chinamobile.ots.type;

public class StatisUploadEvent extends StatisEvent{
	public static final String VALUE_STATIS_TYPE = "STATIS_UPLOAD";
	public static class Keys{
		public static final String KEY_OPER_STATIC_KPI = "OPER_STATIC_KPI";
	}
}
