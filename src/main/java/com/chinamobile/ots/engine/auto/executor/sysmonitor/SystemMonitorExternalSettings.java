/*
 * Process-wide mutable monitor settings held in static fields. SystemMonitorService reads the
 * interval, the four boolean flags and monitor_parkage from here.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMonitorExternalSettings {
	public static int time = 30;
	public static int monitor_interval = 1;
	public static int monitor_frequencytv = 3;
	public static int monitor_consumenum = 5;
	/**
	 * Holds SystemMonitorItem objects, and is null until assigned.
	 */
	public static List monitor_parkage;
	public static Map monitor_parkage_map = new HashMap();
	public static boolean isvillage = true;
	public static boolean isdischarge = true;
	public static boolean isconsum = true;
	public static boolean isitemconsum = true;
	/**
	 * Reachable only through GetisFinsh and setFinsh; starts true.
	 */
	private static boolean finished = true;
	public static boolean isZhuaBao = false;
	public static boolean isboot = false;
	public static String externalIP = "";

	public static boolean GetisFinsh() {
		return finished;
	}

	public static void setFinsh(boolean b) {
		finished = b;
	}

}
