/*
 * Stand-in for the map service SDK (com.amap.api, not served here), written from the app's callers:
 * plain map, location and route search classes that let the running and nearby screens work.
 */
package com.amap.api.maps2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** The map of a MapView: what is on it, the camera, the location layer and the listeners. */
public class AMap {

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);
	}

	private final View view;
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	private int nextMarkerId = 1;
	float zoom = 10;
	LatLng myLocation;
	private LocationSource locationSource;
	OnMapClickListener mapClickListener;
	OnMarkerClickListener markerClickListener;
	OnMapLoadedListener mapLoadedListener;

	AMap(View view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Turning the location layer on activates the location source; its fixes centre the map. */
	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					myLocation = new LatLng(location.getLatitude(), location.getLongitude());
					view.invalidate();
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	/**
	 * The style is dropped in this stub, while the SDK applies it to the location marker; this map
	 * always draws the user's position as a plain blue dot.
	 */
	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/**
	 * This setter and the two below keep nothing in this stub, so info-window clicks, marker drags
	 * and info-window adapters never take effect, unlike the SDK, which calls them.
	 */
	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
		// The callback is posted to the view's queue at once, not when the map has finished
		// loading as in the SDK.
		view.post(new Runnable() {
			@Override
			public void run() {
				if (mapLoadedListener != null) {
					mapLoadedListener.onMapLoaded();
				}
			}
		});
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("Marker" + nextMarkerId++, options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(options);
		polylines.add(line);
		view.invalidate();
		return line;
	}

	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		view.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		zoom = update.zoom;
		view.invalidate();
	}

	/** Hands a picture of the map view to the listener. */
	public void getMapScreenShot(OnMapScreenShotListener listener) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		listener.onMapScreenShot(bitmap);
	}
}
