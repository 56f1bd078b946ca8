/*
 * Stand-in for the map service SDK (com.amap.api, not served here), written from the app's callers:
 * plain map, location and route search classes that let the running and nearby screens work.
 */
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private final List<LatLng> points = new ArrayList<LatLng>();

		public Builder include(LatLng point) {
			points.add(point);
			return this;
		}

		public LatLngBounds build() {
			if (points.isEmpty()) {
				return new LatLngBounds(null, null);
			}
			double s = 90, w = 180, n = -90, e = -180;
			for (LatLng p : points) {
				s = Math.min(s, p.latitude);
				n = Math.max(n, p.latitude);
				w = Math.min(w, p.longitude);
				e = Math.max(e, p.longitude);
			}
			return new LatLngBounds(new LatLng(s, w), new LatLng(n, e));
		}
	}
}
