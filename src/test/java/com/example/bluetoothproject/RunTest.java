/*
 * Robolectric tests for running: a GPS check and start countdown on RunningFirstActivity, then a
 * run on StartRunningMapActivity that is fed simulated locations, finished, shared, uploaded and
 * read back as history. The helpers at the top drive the shadow LocationManager. `locations()`
 * returns the shadow, and `fix` pushes a stamped Location and drains the main looper so listeners
 * run before the test asserts. `countdownRunsOut` pairs short real sleeps with steps of the main
 * looper's clock, because the ticks come from background threads. The second test uses
 * `StartTest.loggedIn` for a stored user and `TestServer` to read back what the run uploaded.
 */
package com.example.bluetoothproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.example.bluetoothproject.bean.UserBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RunTest {

	/**
	 * Looks up the application's LocationManager on each call and wraps it in its shadow, so
	 * provider flags and simulated locations set here reach the activities that ask the same
	 * application for the service.
	 */
	static ShadowLocationManager locations() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * Shortcut for the GPS provider, the one the run test enables.
	 */
	static void fix(double latitude, double longitude) {
		fix(LocationManager.GPS_PROVIDER, latitude, longitude);
	}

	static void fix(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Both the wall time and the elapsed-realtime stamp are set, so listeners get a complete,
		// current Location rather than one with zero timestamps.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		locations().simulateLocation(location);
		// Runs the location callbacks queued on the paused main looper, so the caller's next
		// assertion sees their effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Six seconds of the countdown, whose ticks are posted from background threads. */
	static void countdownRunsOut() throws InterruptedException {
		// Each pass sleeps 50 ms of real time so a background thread can post its tick, then moves
		// the main looper one second ahead so that tick and any delayed messages run. Six passes
		// cover the whole countdown.
		for (int second = 0; second < 6; second++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	@Test
	public void gpsCheckAndCountdown() throws Exception {
		// Both providers are off, so the first screen shows the unavailable label checked below.
		locations().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		RunningFirstActivity first = Robolectric.buildActivity(RunningFirstActivity.class).setup().get();
		assertEquals("GPS:不可用", ((TextView) first.findViewById(R.id.running_first_text)).getText().toString());
		// Start opens a dialog whose next button begins the countdown.
		first.findViewById(R.id.start_image).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.next_btn).performClick();
		countdownRunsOut();
		// With GPS still off, the run screen is still started once the countdown ends.
		assertEquals(StartRunningMapActivity.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Kept as a controller so this screen can be taken through pause, stop and destroy
		// mid-countdown.
		ActivityController<RunningFirstActivity> screen = Robolectric.buildActivity(RunningFirstActivity.class).setup();
		first = screen.get();
		assertEquals("GPS:可用", ((TextView) first.findViewById(R.id.running_first_text)).getText().toString());
		// leaving during the countdown opens no run
		first.findViewById(R.id.start_image).performClick();
		first.findViewById(R.id.arrow_back_btn).performClick();
		screen.pause().stop().destroy();
		countdownRunsOut();
		// After six more seconds nothing was started, so destroying the screen ended its
		// countdown.
		assertNull(shadowOf(first).getNextStartedActivity());
		// the run's clock stops with its screen
		ActivityController<StartRunningMapActivity> run = Robolectric.buildActivity(StartRunningMapActivity.class).setup();
		run.pause().stop().destroy();
		// Reads the private handler and runnable by reflection. After destroy, no mTicker is left
		// queued on the handler.
		assertFalse(((Handler) TestViews.field(run.get(), "stepTimeHandler"))
				.hasCallbacks((Runnable) TestViews.field(run.get(), "mTicker")));
	}

	@Test
	public void runOnTheMapFinishUploadAndShareThenTheHistory() throws Exception {
		// Built before any user is stored, so the history screen must open with no user.
		Robolectric.buildActivity(HistoryRecordActivity.class).setup();
		UserBean user = StartTest.loggedIn("13400000001");
		locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		StartRunningMapActivity run = Robolectric.buildActivity(StartRunningMapActivity.class).setup().get();
		// The run's first point. The two later points step 0.01° east each, with 3 s of looper
		// time between them.
		fix(30.0, 120.0);
		// the run's clock reads the wall clock: the run started 7 s ago
		run.startTime -= 7000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		fix(30.0, 120.01);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		fix(30.0, 120.02);
		MapView map = (MapView) run.findViewById(R.id.map);
		// Three locations leave three polylines on the map.
		assertEquals(3, map.getMap().getPolylines().size());
		float[] metres = new float[1];
		// Start and end are about 1.93 km apart, since 0.02° of longitude at 30° latitude is about
		// 96.4 km × 0.02. The label shows this with two decimals.
		Location.distanceBetween(30.0, 120.0, 30.0, 120.02, metres);
		// the distance runs from the start of the run, not from the last fix
		float km = (float) (metres[0] * 0.001);
		assertEquals(String.format("%.2f", km), ((TextView) run.findViewById(R.id.distance_text)).getText());
		// Zero-padded HH:MM:SS strings of equal length sort like times, so the string comparison
		// checks that at least seven seconds have passed.
		assertTrue(((TextView) run.findViewById(R.id.chronometer)).getText().toString().compareTo("00:00:07") >= 0);

		// Moves the start ten more minutes back, so the run time read at finishing is over ten
		// minutes. One second of looper time lets the clock label catch up.
		run.startTime -= 10 * 60 * 1000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A tap, down then up at the same point, on the map brings up the menu holding the okay
		// button.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(View.VISIBLE, run.findViewById(R.id.main_menu_linearLayout).getVisibility());
		run.findViewById(R.id.okay_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// km/h over the run's time
		double hours = (Long) TestViews.field(run, "Current_Time") / 3600000.0;
		assertEquals(String.format("%.2f", (float) (km / hours)) + "km/h",
				((TextView) run.findViewById(R.id.speed_text)).getText().toString());
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.btn_pos).performClick();
		// The dialog's positive button starts a chooser. The intent it wraps carries the share
		// text, which begins with the distance in km.
		Intent send = shadowOf(run).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("一共跑了：" + String.format("%.2f", km)));

		JSONObject history = null;
		// The upload is asynchronous, so today's history is polled up to 100 times, 20 ms apart,
		// until the server answers code "1".
		for (int i = 0; i < 100 && (history == null || !history.getString("code").equals("1")); i++) {
			history = new JSONObject(TestServer.post("Index/today_history/", "user_id", user.getId()));
			Thread.sleep(20);
		}
		// The server stores run_long in metres, for example 1.93 km rounds to 1930.
		assertEquals(String.valueOf(Math.round(km * 1000)), history.getJSONArray("list").getJSONObject(0).getString("run_long"));

		// A second run is posted straight to the server: 1800 s between start and end, 5500 m and
		// 300 calories.
		TestServer.post("Index/run_count/", "user_id", user.getId(), "start_time", "1765500000", "end_time", "1765501800",
				"long", "5500", "kall", "300", "run_speed", "10");
		HistoryRecordActivity records = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.listview);
		// The list's adapter is set only after the history load returns, so the test waits for it.
		TestServer.await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		// The posted run is the second row: 1800 s shows as 00:30:00 and 5500 m as 5.50 km.
		assertEquals("00:30:00", ((TextView) row.findViewById(R.id.hour_minute_second)).getText().toString());
		assertEquals("5.50", ((TextView) row.findViewById(R.id.kilometres_text)).getText().toString());
		assertEquals("2", ((TextView) records.findViewById(R.id.times_num)).getText().toString());
		// the total of the runs' calories (the first run's is below one)
		assertEquals("300", ((TextView) records.findViewById(R.id.wastage_in_bulk_or_weight)).getText().toString());
	}
}
