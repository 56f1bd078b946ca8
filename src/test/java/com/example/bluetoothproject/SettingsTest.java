/*
 * Robolectric tests for the settings screen: binding and unbinding the band, measuring and
 * clearing the picture cache, changing the password, and the phone, about-us, feedback and log-out
 * rows. Every test calls `ShadowBand.bindableService` first, so screens that bind UartService get
 * its binder. `settings()` opens SettingActivity with the intent MainActivity itself sends from
 * its menu row. Users come from `StartTest.loggedIn`. Logging out, by password change or by the
 * exit button, is checked through an empty "user" table and a started LoginActivity.
 */
package com.example.bluetoothproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bluetooth.service.UartService;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.CommonUtil;
import com.example.bluetoothproject.util.SharePreferenceUtil;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Reads any TextView's current text as a String, for the label assertions below.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static SettingActivity settings() {
		// The settings screen is reached as in the app: a click on the home screen's row, then the
		// intent that click started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.setting_layout).performClick();
		return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void bindAndUnbindTheBand() {
		// IS_BUNDLE is static and outlives each test, so it is reset to start unbound.
		CommonUtil.IS_BUNDLE = false;
		ShadowBand.bindableService();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The band is listed as bonded, so the device chooser offers it as its first row.
		shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(ShadowBand.ADDRESS)));
		SettingActivity settings = settings();
		assertEquals("点击绑定", text(settings, R.id.click_on_the_binding));
		settings.findViewById(R.id.my_device_layout).performClick();
		// Settings starts the chooser for a result. The intent is kept so the result can be handed
		// back with the request it answers.
		Intent choose = shadowOf(settings).getNextStartedActivityForResult().intent;
		ChooseDeviceActivity devices = Robolectric.buildActivity(ChooseDeviceActivity.class, choose).setup().get();
		ListView list = (ListView) devices.findViewById(R.id.listview);
		assertEquals(ShadowBand.ADDRESS, ((BluetoothDevice) list.getAdapter().getItem(0)).getAddress());
		// Picking the first row sets the chooser's result. Settings stays open and waits for that
		// result.
		list.performItemClick(null, 0, 0);
		assertFalse(settings.isFinishing());
		// The two activities were built apart, so the chooser's result is delivered to settings by
		// hand.
		shadowOf(settings).receiveResult(choose, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
		// The chosen address is saved under the "blue_add" key.
		assertEquals(ShadowBand.ADDRESS, SharePreferenceUtil.getDeviceAddress(settings, "blue_add"));
		Intent start = shadowOf(settings).getNextStartedService();
		assertEquals(UartService.class.getName(), start.getComponent().getClassName());
		// The service is started with the intent settings sent, with flags 0 and start id 1. The
		// band then accepts the link, and IS_BUNDLE turns true.
		Robolectric.buildService(UartService.class, start).create().startCommand(0, 1);
		new ShadowBand().accept();
		assertTrue(CommonUtil.IS_BUNDLE);

		// A fresh settings screen reads the bound state and offers to unbind.
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("解除绑定", text(settings, R.id.click_on_the_binding));
		settings.findViewById(R.id.my_device_layout).performClick();
		// Unbinding is done through the main looper, so it is drained before the flag and label
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(CommonUtil.IS_BUNDLE);
		assertEquals("点击绑定", text(settings, R.id.click_on_the_binding));
		// the band is forgotten: the home screen connects nothing
		BluetoothDevice band = adapter.getRemoteDevice(ShadowBand.ADDRESS);
		// GATT links are counted before a new home screen opens. An equal count afterwards means
		// it called no connectGatt.
		int links = shadowOf(band).getBluetoothGatts().size();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(links, shadowOf(band).getBluetoothGatts().size());
		// The saved address is cleared to an empty string.
		assertEquals("", SharePreferenceUtil.getDeviceAddress(settings, "blue_add"));
	}

	@Test
	public void cacheSizeAndClearing() throws Exception {
		ShadowBand.bindableService();
		// A 30 KiB file under the cache directory. 30 720 bytes is 0.029 MB, which shows as 0.03M
		// with two decimals.
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/a.bin");
		cached.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[30 * 1024]);
		out.close();
		SettingActivity settings = settings();
		assertEquals("0.03M", text(settings, R.id.wipe_cache_size));
		// Clearing deletes the file and the size label drops to 0.00M.
		settings.findViewById(R.id.wipe_cache_layout).performClick();
		assertEquals("0.00M", text(settings, R.id.wipe_cache_size));
		assertFalse(cached.exists());
	}

	@Test
	public void changePasswordThenEveryScreenClosesAndTheLoginOpens() throws Exception {
		StartTest.loggedIn("12900000001");
		ShadowBand.bindableService();
		SettingActivity settings = settings();
		settings.findViewById(R.id.wipe_alter_layout).performClick();
		AlterActivity alter = Robolectric.buildActivity(AlterActivity.class, shadowOf(settings).getNextStartedActivity())
				.setup().get();
		((EditText) alter.findViewById(R.id.alter_oldpwd_edit)).setText("wrong");
		((EditText) alter.findViewById(R.id.alter_newpwd_edit)).setText("newpass1");
		((EditText) alter.findViewById(R.id.alter_twopwd_edit)).setText("newpass1");
		// The wrong old password is reported at once, with no wait for the server.
		alter.findViewById(R.id.submit_btn).performClick();
		assertEquals("旧密码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) alter.findViewById(R.id.alter_oldpwd_edit)).setText("secret1");
		alter.findViewById(R.id.submit_btn).performClick();
		// The correct old password goes to the server. Its answer arrives asynchronously, so the
		// success toast is awaited.
		StartTest.awaitToast("修改成功");
		// Both the settings and change-password screens are closing, the stored user is gone (the
		// empty table reads back as null), and the login screen is started.
		assertTrue(settings.isFinishing());
		assertTrue(alter.isFinishing());
		assertNull(DbUtils.create(alter, "user").findAll(UserBean.class));
		assertEquals(LoginActivity.class.getName(), shadowOf(alter).getNextStartedActivity().getComponent().getClassName());
		// The server now accepts the MD5 of the new password.
		assertEquals("1", new org.json.JSONObject(TestServer.post("Index/login/", "user_name", "12900000001", "password",
				new com.example.bluetoothproject.util.MD5().getMD5Str("newpass1"))).getString("code"));
	}

	@Test
	public void feedbackPhoneAboutUsAndLogOut() throws Exception {
		StartTest.loggedIn("12900000002");
		ShadowBand.bindableService();
		SettingActivity settings = settings();
		// The service phone number is loaded asynchronously, so its label is awaited before the
		// row is clicked.
		StartTest.awaitText(settings, R.id.service_phone, "400-800-1234");
		settings.findViewById(R.id.after_service_layout).performClick();
		Intent call = shadowOf(settings).getNextStartedActivity();
		// The row places a call straight to that number with ACTION_CALL.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-1234", call.getDataString());

		settings.findViewById(R.id.about_us_layout).performClick();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity())
				.setup().get();
		about.findViewById(R.id.arrow_back_btn).performClick();
		assertTrue(about.isFinishing());

		settings.findViewById(R.id.feedback_layout).performClick();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// An empty feedback text is refused with a toast and sends nothing.
		feedback.findViewById(R.id.submit_btn).performClick();
		assertEquals("信息不能为空哦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("很好用");
		feedback.findViewById(R.id.submit_btn).performClick();
		// Non-empty feedback is posted, and the success toast arrives after the server answers.
		StartTest.awaitToast("意见反馈成功！");

		// Exit closes settings and the still-open feedback screen, deletes the stored user and
		// opens the login screen.
		settings.findViewById(R.id.exit_btn).performClick();
		assertTrue(settings.isFinishing());
		assertTrue(feedback.isFinishing());
		assertNull(DbUtils.create(settings, "user").findAll(UserBean.class));
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
