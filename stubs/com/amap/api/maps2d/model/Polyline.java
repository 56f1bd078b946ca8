/*
 * Stand-in for the map service SDK (com.amap.api, not served here), written from the app's callers:
 * plain map, location and route search classes that let the running and nearby screens work.
 */
package com.amap.api.maps2d.model;

import java.util.List;

public class Polyline {

	private final PolylineOptions options;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}

	public List<LatLng> getPoints() {
		return options.points;
	}

	public int getColor() {
		return options.color;
	}

	public float getWidth() {
		return options.width;
	}
}
