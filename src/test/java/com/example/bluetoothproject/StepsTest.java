/*
 * Robolectric tests of the steps screen, driven through a simulated band. stepsScreen logs a user
 * in, stores the band's address, builds the home screen, lets the band connect and follows the
 * click to the detail screen. The tests then feed encoded day records through the band and read
 * the screen back: label texts, and the fields that the ring and chart views draw from, read by
 * reflection through TestViews. The second test carries a day on to the share screen and checks
 * every share tile.
 */
package com.example.bluetoothproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.bluetooth.service.BtSerializeation;
import com.example.bluetooth.service.UartServiceTest;
import com.example.bluetoothproject.bean.DayData;
import com.example.bluetoothproject.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StepsTest {

	/**
	 * Works only for ids whose view is a TextView; any other view type fails the cast.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Logged in, band bound and connected, home screen -> the activity entry -> the steps screen. */
	static ActivityDetailActivity stepsScreen(ShadowBand band, String phone) throws Exception {
		// Each test passes its own phone number, so login state from one test does not meet
		// another's.
		StartTest.loggedIn(phone);
		// The address and the bindable service are set before MainActivity.setup(), so they are
		// already in place while its lifecycle runs.
		SharePreferenceUtil.setDeviceAddress(RuntimeEnvironment.getApplication(), ShadowBand.ADDRESS, "blue_add");
		ShadowBand.bindableService();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The band is accepted only after setup(), once the home screen exists.
		band.accept();
		main.findViewById(R.id.relayout2).performClick();
		// getNextStartedActivity hands back the intent recorded by the click, and consumes it.
		// Building the detail screen from that same intent keeps any extras the home screen put on
		// it.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityDetailActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityDetailActivity.class, open).setup().get();
	}

	@Test
	public void stepsOfTheDayFromTheBand() throws Exception {
		ShadowBand band = new ShadowBand();
		ActivityDetailActivity steps = stepsScreen(band, "13600000001");
		// Advances simulated time by two seconds so that delayed main-thread work runs before the
		// first bytes the band received are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(BtSerializeation.CMD_SYNC_TIME, band.written()[0]);

		// Two days are sent, newest first. The screen stays on 2026-12-12, and the right arrow
		// later moves it back one day.
		band.send(BtSerializeation.encodeDayRecord(UartServiceTest.day("2026-12-12", 12000)));
		band.send(BtSerializeation.encodeDayRecord(UartServiceTest.day("2026-12-11", 4000)));
		assertEquals("目标：8000", text(steps, R.id.aim_num));
		assertEquals("3.20km", text(steps, R.id.distance_num));
		assertEquals("2026-12-12", text(steps, R.id.current_time));
		// a day past its target shows its whole percentage, the ring is full
		assertEquals(150, TestViews.field(steps.findViewById(R.id.circleprogressview), "percent"));
		assertEquals(360f, TestViews.field(steps.findViewById(R.id.circleprogressview), "sweepAngle"));
		// The nine chart values sum to 1700 + 300 + 10000 = 12000, the step count of the shown
		// day.
		assertArrayEquals(new double[] { 0, 0, 0, 1700, 0, 0, 0, 300, 10000 },
				(double[]) TestViews.field(steps.findViewById(R.id.chartview), "values"), 0);

		steps.findViewById(R.id.detail_imageview_right).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2026-12-11", text(steps, R.id.current_time));
		// 4000 steps against 8000 gives 50. Distance reads 3.20km for both days.
		assertEquals(50, TestViews.field(steps.findViewById(R.id.circleprogressview), "percent"));
		assertEquals("3.20km", text(steps, R.id.distance_num));
		assertEquals("150.50cal", text(steps, R.id.calorie_num));

		steps.findViewById(R.id.menu_image).performClick();
		// The menu button makes the settings panel visible, and its entries are clickable from
		// there.
		assertTrue(steps.findViewById(R.id.setting_layout).isShown());
		steps.findViewById(R.id.relayout3).performClick();
		assertEquals(HomePageNightActivity.class.getName(),
				shadowOf(steps).getNextStartedActivity().getComponent().getClassName());
		steps.findViewById(R.id.running_image).performClick();
		assertEquals(RunningFirstActivity.class.getName(),
				shadowOf(steps).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareTheStepsOfTheDay() throws Exception {
		ShadowBand band = new ShadowBand();
		ActivityDetailActivity steps = stepsScreen(band, "13600000002");
		band.send(BtSerializeation.encodeDayRecord(UartServiceTest.day("2026-12-12", 9000)));
		steps.findViewById(R.id.share_image).performClick();
		// The share click passes the shown day as a serialized DayData under the "Day" extra.
		Intent open = shadowOf(steps).getNextStartedActivity();
		assertEquals(9000, ((DayData) open.getSerializableExtra("Day")).getCurrentStep());

		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
		assertEquals("9000步", text(share, R.id.step_num));
		assertEquals("2026-12-12", text(share, R.id.time));
		// All five tiles must give the same result: a chooser wrapping an ACTION_SEND whose text
		// begins with the step line.
		for (int tile : new int[] { R.id.weixin_layout, R.id.friend_circle_layout, R.id.weibo_layout, R.id.zqone_layout,
				R.id.qq_layout }) {
			share.findViewById(tile).performClick();
			// Each intent is consumed here, so every pass of the loop checks only the intent its
			// own tile started.
			Intent chooser = shadowOf(share).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("一共走了：9000步"));
		}
	}
}
