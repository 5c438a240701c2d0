/*
 * Holds one partial wake lock for the whole process, created on the first acquire from the
 * application context.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while cases run: one partial wake lock for the process.
 */
public class AlertWakeLock {

	private static PowerManager.WakeLock wakeLock;

	public static synchronized void acquire(Context context) {
		if (context == null) {
			return;
		}
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OTS:AlertWakeLock");
			// Not reference counted, so any number of acquire calls is undone by a single release.
			wakeLock.setReferenceCounted(false);
		}
		wakeLock.acquire();
	}

	public static synchronized void release() {
		// The isHeld check skips release on a lock that is not held, where the platform would
		// throw.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
