/*
 * Robolectric tests against AppServer, reached through TestServer on the app's configured host.
 * One test walks the account result codes of register, login and find_password. Another checks the
 * month reports for a user with no records. The last logs in with the app's own HttpUtils client,
 * NetConfig URLs and login parser. The server is started once and keeps its users across tests, so
 * each test registers its own phone number.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.bluetoothproject.TestServer;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.net.NetConfig;
import com.example.bluetoothproject.util.JsonResultInterface;
import com.example.bluetoothproject.util.JsonResultToList;
import com.example.bluetoothproject.util.MD5;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppServerTest {

	/**
	 * Reads "code" as a string from the reply's JSON. A reply that is not JSON throws here.
	 */
	private static String code(String reply) throws Exception {
		return new org.json.JSONObject(reply).getString("code");
	}

	@Test
	public void accountRules() throws Exception {
		String pwd = new MD5().getMD5Str("secret");
		// The steps depend on server state, so their order matters. Registering twice gives "1"
		// then "3", and a missing password gives "4". A wrong login password gives "2".
		// find_password gives "3" for an unknown user, "2" when the new password equals the
		// current one, and "1" for a different one. That new password is then accepted at login.
		assertEquals("1", code(TestServer.post("Index/register/", "user_name", "13900000001", "password", pwd)));
		assertEquals("3", code(TestServer.post("Index/register/", "user_name", "13900000001", "password", pwd)));
		assertEquals("4", code(TestServer.post("Index/register/", "user_name", "13900000002")));
		assertEquals("2", code(TestServer.post("Index/login/", "user_name", "13900000001", "password", "wrong")));
		assertEquals("3", code(TestServer.post("Index/find_password/", "user_name", "13900009999", "new_user_password", pwd)));
		assertEquals("2", code(TestServer.post("Index/find_password/", "user_name", "13900000001", "new_user_password", pwd)));
		assertEquals("1", code(TestServer.post("Index/find_password/", "user_name", "13900000001", "new_user_password", "x")));
		assertEquals("1", code(TestServer.post("Index/login/", "user_name", "13900000001", "password", "x")));
	}

	@Test
	public void aMonthWithoutRecordsIsTenPeriodsOfZero() throws Exception {
		TestServer.post("Index/register/", "user_name", "13900000004", "password", "p");
		// The registration reply is not checked. The user id comes from userinfo.user_id in the
		// login reply.
		String id = new org.json.JSONObject(TestServer.post("Index/login/", "user_name", "13900000004", "password", "p"))
				.getJSONObject("userinfo").getString("user_id");
		org.json.JSONObject runs = new org.json.JSONObject(
				TestServer.post("Index/month_record/", "user_id", id, "year", "2026", "month", "10"));
		org.json.JSONObject nights = new org.json.JSONObject(
				TestServer.post("Index/sleep_month_record/", "user_id", id, "year", "2026", "month", "10"));
		assertEquals("1", runs.getString("code"));
		// Even with no records the month holds ten sport entries, down to the last one at index 9,
		// each with distance "0". Sleep hours read "0h0m".
		assertEquals(10, runs.getJSONArray("sport").length());
		assertEquals("0", runs.getJSONArray("sport").getJSONObject(9).getString("distance"));
		assertEquals("0h0m", nights.getJSONArray("hour").getJSONObject(0).getString("hour"));
	}

	@Test
	public void loginThroughTheAppsClientAndParser() throws Exception {
		TestServer.post("Index/register/", "user_name", "13900000003", "password", "p");
		// A one-element final array lets the anonymous callback hand the parsed user back to the
		// test.
		final UserBean[] user = new UserBean[1];
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_name", "13900000003");
		params.addBodyParameter("password", "p");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.LoginUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						JsonResultToList.getLoginSuccessResult(info.result, new JsonResultInterface.ServerLoginResult() {
							@Override
							public void getLoginResult(UserBean userBean, String code) {
								user[0] = userBean;
							}
						});
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
		// await pumps the main looper, because the reply and the parser's callback run there.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return user[0] != null;
			}
		});
		assertEquals("13900000003", user[0].getUser_phone());
		// This confirms that the client's base URL points at the local server started by
		// TestServer.
		assertTrue(NetConfig.ServiceUrl.startsWith("http://127.0.0.1:"));
	}
}
