/*
 * Tests the step goal screen and the monthly trend chart. The goal is written to a band that
 * connects after the screen opens, saved on the server and shown again on a new screen. For
 * trends, one run and one night are stored last month; the chart and the averages are checked for
 * that month and then for this month, which has no records.
 */
package com.example.bluetoothproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.bluetooth.service.BtSerializeation;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GoalAndTrendsTest {

	@Test
	public void dailyStepGoalWrittenToTheBandAndKept() throws Exception {
		UserBean user = StartTest.loggedIn("13000000001");
		// The service can bind, but no band has connected yet.
		ShadowBand.bindableService();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the band is saved but not connected yet: the goal screen connects it
		SharePreferenceUtil.setDeviceAddress(RuntimeEnvironment.getApplication(), ShadowBand.ADDRESS, "blue_add");
		main.findViewById(R.id.health_indicators_layout).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		final HealthIndicatorsActivity goal = Robolectric.buildActivity(HealthIndicatorsActivity.class, open).setup().get();
		ShadowBand band = new ShadowBand();
		// The band accepts only after the goal screen is open.
		band.accept();
		((SeekBar) goal.findViewById(R.id.playback_seeker)).setProgress(12000);
		goal.findViewById(R.id.cofirm_btn).performClick();
		assertArrayEquals(BtSerializeation.setTargetStep(12000), band.written());
		// The screen finishes once the server has been updated; the login answer then shows the
		// new goal.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return goal.isFinishing();
			}
		});
		assertEquals("12000", new JSONObject(TestServer.post("Index/login/", "user_name", "13000000001", "password",
				user.getUser_password())).getJSONObject("userinfo").getString("user_step_number"));

		HealthIndicatorsActivity again = Robolectric.buildActivity(HealthIndicatorsActivity.class).setup().get();
		// A new goal screen shows the kept goal.
		assertEquals("步数：12000", ((TextView) again.findViewById(R.id.step_number_text)).getText().toString());
	}

	@Test
	public void monthlyTrendsOfRunsAndNights() throws Exception {
		UserBean user = StartTest.loggedIn("13000000002");
		// Picks the 13th of the previous month at 08:00; %tF formats it as year-month-day.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.MONTH, -1);
		day.set(Calendar.DAY_OF_MONTH, 13);
		day.set(Calendar.HOUR_OF_DAY, 8);
		String date = String.format("%tF", day);
		// Start and end are in seconds: one run of 3000 m lasting 1800 s.
		TestServer.post("Index/run_count/", "user_id", user.getId(), "start_time", String.valueOf(day.getTimeInMillis() / 1000),
				"end_time", String.valueOf(day.getTimeInMillis() / 1000 + 1800), "long", "3000", "run_speed", "6");
		SleepTest.nightOnTheServer(user, date, "7h:0m");

		TendencyChartActivity trends = Robolectric.buildActivity(TendencyChartActivity.class).setup().get();
		trends.findViewById(R.id.arrow_left).performClick();
		// Calendar months count from zero, so one is added for the header.
		assertEquals(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月",
				((TextView) trends.findViewById(R.id.date_text)).getText().toString());
		// days 13 to 15 hold 3000 m and 7h: a day's average of 1000 m and 2h20m in that period, 14m over ten
		StartTest.awaitText(trends, R.id.the_average_number, "月平均100步/天");
		StartTest.awaitText(trends, R.id.the_average_hour, "平均值00h:14m/天");
		// Of the 11 chart values, only the sixth is non-zero.
		assertArrayEquals(new double[] { 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0 },
				(double[]) TestViews.field(trends.findViewById(R.id.chartview), "values"), 0);

		// this month has no records: zeros, not last month's figures
		trends.findViewById(R.id.arrow_right).performClick();
		StartTest.awaitText(trends, R.id.the_average_number, "月平均0步/天");
		StartTest.awaitText(trends, R.id.the_average_hour, "平均值00h:0m/天");
		// A new double[11] is all zeros.
		assertArrayEquals(new double[11], (double[]) TestViews.field(trends.findViewById(R.id.chartview), "values"), 0);
	}
}
