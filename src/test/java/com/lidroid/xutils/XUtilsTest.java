/*
 * Robolectric tests of the bundled xUtils code. DbUtils stores beans in a named database, and
 * HttpUtils posts to a local JDK HttpServer and calls back on the main looper. Recorder captures
 * whichever callback fires, along with its thread. Its await pumps the main looper, because the
 * replies are only delivered there.
 */
package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.example.bluetoothproject.bean.DayData;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.db.UserInfoDb;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XUtilsTest {

	@Test
	public void storeFindsObjectsAgainReplacesByIdAndDrops() throws Exception {
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "user");
		// Before anything is saved, findAll returns null, not an empty list.
		assertNull(db.findAll(UserBean.class));
		UserBean user = new UserBean();
		user.setId("7");
		user.setUser_name("13800000000");
		UserInfoDb.saveUserInfoToDB(db, user);
		user.setUser_nikename("Li");
		// The bean has the same id "7", so this replaces the stored row instead of adding one. The
		// one row that remains holds both the name and the nickname.
		db.saveOrUpdate(user);
		List<UserBean> users = db.findAll(UserBean.class);
		assertEquals(1, users.size());
		assertEquals("13800000000", users.get(0).getUser_name());
		assertEquals("Li", users.get(0).getUser_nikename());
		db.dropTable(UserBean.class);
		// Once the table is dropped, findAll is back to null.
		assertNull(db.findAll(UserBean.class));

		DbUtils sport = DbUtils.create(RuntimeEnvironment.getApplication(), "SportInfo");
		DayData day = new DayData();
		day.setCurrentStep(1200);
		day.setDistance(800.5f);
		sport.saveOrUpdate(day);
		// A second DayData with nothing set becomes its own row. The list comes back in insertion
		// order, so the filled-in day is at index 0.
		sport.saveOrUpdate(new DayData());
		List<DayData> days = sport.findAll(DayData.class);
		assertEquals(2, days.size());
		assertEquals(1200, days.get(0).getCurrentStep());
		assertEquals(800.5f, days.get(0).getDistance(), 0f);
	}

	@Test
	public void postReachesTheServerAndAnswersOnTheMainThread() throws Exception {
		// Port 0 lets the system pick a free port, which is read back to build base.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (int b; (b = in.read()) >= 0;) {
					body.write(b);
				}
				// The handler echoes the query and the raw form body, joined by "|", so the test
				// sees exactly what the client sent.
				byte[] reply = (ex.getRequestURI().getQuery() + "|" + body.toString("UTF-8")).getBytes("UTF-8");
				// The length is sent with the headers before the body is written. The path
				// /missing answers 404 so that the call reaches onFailure.
				ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
				ex.getResponseBody().write(reply);
				ex.close();
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_name", "张三");
			Recorder ok = new Recorder();
			// The body parameter arrives as UTF-8 percent-encoding: 张三 becomes %E5%BC%A0%E4%B8%89.
			new HttpUtils().send(HttpRequest.HttpMethod.POST, base + "/login?x=1", params, ok);
			Recorder failed = new Recorder();
			new HttpUtils().send(HttpRequest.HttpMethod.POST, base + "/missing", failed);
			// await does not throw on timeout. A callback that never arrives shows up as a failed
			// assertion below instead.
			ok.await();
			failed.await();
			assertEquals("x=1|user_name=%E5%BC%A0%E4%B8%89", ok.result);
			// Success is delivered on the main looper's thread, not on the request's background
			// thread.
			assertSame(Looper.getMainLooper().getThread(), ok.thread);
			assertNull(failed.result);
			assertNotNull(failed.error);
		} finally {
			// Runs even when an assertion fails, so the port is released. stop(0) does not wait
			// for open exchanges.
			server.stop(0);
		}
	}

	/**
	 * Each callback sets thread last. A non-null thread therefore marks that the callback has
	 * finished writing.
	 */
	static class Recorder extends RequestCallBack<String> {
		String result;
		HttpException error;
		Thread thread;

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			result = info.result;
			thread = Thread.currentThread();
		}

		@Override
		public void onFailure(HttpException e, String msg) {
			error = e;
			thread = Thread.currentThread();
		}

		void await() throws InterruptedException {
			long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
			// The loop stops at the first callback or after 10 seconds, whichever comes first.
			while (thread == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		}
	}
}
