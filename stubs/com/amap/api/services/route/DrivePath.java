/*
 * Stand-in for the map service SDK (com.amap.api, not served here), written from the app's callers:
 * plain map, location and route search classes that let the running and nearby screens work.
 */
package com.amap.api.services.route;

public class DrivePath {

	private final float distance;

	public DrivePath(float distance) {
		this.distance = distance;
	}

	/** Metres. */
	public float getDistance() {
		return distance;
	}
}
