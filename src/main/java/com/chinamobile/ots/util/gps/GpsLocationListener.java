/*
 * Feeds location callbacks into the AndroidLocationUtil owner; only new fixes act, and the status
 * and provider callbacks do nothing.
 */
package com.chinamobile.ots.util.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Refreshes the owner's location data on each GPS fix.
 */
class GpsLocationListener implements LocationListener {

	private final AndroidLocationUtil owner;

	GpsLocationListener(AndroidLocationUtil owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		// The delivered location is not read; instead the owner's last known data is fetched and
		// stored again.
		owner.updateLocationData(owner.getLastKnownLocationData());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
