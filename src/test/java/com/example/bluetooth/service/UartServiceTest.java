/*
 * Checks the band message format and UartService against the simulated band ShadowBand. The tests
 * encode and decode day and night records, connect and write commands, and store synced records in
 * the xUtils databases "SportInfo" and "SleepInfo". They also check the broadcasts that report
 * updates and disconnection. The service test depends on order: the address is saved first, the
 * band accepts before writes succeed, and the end-of-sync byte comes before the stored rows are
 * read.
 */
package com.example.bluetooth.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.example.bluetoothproject.ShadowBand;
import com.example.bluetoothproject.bean.DayData;
import com.example.bluetoothproject.bean.SleepData;
import com.example.bluetoothproject.util.CommonUtil;
import com.example.bluetoothproject.util.SharePreferenceUtil;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UartServiceTest {

	/**
	 * Fixed target, distance, calories and duration, with the last hourly detail entry set to
	 * steps - 2000, so 9000 steps gives 7000, the value that dayRecordRoundTrip expects in the
	 * decoded detail.
	 */
	public static DayData day(String date, int steps) {
		DayData d = new DayData();
		d.setDate(date);
		d.setCurrentStep(steps);
		d.setTarget(8000);
		d.setDistance(3200);
		d.setCalories(150.5f);
		d.setDuration(45);
		d.setDetail("[0,0,0,0,0,0,0,500,1200,0,0,0,0,0,0,0,0,0,300,0,0,0,0," + (steps - 2000) + "]");
		return d;
	}

	@Test
	public void dayRecordRoundTrip() {
		// Every field must survive encode followed by decode; calories are compared within 0.01
		// because they are a float.
		DayData decoded = BtSerializeation.decodeDayRecord(BtSerializeation.encodeDayRecord(day("2026-12-12", 9000)));
		assertEquals("2026-12-12", decoded.getDate());
		assertEquals(9000, decoded.getCurrentStep());
		assertEquals(8000, decoded.getTarget());
		assertEquals(3200f, decoded.getDistance(), 0f);
		assertEquals(150.5f, decoded.getCalories(), 0.01f);
		assertEquals(45, decoded.getDuration());
		assertEquals("[0,0,0,0,0,0,0,500,1200,0,0,0,0,0,0,0,0,0,300,0,0,0,0,7000]", decoded.getDetail());
		// A sync-time command is not a day record, so decoding it yields null instead of a
		// half-filled DayData.
		assertEquals(null, BtSerializeation.decodeDayRecord(BtSerializeation.syncTime()));
	}

	@Test
	public void connectsWritesAndStoresWhatTheBandSends() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Saves the simulated band's address under the "blue_add" key before the service is
		// created.
		SharePreferenceUtil.setDeviceAddress(app, ShadowBand.ADDRESS, "blue_add");
		final List<String> local = new ArrayList<String>();
		// Collects local broadcasts for services discovered; exactly one is expected once the band
		// has accepted.
		LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context c, Intent i) {
				local.add(i.getAction());
			}
		}, new android.content.IntentFilter(UartService.ACTION_GATT_SERVICES_DISCOVERED));

		UartService service = Robolectric.buildService(UartService.class).create().startCommand(0, 1).get();
		// No band has accepted yet, so connecting with an empty address and writing a command must
		// both fail.
		assertFalse(service.connect(""));
		assertFalse(service.writeRXCharacteristic(BtSerializeation.syncTime()));
		ShadowBand band = new ShadowBand();
		// Once the band accepts, CommonUtil.IS_BUNDLE turns true, and notification and connect to
		// the saved address succeed.
		band.accept();
		assertTrue(CommonUtil.IS_BUNDLE);
		assertEquals(1, local.size());
		assertTrue(service.enableTXNotification());
		assertTrue(service.connect(ShadowBand.ADDRESS));

		assertTrue(service.writeRXCharacteristic(BtSerializeation.setTargetStep(12000)));
		// written() holds the bytes the band last received, compared with the exact target-step
		// command.
		assertArrayEquals(new byte[] { 0x02, 0, 0, 0x2e, (byte) 0xe0 }, band.written());

		band.send(BtSerializeation.encodeDayRecord(day("2026-12-12", 9000)));
		band.send(BtSerializeation.encodeDayRecord(day("2026-12-11", 4000)));
		// The end-of-sync byte closes the sync: the two days are stored, the first one sent comes
		// back as the first row, and app-wide broadcasts go out with sport update first and sleep
		// update last.
		band.send(new byte[] { BtSerializeation.DATA_SYNC_END });
		List<DayData> days = DbUtils.create(app, "SportInfo").findAll(DayData.class);
		assertEquals(2, days.size());
		assertEquals(9000, days.get(0).getCurrentStep());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(CommonUtil.Broad_Sport_Update, sent.get(0).getAction());
		assertEquals("Update", sent.get(0).getStringExtra("Flag"));
		assertEquals(CommonUtil.Broad_Sleep_Update, sent.get(sent.size() - 1).getAction());

		// a new sync starts the table afresh
		band.send(BtSerializeation.encodeDayRecord(day("2026-12-13", 3000)));
		// Two stored rows become one because the new record begins another sync.
		assertEquals(1, DbUtils.create(app, "SportInfo").findAll(DayData.class).size());

		// The disconnect broadcast is delivered only when the main looper idles; after that the
		// flag is cleared and writes fail again.
		app.sendBroadcast(new Intent(CommonUtil.Broad_Disconnect).putExtra("Flag", "DisConnect"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(CommonUtil.IS_BUNDLE);
		assertFalse(service.writeRXCharacteristic(BtSerializeation.syncTime()));
	}

	@Test
	public void nightsFromTheBandDecodedAndStoredNewestFirst() throws Exception {
		// The night of the eleventh is sent twice, but only one row per night remains, with the
		// newest date first.
		ShadowBand band = ShadowBand.connected();
		band.send(ShadowBand.night(11, 5, 23, 0, 3));
		band.send(ShadowBand.night(12, 7, 22, 50, 3));
		byte[] eleventh = ShadowBand.night(11, 6, 23, 0, 3, 0, 0, 2, 3, 0, 3, 5, 30, 4);
		band.send(eleventh);
		List<SleepData> nights = DbUtils.create(RuntimeEnvironment.getApplication(), "SleepInfo").findAll(SleepData.class);
		assertEquals(2, nights.size());
		assertEquals("2026-12-12", nights.get(0).getSleep_date());
		SleepData night = nights.get(1);
		assertEquals("2026-12-11", night.getSleep_date());
		assertEquals("2026-12-11", night.getSleep_time());
		assertEquals("23:00", night.getSleep_start());
		// The end time is 23:00 plus the last offset 390 and its duration 42, which makes 432
		// minutes, or 06:12.
		assertEquals("06:12", night.getSleep_end());
		// The mode 2 segment lasts 180 min (3h:0m) and the mode 3 segments last 60 + 150 = 210 min
		// (3h:30m), so the total is 390 min, or 6h:30m.
		assertEquals("3h:0m", night.getSleep_sd());
		assertEquals("3h:30m", night.getSleep_qd());
		assertEquals("6h:30m", night.getSleep_total());
		// Each offset is the sum of the earlier durations: 0, 60, 60 + 180 = 240, 240 + 150 = 390.
		assertEquals("[{\"hour\":\"23\",\"minute\":\"0\",\"mode\":\"3\",\"offset\":\"0\",\"duration\":\"60\"},"
				+ "{\"hour\":\"0\",\"minute\":\"0\",\"mode\":\"2\",\"offset\":\"60\",\"duration\":\"180\"},"
				+ "{\"hour\":\"3\",\"minute\":\"0\",\"mode\":\"3\",\"offset\":\"240\",\"duration\":\"150\"},"
				+ "{\"hour\":\"5\",\"minute\":\"30\",\"mode\":\"4\",\"offset\":\"390\",\"duration\":\"42\"}]",
				night.getSleep_data());
		// A night record one byte short is rejected and decodes to null.
		assertNull(BtSerializeation.decodeNight(Arrays.copyOf(eleventh, eleventh.length - 1)));
	}
}
