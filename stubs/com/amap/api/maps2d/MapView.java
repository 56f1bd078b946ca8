/*
 * Stand-in for the map service SDK (com.amap.api, not served here), written from the app's callers:
 * plain map, location and route search classes that let the running and nearby screens work.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.Polyline;

import java.util.List;

/** A plain map: draws the track and markers around the user's position; a tap reaches a marker or the map. */
public class MapView extends View {

	private static final float MARKER_RADIUS = 24;
	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * These lifecycle calls do nothing in this stub, while the SDK's MapView needs them forwarded
	 * to run its map; this view only draws on its canvas.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	private LatLng center() {
		if (map.myLocation != null) {
			return map.myLocation;
		}
		if (!map.markers.isEmpty()) {
			return map.markers.get(0).getPosition();
		}
		for (Polyline line : map.polylines) {
			if (!line.getPoints().isEmpty()) {
				return line.getPoints().get(0);
			}
		}
		return new LatLng(0, 0);
	}

	/** Metres per pixel at the camera's zoom. */
	private double scale(LatLng c) {
		return 156543.03 * Math.cos(Math.toRadians(c.latitude)) / Math.pow(2, map.zoom);
	}

	private float x(LatLng p, LatLng c) {
		return (float) (getWidth() / 2.0
				+ (p.longitude - c.longitude) * 111320 * Math.cos(Math.toRadians(c.latitude)) / scale(c));
	}

	private float y(LatLng p, LatLng c) {
		return (float) (getHeight() / 2.0 - (p.latitude - c.latitude) * 110540 / scale(c));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xe8, 0xef, 0xe3));
		LatLng c = center();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		for (Polyline line : map.polylines) {
			paint.setColor(line.getColor());
			paint.setStrokeWidth(line.getWidth());
			List<LatLng> pts = line.getPoints();
			for (int i = 0; i < pts.size(); i++) {
				LatLng a = pts.get(i), b = pts.get(Math.min(i + 1, pts.size() - 1));
				canvas.drawLine(x(a, c), y(a, c), x(b, c), y(b, c), paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(0xe5, 0x39, 0x35));
		for (Marker m : map.markers) {
			canvas.drawCircle(x(m.getPosition(), c), y(m.getPosition(), c), MARKER_RADIUS, paint);
		}
		if (map.myLocation != null) {
			paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, MARKER_RADIUS / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps are handled here: drags and pinches neither pan nor zoom, unlike the SDK map,
		// and a marker counts as hit within twice MARKER_RADIUS of its centre, so 48 pixels.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		LatLng c = center();
		for (Marker m : map.markers) {
			float dx = event.getX() - x(m.getPosition(), c), dy = event.getY() - y(m.getPosition(), c);
			if (dx * dx + dy * dy <= MARKER_RADIUS * MARKER_RADIUS * 4 && map.markerClickListener != null) {
				map.markerClickListener.onMarkerClick(m);
				return true;
			}
		}
		if (map.mapClickListener != null) {
			double s = scale(c);
			map.mapClickListener.onMapClick(new LatLng(c.latitude - (event.getY() - getHeight() / 2.0) * s / 110540,
					c.longitude + (event.getX() - getWidth() / 2.0) * s / (111320 * Math.cos(Math.toRadians(c.latitude)))));
		}
		return true;
	}
}
