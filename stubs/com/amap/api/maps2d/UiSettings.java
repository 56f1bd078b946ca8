/*
 * Stand-in for the map service SDK (com.amap.api, not served here), written from the app's callers:
 * plain map, location and route search classes that let the running and nearby screens work.
 */
package com.amap.api.maps2d;

public class UiSettings {

	/** The plain map shows no location button. */
	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	/** The plain map shows no zoom controls. */
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
