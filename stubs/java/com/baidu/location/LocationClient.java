/*
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry). There is no positioning
 * engine here: the fix comes from the setting "device.location" (system property, "latitude,longitude[,city]"),
 * which a run or a test sets. Without it (or with an unreadable one) the fix has no address. Fixes reach the
 * listeners on the main thread: one per start or request (requests while one is pending are merged), then one
 * every scan span when that is at least 1000 ms.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private boolean pending;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			pending = false;
			if (!started) {
				return;
			}
			BDLocation fix = currentFix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(fix);
			}
			if (started && option.scanSpan >= 1000) {
				schedule(option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			schedule(0);
		}
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		schedule(0);
		return 0;
	}

	public void stop() {
		started = false;
		pending = false;
		main.removeCallbacks(deliver);
	}

	private void schedule(long delay) {
		if (!pending) {
			pending = true;
			main.postDelayed(deliver, delay);
		}
	}

	static BDLocation currentFix() {
		String[] v = System.getProperty("device.location", "").split(",");
		try {
			return new BDLocation(Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim()),
					v.length > 2 ? v[2].trim() : null);
		} catch (RuntimeException e) {
			// the SDK's "no fix" marker
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null);
		}
	}
}
