/*
 * Stand-in for the map service SDK (com.amap.api, not served here), written from the app's callers:
 * plain map, location and route search classes that let the running and nearby screens work.
 */
package com.amap.api.services.core;

public class LatLonPoint {

	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
