/*
 * Stand-in for the map service SDK (com.amap.api, not served here), written from the app's callers:
 * plain map, location and route search classes that let the running and nearby screens work.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands on to Android's LocationManager: "lbs" is the network provider, a negative interval asks for
 * one fix, and setGpsEnable(true) adds GPS with the same settings.
 */
public class LocationManagerProxy {

	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();
	private AMapLocationListener lastListener;
	private long lastMinTime;
	private float lastMinDistance;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		lastListener = listener;
		lastMinTime = minTime;
		lastMinDistance = minDistance;
		request("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider, minTime, minDistance, listener);
	}

	public void setGpsEnable(boolean enable) {
		// Passing false changes nothing in this stub, while the real proxy stops using GPS.
		if (enable && lastListener != null) {
			request(LocationManager.GPS_PROVIDER, lastMinTime, lastMinDistance, lastListener);
		}
	}

	private void request(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		LocationListener forward = forward(listener);
		try {
			if (minTime < 0) {
				manager.requestSingleUpdate(provider, forward, null);
			} else {
				manager.requestLocationUpdates(provider, minTime, minDistance, forward);
			}
		} catch (IllegalArgumentException e) {
			// no such provider on this device
		}
	}

	private LocationListener forward(final AMapLocationListener listener) {
		LocationListener forward = listeners.get(listener);
		if (forward == null) {
			forward = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(new AMapLocation(location));
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
					listener.onStatusChanged(provider, status, extras);
				}

				@Override
				public void onProviderEnabled(String provider) {
					listener.onProviderEnabled(provider);
				}

				@Override
				public void onProviderDisabled(String provider) {
					listener.onProviderDisabled(provider);
				}
			};
			listeners.put(listener, forward);
		}
		return forward;
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}

	public void destroy() {
		for (LocationListener forward : listeners.values()) {
			manager.removeUpdates(forward);
		}
		listeners.clear();
		lastListener = null;
	}
}
