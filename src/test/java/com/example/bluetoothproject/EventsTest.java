/*
 * Tests the events list and event detail screens against the test server. Signing up twice gets a
 * refusal the second time, and a pull-down gesture reloads the list. The detail screen loads its
 * title from the server and shows the event page in a WebView.
 */
package com.example.bluetoothproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.bluetoothproject.bean.ExerciseBean;
import com.example.bluetoothproject.net.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@Test
	public void eventsListRefreshAndSigningUp() throws Exception {
		StartTest.loggedIn("13200000001");
		ExerciseActivity events = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
		// Waits until three event rows are loaded and laid out, so getChildAt returns real row
		// views.
		ListView list = FriendsTest.awaitRows(events, 3);
		list.getChildAt(1).findViewById(R.id.sign_up_immediately_btn).performClick();
		StartTest.awaitToast("报名成功！");
		list.getChildAt(1).findViewById(R.id.sign_up_immediately_btn).performClick();
		StartTest.awaitToast("该活动您已经报名，无需再次报名");

		// Clears earlier toasts so that the refresh toast can be seen on its own.
		ShadowToast.reset();
		long now = SystemClock.uptimeMillis();
		// A pull from y = 10 down to y = 400 over 200 ms starts a refresh, which ends with the
		// query toast and the same three rows.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 400, 0));
		StartTest.awaitToast("查询成功！");
		FriendsTest.awaitRows(events, 3);
	}

	@Test
	public void eventDetailAndSigningUp() throws Exception {
		// An event with only id "1" and no user logged in still gets its title from the server.
		Intent withoutUser = new Intent().putExtra("ExerciseBean", new ExerciseBean("1", "", "", "", "", ""));
		StartTest.awaitText(Robolectric.buildActivity(ExerciseDetailActivity.class, withoutUser).setup().get(),
				R.id.activity_title, "城市夜跑");
		StartTest.loggedIn("13200000002");
		ExerciseActivity events = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
		ListView list = FriendsTest.awaitRows(events, 3);
		// Clicking row 2 passes the event with act_id "2" to the detail screen.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent open = shadowOf(events).getNextStartedActivity();
		ExerciseBean event = (ExerciseBean) open.getSerializableExtra("ExerciseBean");
		assertEquals("2", event.getAct_id());

		ExerciseDetailActivity detail = Robolectric.buildActivity(ExerciseDetailActivity.class, open).setup().get();
		StartTest.awaitText(detail, R.id.activity_title, "周末健步走");
		// The WebView loads ServiceUrl plus the content path ending in the event's act_id.
		assertEquals(NetConfig.ServiceUrl + "Content/act_content/act_id/2",
				shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		detail.findViewById(R.id.sign_up_immediately_layout).performClick();
		StartTest.awaitToast("报名成功！");
		detail.findViewById(R.id.sign_up_immediately_layout).performClick();
		StartTest.awaitToast("该活动您已经报名，无需再次报名");
	}
}
