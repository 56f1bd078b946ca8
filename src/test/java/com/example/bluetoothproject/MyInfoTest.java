/*
 * Tests the profile screen, which is opened from the main screen with a user logged in and a band
 * connected. The tests save the profile to the server and the band, check what the back arrow
 * returns, and release the service when the screen is destroyed. They also upload a head image
 * picked through the Gallery provider and fill the address from the three-level city chooser.
 */
package com.example.bluetoothproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bluetooth.service.BtSerializeation;
import com.example.bluetoothproject.bean.UserBean;
import com.lidroid.xutils.DbUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

	/** The gallery: one picture, as the content provider of a phone's pictures answers. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is registered; each query answers one row whose DATA
		 * column holds this path, whatever the uri.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Returns the controller rather than the activity, so a test can destroy the screen later.
	 */
	static ActivityController<MyInforMationActivity> myInformation(String phone) throws Exception {
		StartTest.loggedIn(phone);
		ShadowBand.connected();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.myInfo_layout).performClick();
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(MyInforMationActivity.class, open).setup();
	}

	@Test
	public void saveToTheServerAndTheBandAndTheEmptyFieldPath() throws Exception {
		final MyInforMationActivity info = myInformation("13100000001").get();
		ShadowBand band = new ShadowBand();
		// The height starts at 170 before anything is edited.
		assertEquals("170", ((TextView) info.findViewById(R.id.my_height_text)).getText().toString());
		((EditText) info.findViewById(R.id.my_nick_text)).setText("小明");
		info.findViewById(R.id.confirm_image).performClick();
		// With only the nickname filled in, confirm is refused.
		assertEquals("信息不能为空哦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		info.findViewById(R.id.my_sex_layout).performClick();
		info.findViewById(R.id.female).performClick();
		info.findViewById(R.id.confirm_btn).performClick();
		info.findViewById(R.id.my_birth_layout).performClick();
		AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.datePicker)).updateDate(1990, 4, 1);
		date.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((TextView) info.findViewById(R.id.my_address_text)).setText("浙江省杭州市西湖区");
		info.findViewById(R.id.confirm_image).performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return info.isFinishing();
			}
		});
		// The age sent to the band is the current year minus the birth year.
		int age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990;
		assertArrayEquals(BtSerializeation.setUserProfile(0, age, 170, 60), band.written());
		assertTrue(((TextView) info.findViewById(R.id.my_birth_text)).getText().toString().startsWith("1990/5/1"));
		JSONObject user = new JSONObject(TestServer.post("Index/login/", "user_name", "13100000001", "password",
				new com.example.bluetoothproject.util.MD5().getMD5Str("secret1"))).getJSONObject("userinfo");
		assertEquals("小明", user.getString("user_nikename"));
		assertEquals("女", user.getString("user_sex"));
		assertTrue(user.getString("user_birth").startsWith("1990/5/1"));
	}

	@Test
	public void backArrowHandsOnTheProfileAndLeavingReleasesTheService() throws Exception {
		ActivityController<MyInforMationActivity> screen = myInformation("13100000004");
		MyInforMationActivity info = screen.get();
		info.findViewById(R.id.arrow_back_btn).performClick();
		// The back arrow returns the profile bytes under the extra key "valule", with age 0
		// because no birth date was set.
		assertArrayEquals(BtSerializeation.setUserProfile(1, 0, 170, 60),
				shadowOf(info).getResultIntent().getByteArrayExtra("valule"));
		// Destroying the screen adds exactly one unbound service connection.
		int unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size();
		screen.destroy();
		assertEquals(unbound + 1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void headImageFromTheGalleryIsUploaded() throws Exception {
		// Writes a 40 x 40 PNG to the cache and registers Gallery under the authority "gallery".
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Gallery.path = picture.getPath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");

		MyInforMationActivity info = myInformation("13100000002").get();
		info.findViewById(R.id.my_head_image).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		ViewGroup items = (ViewGroup) sheet.findViewById(R.id.lLayout_content);
		assertEquals("图库", ((TextView) items.getChildAt(1)).getText().toString());
		items.getChildAt(1).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		StartTest.awaitToast("头像上传成功");
		final DbUtils db = DbUtils.create(info, "user");
		// Polls until the stored user's head image path points under /uploads/.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return db.findAll(UserBean.class).get(0).getUser_head_img().startsWith("/uploads/");
			}
		});
	}

	@Test
	public void cityChoice() throws Exception {
		MyInforMationActivity info = myInformation("13100000003").get();
		info.findViewById(R.id.my_address_layout).performClick();
		Intent open = shadowOf(info).getNextStartedActivityForResult().intent;
		ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, open).setup().get();
		for (String name : new String[] { "浙江省", "杭州市", "西湖区" }) {
			// The list is fetched again on each level because it is refilled after each choice; an
			// item is matched by its text.
			ListView list = (ListView) choose.findViewById(R.id.lv_city);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (name.equals(list.getAdapter().getItem(i))) {
					list.performItemClick(null, i, i);
					break;
				}
			}
		}
		// The chooser finishes with RESULT_CITY; once that result is passed back, the three names
		// are joined into the address.
		assertEquals(ChooseCityActivity.RESULT_CITY, shadowOf(choose).getResultCode());
		shadowOf(info).receiveResult(open, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("浙江省杭州市西湖区", ((TextView) info.findViewById(R.id.my_address_text)).getText().toString());
	}
}
