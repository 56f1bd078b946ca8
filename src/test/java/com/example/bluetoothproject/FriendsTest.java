/*
 * Tests the friend features against the test server. Other users are created through the server
 * API; nearby users are found on the map, friends are paged and deleted, and the ranking is sorted
 * by distance or speed. awaitRows is shared by other tests: it polls until a list holds an exact
 * number of data rows and then lays it out.
 */
package com.example.bluetoothproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bluetoothproject.bean.NearFriendsBean;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.MD5;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/** Another user of the app, with a nickname; returns the user's id. */
	static String otherUser(String phone, String nickname) throws Exception {
		// Registers with the MD5 of "x", logs in to read user_id from userinfo, then saves the
		// nickname with a fixed sex.
		TestServer.post("Index/register/", "user_name", phone, "password", new MD5().getMD5Str("x"));
		String id = new JSONObject(TestServer.post("Index/login/", "user_name", phone, "password", new MD5().getMD5Str("x")))
				.getJSONObject("userinfo").getString("user_id");
		TestServer.post("Index/save_user_info/", "user_id", id, "user_nikename", nickname, "user_sex", "女");
		return id;
	}

	/**
	 * Header and footer views are left out of the count; a 480 x 4000 layout is tall enough that
	 * every row gets a child view.
	 */
	static ListView awaitRows(Activity a, final int rows) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.listview);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
						- list.getFooterViewsCount() == rows;
			}
		});
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	@Test
	public void nearbyUsersOnTheMapAndAddingOne() throws Exception {
		StartTest.loggedIn("13300000001");
		String other = otherUser("13300000002", "跑友");
		TestServer.post("Content/update_address/", "user_id", other, "user_now_address", "西湖", "user_jingdu", "120.0",
				"user_weidu", "30.0");
		// The network provider is enabled before the first screen starts so that it can get a
		// location.
		RunTest.locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		RunningFirstActivity first = Robolectric.buildActivity(RunningFirstActivity.class).setup().get();
		first.findViewById(R.id.near_image).performClick();
		Intent open = shadowOf(first).getNextStartedActivity();
		final NearFriendsMapActivity near = Robolectric.buildActivity(NearFriendsMapActivity.class, open).setup().get();
		// The fix is placed at the same coordinates saved for the other user.
		RunTest.fix(LocationManager.NETWORK_PROVIDER, 30.0, 120.0);
		final View map = near.findViewById(R.id.map);
		// The tap at the map centre is repeated until the map screen starts another activity,
		// because the map may not be ready on the first tries.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
				map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
				return shadowOf(near).peekNextStartedActivity() != null;
			}
		});
		open = shadowOf(near).getNextStartedActivity();
		NearFriendsBean user = (NearFriendsBean) open.getSerializableExtra("NearUser");
		assertEquals(other, user.getUser_id());

		AddFriendDetailActivity detail = Robolectric.buildActivity(AddFriendDetailActivity.class, open).setup().get();
		assertEquals("跑友", ((TextView) detail.findViewById(R.id.friend_nickname)).getText().toString());
		detail.findViewById(R.id.add_friend_btn).performClick();
		StartTest.awaitToast("添加好友成功");
		// A second add of the same user gets a different toast.
		detail.findViewById(R.id.add_friend_btn).performClick();
		StartTest.awaitToast("已经添加过了");
	}

	@Test
	public void friendsListPagedDeletedAndAFriendsDetails() throws Exception {
		UserBean me = StartTest.loggedIn("13300000010");
		// Eleven friends are added on the server, one more than the first page shows.
		for (int i = 0; i < 11; i++) {
			TestServer.post("Content/add_friends/", "user_id", me.getId(), "friends_id",
					otherUser("133000001" + (10 + i), "友" + i));
		}
		MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
		ListView list = awaitRows(friends, 10);
		// Clicking the last laid-out child loads the next page, which brings the count to 11.
		list.getChildAt(list.getChildCount() - 1).performClick();
		list = awaitRows(friends, 11);

		list.getChildAt(1).findViewById(R.id.myfriend_delete).performClick();
		list = awaitRows(friends, 10);
		// The server list, asked for up to 20, confirms that the delete reached it.
		assertEquals(10, new JSONObject(TestServer.post("Content/friends_list/", "user_id", me.getId(), "page", "1",
				"pagesize", "20")).getJSONArray("user_info").length());

		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent open = shadowOf(friends).getNextStartedActivityForResult().intent;
		final FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, open).setup().get();
		StartTest.awaitText(detail, R.id.friend_nickname, "友1");
		detail.findViewById(R.id.delete_friend_btn).performClick();
		// The detail screen finishes after deleting; its result is then handed to the list by
		// hand, and the list drops to 9 rows.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		shadowOf(friends).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		awaitRows(friends, 9);
	}

	@Test
	public void rankingByDistanceAndBySpeed() throws Exception {
		// With nobody logged in, the ranking shows the no-data toast exactly once.
		Robolectric.buildActivity(FriendsRankingActivity.class).setup();
		StartTest.awaitToast("没数据哦！");
		assertEquals(1, ShadowToast.shownToastCount());
		UserBean me = StartTest.loggedIn("13300000030");
		String far = otherUser("13300000031", "远");
		String fast = otherUser("13300000032", "快");
		TestServer.post("Content/add_friends/", "user_id", me.getId(), "friends_id", far);
		TestServer.post("Content/add_friends/", "user_id", me.getId(), "friends_id", fast);
		// One friend ran 9000 at speed 8 and the other 3000 at speed 15, so the two orders differ.
		TestServer.post("Index/run_count/", "user_id", far, "start_time", "1", "end_time", "2", "long", "9000", "run_speed", "8");
		TestServer.post("Index/run_count/", "user_id", fast, "start_time", "1", "end_time", "2", "long", "3000", "run_speed", "15");
		MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
		friends.findViewById(R.id.rank_pic).performClick();
		FriendsRankingActivity ranking = Robolectric.buildActivity(FriendsRankingActivity.class,
				shadowOf(friends).getNextStartedActivity()).setup().get();
		// There are three rows: the two friends and the logged-in user; by distance the 9000 run
		// is ranked "1".
		ListView list = awaitRows(ranking, 3);
		assertEquals("远", ((TextView) list.getChildAt(0).findViewById(R.id.friends_name)).getText().toString());
		assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.rank_image)).getText().toString());
		assertEquals(R.drawable.yhpm_hy, shadowOf(list.getChildAt(2).findViewById(R.id.rank_image).getBackground())
				.getCreatedFromResId());
		// Switching to speed reloads the list, and the faster friend comes first.
		ranking.findViewById(R.id.speed_btn).performClick();
		StartTest.awaitToast("查询成功！");
		ShadowToast.reset();
		list = awaitRows(ranking, 3);
		assertEquals("快", ((TextView) list.getChildAt(0).findViewById(R.id.friends_name)).getText().toString());
	}
}
