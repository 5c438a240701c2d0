/*
 * StatisEvent subtype for downloads, with its statistic type string and a KPI key equal to
 * StatisUploadEvent.Keys.KEY_OPER_STATIC_KPI.
 */
package com.chinamobile.ots.type;

public class StatisDownloadEvent extends StatisEvent{
	public static final String VALUE_STATIS_TYPE = "STATIS_DOWNLOAD";
	public static class Keys{
		public static final String KEY_OPER_STATIC_KPI = "OPER_STATIC_KPI";
	}
}
