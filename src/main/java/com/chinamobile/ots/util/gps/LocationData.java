/*
 * Mutable holder for one position fix, filled by AndroidLocationUtil from the platform Location;
 * radius and satelliteNumber are not set there and stay 0.
 */
package com.chinamobile.ots.util.gps;

public class LocationData {

	public String time;

	public double latitude;
	
	public double longitude;

	public float radius;
	
	public String addrStr;

	public float speed;

	public int satelliteNumber;

	public float direction;

	public int operators;
	
	public double altitude;
	
	public String provider;

	@Override
	public String toString() {
		 // Prints every field; null strings appear as "null".
		 return "time:" + time + ", latitude:" + latitude + ", longitude:" + longitude + ", addrStr:" + addrStr +  ", radius:" + radius + ", speed:" + speed + ", satelliteNumber:" + satelliteNumber + ", direction:" + direction + ", operators:" + operators + ", altitude"
	     + altitude+", provider" + provider;
	}
}
