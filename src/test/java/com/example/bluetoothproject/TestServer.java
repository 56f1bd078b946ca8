package com.example.bluetoothproject;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import server.AppServer;

/** The server stand-in on the port that pom.xml points the app's hosts at, started once. */
public final class TestServer {

	/**
	 * Started at most once and shared by every test in the JVM.
	 */
	private static AppServer server;

	/** Starts the server on that port; null when one already runs there (the README's server). */
	public static synchronized AppServer get() throws Exception {
		if (server == null) {
			try {
				server = AppServer.start(Integer.parseInt(System.getProperty("app.host").replaceAll(".*:", "")));
			} catch (java.net.BindException alreadyRunning) {
				// Leaves server null, so every later call tries to bind again.
				return null;
			}
		}
		return server;
	}

	/** Posts name/value pairs to index.php/App/ + route and returns the reply. */
	public static String post(String route, String... pairs) throws Exception {
		get();
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			// Only values are URL-encoded. An odd number of arguments throws
			// ArrayIndexOutOfBoundsException.
			form.append(i > 0 ? "&" : "").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.host") + "/index.php/App/" + route)
				.openConnection();
		// Writing a body makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		// Throws IOException on an error status, so a failed route fails the test.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			buf.write(b);
		}
		return buf.toString("UTF-8");
	}

	/** Runs the main looper until the condition holds (replies arrive from background threads). */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 seconds. Each pass runs the main looper's queued work, then sleeps so
		// background threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Runs whatever the last check's reply still queued.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
