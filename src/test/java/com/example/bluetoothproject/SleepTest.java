/*
 * Robolectric tests of the sleep screens. A night posted to `TestServer` is shown once the band
 * signals the end of its sync. Nights sent as `ShadowBand` frames are shown, paged through and
 * uploaded. A night can be shared. `nightOnTheServer` posts the fixed `SAMPLES`. `nightShown` logs
 * in, posts the night, opens HomePageNightActivity and only then sends the one-byte sync-end frame
 * through a connected band. This `awaitText` moves the main looper 500 ms ahead on each poll, so
 * delayed UI work runs while it waits.
 */
package com.example.bluetoothproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.bluetooth.service.BtSerializeation;
import com.example.bluetoothproject.bean.SleepData;
import com.example.bluetoothproject.bean.UserBean;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SleepTest {

	/**
	 * Three samples whose offsets are running sums of their durations (0, 60, 60+180=240). The
	 * durations add up to 432 minutes, the 7h:12m total the first test posts.
	 */
	static final String SAMPLES = "[{\"hour\":\"23\",\"minute\":\"0\",\"mode\":\"3\",\"duration\":\"60\",\"offset\":\"0\"},"
			+ "{\"hour\":\"0\",\"minute\":\"0\",\"mode\":\"2\",\"duration\":\"180\",\"offset\":\"60\"},"
			+ "{\"hour\":\"3\",\"minute\":\"0\",\"mode\":\"3\",\"duration\":\"192\",\"offset\":\"240\"}]";

	/** A night the band's sync reached the server with. */
	static void nightOnTheServer(UserBean user, String date, String total) throws Exception {
		// The same date goes into sleep_time and sleep_date, and the lock time is that date at
		// 07:00:00.
		TestServer.post("Index/sleep_count/", "user_id", user.getId(), "sleep_time", date, "sleep_data", SAMPLES,
				"sleep_start", "23:00", "sleep_end", "06:12", "sleep_sd", "3h:0m", "sleep_qd", "4h:12m", "sleep_total",
				total, "sleep_date", date, "sleep_lock_time", date + " 07:00:00");
	}

	/** A user with a night on the server; the sleep screen shows it once the band ends its sync. */
	static ActivityController<HomePageNightActivity> nightShown(String phone, String date, String total) throws Exception {
		UserBean user = StartTest.loggedIn(phone);
		nightOnTheServer(user, date, total);
		// The screen is built before the sync-end frame is sent, so it receives that frame.
		ActivityController<HomePageNightActivity> night = Robolectric.buildActivity(HomePageNightActivity.class).setup();
		// connected() saves the band's address, starts the service and accepts the link. The
		// one-byte DATA_SYNC_END frame prompts the screen to load the night.
		ShadowBand.connected().send(new byte[] { BtSerializeation.DATA_SYNC_END });
		awaitText(night.get(), R.id.start_sleeping_num, "23:00");
		return night;
	}

	static void awaitText(final Activity a, final int id, final String text) throws Exception {
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll moves the paused main looper 500 ms ahead, so posted and delayed
				// updates from the load can run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		});
	}

	@Test
	public void sleepOfTheNightFromTheServerAfterTheSync() throws Exception {
		ActivityController<HomePageNightActivity> screen = nightShown("13500000001", "2026-12-12", "7h:12m");
		HomePageNightActivity night = screen.get();
		assertEquals("3h:0m", ((TextView) night.findViewById(R.id.deep_sleep_num)).getText().toString());
		assertEquals("06:12", ((TextView) night.findViewById(R.id.end_sleep_num)).getText().toString());
		assertEquals(90, TestViews.field(night.findViewById(R.id.circleview), "percent"));
		assertEquals("7h:12m", TestViews.field(night.findViewById(R.id.circleview), "text"));
		// hours 23, 0, 1, 2 and the last sample's 3
		assertArrayEquals(new double[] { 32, 32, 32, 32, 65 },
				(double[]) TestViews.field(night.findViewById(R.id.chartview), "values"), 0);
		// The menu image shows the side menu that holds the settings row.
		night.findViewById(R.id.menu_image).performClick();
		assertTrue(night.findViewById(R.id.setting_layout).isShown());

		ActivityController<ActivityPageNightActivity> copyScreen = Robolectric.buildActivity(ActivityPageNightActivity.class).setup();
		ActivityPageNightActivity copy = copyScreen.get();
		// The second night screen reloads on the sleep-update broadcast carrying Flag "Update".
		copy.sendBroadcast(new Intent(com.example.bluetoothproject.util.CommonUtil.Broad_Sleep_Update).putExtra("Flag", "Update"));
		awaitText(copy, R.id.start_sleeping_num, "23:00");
		// Its chart holds one item per sample, three here.
		assertEquals(3, ((List<?>) TestViews.field(copy.findViewById(R.id.chartview), "items")).size());
		// paused night screens no longer listen for nights
		screen.pause();
		copyScreen.pause();
		// Once both screens are paused, no receiver is left for the sleep-update action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(com.example.bluetoothproject.util.CommonUtil.Broad_Sleep_Update)).isEmpty());
	}

	@Test
	public void nightsFromTheBandShownAndSentToTheServer() throws Exception {
		ShadowBand band = new ShadowBand();
		// The steps screen comes with a logged-in user and a connected band. The user is read back
		// from the "user" table for the server check below.
		ActivityDetailActivity steps = StepsTest.stepsScreen(band, "13500000003");
		final UserBean user = DbUtils.create(steps, "user").findAll(UserBean.class).get(0);
		// Night on day 11: asleep at 22:30, awake at 06:12, two segments, (22:30, mode 3) then
		// (1:00, mode 2).
		band.send(ShadowBand.night(11, 6, 22, 30, 3, 1, 0, 2));
		// Night on day 12: asleep at 23:00, awake at 07:12, three segments. Mode 2 from 0:00 to
		// 3:00 is 3h:0m deep. 23:00–0:00 plus 3:00–07:12 is 5h:12m shallow, 8h:12m in all.
		band.send(ShadowBand.night(12, 7, 23, 0, 3, 0, 0, 2, 3, 0, 3));
		band.send(new byte[] { BtSerializeation.DATA_SYNC_END });
		// The steps screen opens the night screen, which first shows the later night.
		steps.findViewById(R.id.relayout3).performClick();
		HomePageNightActivity night = Robolectric
				.buildActivity(HomePageNightActivity.class, shadowOf(steps).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("23:00", ((TextView) night.findViewById(R.id.start_sleeping_num)).getText().toString());
		assertEquals("3h:0m", ((TextView) night.findViewById(R.id.deep_sleep_num)).getText().toString());
		assertEquals("5h:12m", ((TextView) night.findViewById(R.id.shallow_sleep_num)).getText().toString());
		assertEquals("07:12", ((TextView) night.findViewById(R.id.end_sleep_num)).getText().toString());
		assertEquals("8h:12m", TestViews.field(night.findViewById(R.id.circleview), "text"));
		assertEquals("2026-12-12", ((TextView) night.findViewById(R.id.current_time)).getText().toString());
		// The right arrow pages to the earlier night, and its date label is shown.
		night.findViewById(R.id.detail_imageview_right).performClick();
		awaitText(night, R.id.start_sleeping_num, "22:30");
		assertEquals("2026-12-11", ((TextView) night.findViewById(R.id.current_time)).getText().toString());
		assertTrue(night.findViewById(R.id.current_time).isShown());
		night.findViewById(R.id.share_image).performClick();
		ShareSleepingActivity share = Robolectric
				.buildActivity(ShareSleepingActivity.class, shadowOf(night).getNextStartedActivity()).setup().get();
		assertEquals("2026-12-11", ((TextView) share.findViewById(R.id.time)).getText().toString());
		// Both nights reach the server; polling stops when its "info" array has two entries.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return new org.json.JSONObject(TestServer.post("Data/sleep_data/", "user_id", user.getId()))
						.optJSONArray("info").length() == 2;
			}
		});

		// last night, sent while the screen is open: its date label is hidden
		night.findViewById(R.id.detail_imageview_left).performClick();
		// Day, year and month bytes are set from today's calendar, so this night counts as last
		// night. The year byte is the year minus 2000, and the month is Calendar's 0-based month
		// plus 1.
		Calendar today = Calendar.getInstance();
		byte[] lastNight = ShadowBand.night(today.get(Calendar.DAY_OF_MONTH), 6, 0, 10, 2);
		lastNight[1] = (byte) (today.get(Calendar.YEAR) - 2000);
		lastNight[2] = (byte) (today.get(Calendar.MONTH) + 1);
		band.send(lastNight);
		band.send(new byte[] { BtSerializeation.DATA_SYNC_END });
		// After the new sync end, the open screen reloads and shows the 00:10 start.
		awaitText(night, R.id.start_sleeping_num, "00:10");
		assertFalse(night.findViewById(R.id.current_time).isShown());
	}

	@Test
	public void shareTheSleepOfTheNight() throws Exception {
		HomePageNightActivity night = nightShown("13500000002", "2026-12-11", "6h:30m").get();
		night.findViewById(R.id.share_image).performClick();
		// The share intent carries the night as a serialized SleepData under "Sleep".
		Intent open = shadowOf(night).getNextStartedActivity();
		assertEquals("6h:30m", ((SleepData) open.getSerializableExtra("Sleep")).getSleep_total());
		ShareSleepingActivity share = Robolectric.buildActivity(ShareSleepingActivity.class, open).setup().get();
		// Both share tiles start a chooser whose wrapped text begins with last night's total.
		for (int tile : new int[] { R.id.qq_layout, R.id.weibo_layout }) {
			share.findViewById(tile).performClick();
			Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("昨晚睡了：6h:30m"));
		}
	}
}
