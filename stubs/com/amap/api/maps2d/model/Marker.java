/*
 * Stand-in for the map service SDK (com.amap.api, not served here), written from the app's callers:
 * plain map, location and route search classes that let the running and nearby screens work.
 */
package com.amap.api.maps2d.model;

public class Marker {

	private final String id;
	private final MarkerOptions options;

	public Marker(String id, MarkerOptions options) {
		this.id = id;
		this.options = options;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}
}
