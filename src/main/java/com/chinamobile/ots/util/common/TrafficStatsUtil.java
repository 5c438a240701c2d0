package com.chinamobile.ots.util.common;

import android.net.TrafficStats;

/**
 * Byte counters since boot from TrafficStats; Wi-Fi is the total less the mobile part.
 * Unsupported counters read as 0.
 */
public class TrafficStatsUtil {

	private static long of(long v) {
		return v == TrafficStats.UNSUPPORTED ? 0 : v;
	}

	public static long getMobileUpFlux() {
		return of(TrafficStats.getMobileTxBytes());
	}

	public static long getMobileDownFlux() {
		return of(TrafficStats.getMobileRxBytes());
	}

	/** Mobile bytes both ways. */
	public static long getMobileFlux() {
		return getMobileUpFlux() + getMobileDownFlux();
	}

	public static long getWifiUpFlux() {
		return Math.max(0, of(TrafficStats.getTotalTxBytes()) - getMobileUpFlux());
	}

	public static long getWifiDownFlux() {
		return Math.max(0, of(TrafficStats.getTotalRxBytes()) - getMobileDownFlux());
	}

	/** Wi-Fi bytes both ways. */
	public static long getWifiFlux() {
		return getWifiUpFlux() + getWifiDownFlux();
	}

	public static long getUpFluxByUid(int uid) {
		return of(TrafficStats.getUidTxBytes(uid));
	}

	public static long getDownlFluxByUid(int uid) {
		return of(TrafficStats.getUidRxBytes(uid));
	}
}
