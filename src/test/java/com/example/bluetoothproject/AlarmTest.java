/*
 * Drives the alarm screens through their UI with a simulated band. Wheels set the time, day
 * buttons set the repeat days and the repeat label, and confirm writes a setAlarm command to the
 * band and keeps the alarm for the next time the screen opens. On the list screen, the toggle
 * stores the on/off state and writes the alarm again with the state bit changed.
 */
package com.example.bluetoothproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.bluetooth.service.BtSerializeation;
import com.example.bluetoothproject.bean.AlarmClockBean;
import com.example.bluetoothproject.util.SharePreferenceUtil;
import com.example.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	/**
	 * Reads the text shown by the TextView with the given id.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void setAnAlarmOnTheBand() {
		// The band is connected before any screen opens, so confirm has somewhere to write.
		ShadowBand band = ShadowBand.connected();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.alarm_clock_layout).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		SetAlarmClockActivity set = Robolectric.buildActivity(SetAlarmClockActivity.class, open).setup().get();
		// Tapping the time row shows the wheel picker; the wheel indexes equal the values, so
		// items 7 and 30 read back as "7:30".
		set.findViewById(R.id.relativelayout2).performClick();
		assertTrue(set.findViewById(R.id.min).isShown());
		((WheelView) set.findViewById(R.id.min)).setCurrentItem(7);
		((WheelView) set.findViewById(R.id.sec)).setCurrentItem(30);
		set.findViewById(R.id.save_btn).performClick();
		assertEquals("7:30", text(set, R.id.time));
		set.findViewById(R.id.zhouliu).performClick();
		set.findViewById(R.id.zhouqi).performClick();
		assertEquals("周末", text(set, R.id.sleep_cycle_alarm_clock));
		// A selected day button switches to the selected drawable.
		assertEquals(R.drawable.nz_zdybj1, shadowOf(set.findViewById(R.id.zhouqi).getBackground()).getCreatedFromResId());
		set.findViewById(R.id.confirm_btn).performClick();
		// The two chosen days add 0x20 and 0x40 to 0x80.
		assertArrayEquals(BtSerializeation.setAlarm(0, 7, 30, 0x80 | 0x20 | 0x40), band.written());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// After a successful write the screen shows a toast and finishes itself.
		assertTrue(set.isFinishing());

		// A fresh screen opened with no intent reloads the kept time and repeat label.
		set = Robolectric.buildActivity(SetAlarmClockActivity.class).setup().get();
		assertEquals("7:30", text(set, R.id.time));
		assertEquals("周末", text(set, R.id.sleep_cycle_alarm_clock));
	}

	@Test
	public void alarmScreenSwitchKeepsItsStateAndTheServiceWritesIt() {
		ShadowBand band = ShadowBand.connected();
		// The controller is kept so that the list can be paused and resumed later.
		ActivityController<AlarmClockActivity> list = Robolectric.buildActivity(AlarmClockActivity.class).setup();
		AlarmClockActivity alarm = list.get();
		alarm.findViewById(R.id.add_alarm).performClick();
		SetAlarmClockActivity set = Robolectric.buildActivity(SetAlarmClockActivity.class,
				shadowOf(alarm).getNextStartedActivityForResult().intent).setup().get();
		((WheelView) set.findViewById(R.id.min)).setCurrentItem(6);
		((WheelView) set.findViewById(R.id.sec)).setCurrentItem(45);
		for (int day : new int[] { R.id.zhouyi, R.id.zhouer, R.id.zhousan, R.id.zhousi, R.id.zhouwu }) {
			set.findViewById(day).performClick();
		}
		set.findViewById(R.id.confirm_btn).performClick();
		// The five weekdays together give 0x1f, plus 0x80, which makes 0x9f.
		assertArrayEquals(BtSerializeation.setAlarm(0, 6, 45, 0x9f), band.written());
		// After pause, resume and an idle looper, the list shows the kept alarm, and the band's
		// last bytes are still the same command.
		list.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("6:45", text(alarm, R.id.alarm_tv_time));
		assertEquals("工作日", text(alarm, R.id.alarm_tv_isRing));
		assertArrayEquals(BtSerializeation.setAlarm(0, 6, 45, 0x9f), band.written());
		ToggleButton toggle = (ToggleButton) alarm.findViewById(R.id.alarm_toggle_btn1);
		assertTrue(toggle.isChecked());
		// Unchecking stores is_on "0" under "Alarm" and writes 0x9f without 0x80, which is 0x1f;
		// checking again restores "1" and 0x9f.
		toggle.setChecked(false);
		shadowOf(Looper.getMainLooper()).idle();
		AlarmClockBean kept = SharePreferenceUtil.getAlarmInfo(alarm, "Alarm");
		assertEquals("0", kept.getIs_on());
		assertArrayEquals(BtSerializeation.setAlarm(0, 6, 45, 0x1f), band.written());
		toggle.setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", SharePreferenceUtil.getAlarmInfo(alarm, "Alarm").getIs_on());
		assertArrayEquals(BtSerializeation.setAlarm(0, 6, 45, 0x9f), band.written());
	}

	@Test
	public void repeatLabelFollowsTheDays() {
		// The service can bind, but no band is connected.
		ShadowBand.bindableService();
		SetAlarmClockActivity set = Robolectric.buildActivity(SetAlarmClockActivity.class).setup().get();
		int[] days = { R.id.zhouyi, R.id.zhouer, R.id.zhousan, R.id.zhousi, R.id.zhouwu, R.id.zhouliu, R.id.zhouqi };
		for (int i = 0; i < 5; i++) {
			set.findViewById(days[i]).performClick();
		}
		assertEquals("工作日", text(set, R.id.sleep_cycle_alarm_clock));
		set.findViewById(days[5]).performClick();
		set.findViewById(days[6]).performClick();
		assertEquals("每天", text(set, R.id.sleep_cycle_alarm_clock));
		// This unselects Monday to Wednesday, then Saturday and Sunday, and finally selects
		// Saturday again, which leaves Thursday, Friday and Saturday selected.
		for (int i = 0; i < 3; i++) {
			set.findViewById(days[i]).performClick();
		}
		set.findViewById(days[5]).performClick();
		set.findViewById(days[6]).performClick();
		// Thursday to Saturday also add up to 15, but are not the work days
		set.findViewById(days[5]).performClick();
		assertEquals("自定义", text(set, R.id.sleep_cycle_alarm_clock));
		// Unselecting the remaining three days leaves none, which gives the one-time label.
		set.findViewById(days[3]).performClick();
		set.findViewById(days[4]).performClick();
		set.findViewById(days[5]).performClick();
		assertEquals("一次", text(set, R.id.sleep_cycle_alarm_clock));
	}
}
