/*
 * Stand-in for the map service SDK (com.amap.api, not served here), written from the app's callers:
 * plain map, location and route search classes that let the running and nearby screens work.
 */
package com.amap.api.location;

import android.location.Location;

import java.util.Locale;

/** A location fix; its address is the coordinates as text, as no geocoder is at hand. */
public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	public String getAddress() {
		return String.format(Locale.US, "%.5f,%.5f", getLatitude(), getLongitude());
	}
}
