/*
 * Stand-in for the map service SDK (com.amap.api, not served here), written from the app's callers:
 * plain map, location and route search classes that let the running and nearby screens work.
 */
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {

	private final List<DrivePath> paths;

	public DriveRouteResult(List<DrivePath> paths) {
		this.paths = paths;
	}

	public List<DrivePath> getPaths() {
		return paths;
	}
}
