/*
 * Body of the location thread: gives it a Looper, publishes that Looper so stopping can quit it,
 * registers for updates, then loops until quit.
 */
package com.chinamobile.ots.util.gps;

import android.os.Looper;

class LocationLooperTask implements Runnable {
	final AndroidLocationUtil owner;

	LocationLooperTask(AndroidLocationUtil owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Looper.prepare();
		owner.looper = Looper.myLooper();
		// Asks for updates at most every 5000 ms and 10 m; with no provider the thread just loops
		// idle until quit.
		if (owner.provider != null)
			owner.locationManager.requestLocationUpdates(owner.provider, 5000,
					10, owner.locationListener);
		Looper.loop();
	}
}
