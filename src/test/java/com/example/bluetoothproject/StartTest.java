/*
 * Robolectric tests of the entry screens: the launcher, registration and password reset with an
 * SMS code, login, and the home screen's side menu and incoming-call switch. The static helpers
 * are shared with RunTest, SettingsTest and SleepTest. The await helpers poll through
 * `TestServer.await` until a condition holds, because server replies arrive on other threads.
 * `loggedIn` registers a phone through `TestServer` with the password "secret1", logs in through
 * LoginActivity and returns the UserBean the app stored in its "user" database. Later tests rely
 * on that password when changing it.
 */
package com.example.bluetoothproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.example.bluetooth.service.BtSerializeation;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.MD5;
import com.example.bluetoothproject.util.SharePreferenceUtil;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The wait uses peek, which leaves the intent queued. The get at the end then removes and
	 * returns the intent that ended the wait.
	 */
	static Intent awaitStarted(final Activity a) throws Exception {
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Only the latest toast is compared, so the text must be the last toast shown.
	 */
	static void awaitToast(final String text) throws Exception {
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Unlike SleepTest's version, this one does not advance the main looper while polling.
	 */
	static void awaitText(final Activity a, final int id, final String text) throws Exception {
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((android.widget.TextView) a.findViewById(id)).getText().toString());
			}
		});
	}

	/** Registers and logs in through the server stand-in; the user is stored as the app stores it. */
	static UserBean loggedIn(String phone) throws Exception {
		// The password is sent as its MD5, as the app sends it, so the login below matches.
		TestServer.post("Index/register/", "user_name", phone, "password", new MD5().getMD5Str("secret1"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_name_edit, phone);
		type(login, R.id.login_pwd_edit, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		// Login starts its next screen only after the server accepts it. The first stored row is
		// then the logged-in user.
		awaitStarted(login);
		return DbUtils.create(RuntimeEnvironment.getApplication(), "user").findAll(UserBean.class).get(0);
	}

	@Test
	public void launcherOpensLoginAndAStoredUserSkipsIt() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity matching MAIN plus LAUNCHER in this package is the launcher.
		String launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0)
				.activityInfo.name;
		assertEquals(LoginActivity.class.getName(), launcher);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With no stored user, login stays put.
		assertNull(shadowOf(login).getNextStartedActivity());

		UserBean user = new UserBean();
		user.setId("9");
		// Any stored user, here one with only an id, makes login skip to the welcome screen, which
		// then starts the home screen.
		DbUtils.create(RuntimeEnvironment.getApplication(), "user").saveOrUpdate(user);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainWelcome.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		MainWelcome welcome = Robolectric.buildActivity(MainWelcome.class).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		String phone = "13700000001";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register_username).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.register_btn).performClick();
		// An empty phone number is refused at once, before any request.
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(register, R.id.login_name_edit, phone);
		register.findViewById(R.id.send_auth_code_btn).performClick();
		awaitToast("发送成功");
		// The server keeps each SMS it sends. The code is the digits between braces in the first
		// message to this phone.
		Matcher code = Pattern.compile("\\{(\\d+)\\}").matcher(TestServer.get().smsTo(phone).get(0));
		assertTrue(code.find());
		type(register, R.id.password_write_edit, "secret1");
		type(register, R.id.confirm_pwd_edit, "secret1");
		// The wrong code is chosen to always differ from the real one: "1111" if the real code is
		// "0000", otherwise "0000".
		type(register, R.id.auth_code_edit, "0000".equals(code.group(1)) ? "1111" : "0000");
		register.findViewById(R.id.register_btn).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(register, R.id.auth_code_edit, code.group(1));
		register.findViewById(R.id.register_btn).performClick();
		// A successful registration reopens login with the phone and password as "name" and "pwd"
		// extras.
		Intent back = awaitStarted(register);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(phone, back.getStringExtra("name"));
		assertEquals("secret1", back.getStringExtra("pwd"));
	}

	@Test
	public void logInStoresTheUserAndAWrongPasswordFails() throws Exception {
		TestServer.post("Index/register/", "user_name", "13700000002", "password", new MD5().getMD5Str("secret1"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_name_edit, "13700000002");
		type(login, R.id.login_pwd_edit, "wrong");
		login.findViewById(R.id.login_btn).performClick();
		awaitToast("登录失败");
		// A failed login stores no user, so the table reads back as null.
		assertNull(DbUtils.create(login, "user").findAll(UserBean.class));

		// Logging in with the right password stores the user with the phone as user_phone.
		UserBean user = loggedIn("13700000002");
		assertEquals("13700000002", user.getUser_phone());
	}

	@Test
	public void resetAForgottenPasswordWithTheSmsCode() throws Exception {
		String phone = "13700000003";
		TestServer.post("Index/register/", "user_name", phone, "password", new MD5().getMD5Str("secret1"));
		ForgetPassWordActivity forget = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
		type(forget, R.id.login_name_edit, phone);
		forget.findViewById(R.id.send_auth_code_btn).performClick();
		awaitToast("注册码发送成功");
		Matcher code = Pattern.compile("\\{(\\d+)\\}").matcher(TestServer.get().smsTo(phone).get(0));
		assertTrue(code.find());
		type(forget, R.id.password_write_edit, "newpass1");
		type(forget, R.id.confirm_pwd_edit, "newpass1");
		// Same trick as in registration: a code sure to be wrong is refused first.
		type(forget, R.id.auth_code_edit, "0000".equals(code.group(1)) ? "1111" : "0000");
		forget.findViewById(R.id.reset_pwd_btn).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.auth_code_edit, code.group(1));
		forget.findViewById(R.id.reset_pwd_btn).performClick();
		awaitToast("成功");
		// After the reset, the server accepts the MD5 of the new password.
		assertEquals("1", new org.json.JSONObject(TestServer.post("Index/login/", "user_name", phone, "password",
				new MD5().getMD5Str("newpass1"))).getString("code"));
	}

	@Test
	public void homeScreenSideMenuAndIncomingCallSwitch() throws Exception {
		// The band's address is saved before the home screen opens, so the screen binds the
		// service and reports the band as bound in a toast.
		SharePreferenceUtil.setDeviceAddress(RuntimeEnvironment.getApplication(), ShadowBand.ADDRESS, "blue_add");
		ShadowBand.bindableService();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
		ShadowBand band = new ShadowBand();
		band.accept();

		android.view.View menuRow = main.findViewById(R.id.setting_layout);
		// The side menu is the row's grandparent. It stays hidden until the menu image is clicked.
		assertEquals(android.view.View.GONE, ((android.view.View) menuRow.getParent().getParent()).getVisibility());
		main.findViewById(R.id.menu_image).performClick();
		assertTrue(((android.view.View) menuRow.getParent().getParent()).isShown());
		menuRow.performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.missing_call_notice_layout).performClick();
		assertEquals(MissingCallNoticeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		((ToggleButton) main.findViewById(R.id.toggle_btn)).setChecked(true);
		// Switching on writes the incoming-call command for the sample number to the band and
		// saves "Calling" as "1".
		assertArrayEquals(BtSerializeation.notifyIncommingCall("13000000000"), band.written());
		assertEquals("1", SharePreferenceUtil.getDeviceAddress(main, "Calling"));
		((ToggleButton) main.findViewById(R.id.toggle_btn)).setChecked(false);
		org.robolectric.android.controller.ActivityController<MainActivity> again =
				Robolectric.buildActivity(MainActivity.class).setup();
		// After switching off, a new home screen reads the switch back as off.
		assertFalse(((ToggleButton) again.get().findViewById(R.id.toggle_btn)).isChecked());
		int unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size();
		again.destroy();
		// Destroying the home screen unbinds exactly one service connection.
		assertEquals(unbound + 1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}
}
