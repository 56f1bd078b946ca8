/*
 * Stand-in for the map service SDK (com.amap.api, not served here), written from the app's callers:
 * plain map, location and route search classes that let the running and nearby screens work.
 */
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {

	/**
	 * resId is ignored here; the SDK loads that drawable as the icon.
	 */
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor();
	}
}
