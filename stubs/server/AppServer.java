/*
 * Stand-in for the app's PHP server (index.php/App/...), the SMS gateway (/sms) and the image host,
 * none of which can be had here: one small HTTP server, JDK only, keeping its data in memory for its
 * lifetime. It answers with the keys and codes the app reads, computed from what it stores; every value
 * is a JSON string, and a field never set is "". The after-sales phone and the events come from
 * stubs/server/data.properties, the events' placeholder images from stubs/server/img/.
 *
 * Start from the project's root:  java stubs/server/AppServer.java [port]   (default 8080)
 * Tests start it in-process with AppServer.start(0).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer implements HttpHandler {

	private static final String[] USER_KEYS = { "user_id", "openid", "user_name", "user_password", "user_nikename",
			"user_head_img", "user_phone", "user_sex", "user_area", "user_jingdu", "user_weidu", "user_last_time",
			"user_create_time", "user_age", "user_birth", "user_sh", "user_step_number", "user_sleep", "user_height",
			"user_weight" };
	private static final String[] NIGHT_KEYS = { "sleep_time", "sleep_data", "sleep_start", "sleep_end", "sleep_sd",
			"sleep_qd", "sleep_total", "sleep_date", "sleep_lock_time" };

	private final HttpServer http;
	private final Properties data = new Properties();
	private final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	private final List<Map<String, String>> runs = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> nights = new ArrayList<Map<String, String>>();
	private final Set<String> friendships = new HashSet<String>();
	private final Set<String> joins = new HashSet<String>();
	private final List<String[]> feedback = new ArrayList<String[]>();
	private final Map<String, List<String>> sms = new HashMap<String, List<String>>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();

	private AppServer(int port) throws IOException {
		File file = new File("stubs/server/data.properties");
		if (file.exists()) {
			InputStreamReader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
			data.load(in);
			in.close();
		}
		File[] placeholders = new File("stubs/server/img").listFiles();
		for (File f : placeholders == null ? new File[0] : placeholders) {
			images.put("/img/" + f.getName(), Files.readAllBytes(f.toPath()));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
	}

	public static AppServer start(int port) throws IOException {
		return new AppServer(port);
	}

	public static void main(String[] args) throws IOException {
		AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		String host = "http://127.0.0.1:" + server.port();
		System.out.println("Server on " + host + ": run the app with -Dapp.host=" + host + " -Dapp.image.host=" + host
				+ " -Dapp.sms.host=" + host);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The text messages sent to a phone through the SMS gateway, oldest first. */
	public synchronized List<String> smsTo(String phone) {
		List<String> list = sms.get(phone);
		return list == null ? Collections.<String>emptyList() : new ArrayList<String>(list);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			Map<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
			byte[] body;
			String type = "application/json; charset=utf-8";
			synchronized (this) {
				if (path.startsWith("/index.php/App/")) {
					String route = path.substring("/index.php/App/".length()).replaceAll("/$", "");
					if (route.startsWith("Content/act_content/act_id/")) {
						type = "text/html; charset=utf-8";
						body = actContent(route.substring(route.lastIndexOf('/') + 1)).getBytes("UTF-8");
					} else {
						Object reply = api(route, p);
						if (reply == null) {
							send(ex, 404, "text/plain", "no such endpoint".getBytes("UTF-8"));
							return;
						}
						body = json(reply).getBytes("UTF-8");
					}
				} else if (path.equals("/sms")) {
					type = "text/plain; charset=utf-8";
					body = sendSms(p.get("m"), p.get("c")).getBytes("UTF-8");
				} else if (images.containsKey(path)) {
					type = path.endsWith(".png") ? "image/png" : "image/jpeg";
					body = images.get(path);
				} else {
					send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
					return;
				}
			}
			send(ex, 200, type, body);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private Object api(String route, Map<String, String> p) {
		if (route.equals("Index/register")) {
			return register(p);
		} else if (route.equals("Index/login")) {
			Map<String, String> u = byName(p.get("user_name"));
			if (u == null || !u.get("user_password").equals(p.get("password"))) {
				return code("2");
			}
			u.put("user_last_time", now());
			return code("1", "userinfo", u);
		} else if (route.equals("Index/find_password")) {
			Map<String, String> u = byName(p.get("user_name"));
			String pwd = p.get("new_user_password");
			if (u == null) {
				return code("3");
			} else if (u.get("user_password").equals(pwd)) {
				return code("2");
			}
			u.put("user_password", pwd);
			return code("1");
		} else if (route.equals("Index/up_pass")) {
			Map<String, String> u = users.get(p.get("user_id"));
			if (u == null || empty(p.get("new_user_password"))) {
				return code("2");
			}
			u.put("user_password", p.get("new_user_password"));
			return code("1");
		} else if (route.equals("Index/save_user_info")) {
			Map<String, String> u = users.get(p.get("user_id"));
			if (u == null) {
				return code("0");
			}
			for (String k : new String[] { "user_nikename", "user_sex", "user_age", "user_birth", "user_area",
					"user_height", "user_weight" }) {
				if (p.containsKey(k)) {
					u.put(k, p.get(k));
				}
			}
			return code("1", "userinfo", u);
		} else if (route.equals("Uplode/Uplodeimg")) {
			Map<String, String> u = users.get(p.get("user_id"));
			if (u == null || empty(p.get("img"))) {
				return code("0");
			}
			String path = "/uploads/head_" + u.get("user_id") + "_" + images.size() + "." + p.get("extension");
			images.put(path, Base64.getMimeDecoder().decode(p.get("img")));
			u.put("user_head_img", path);
			return code("1", "path", path);
		} else if (route.equals("Data/sport_target")) {
			Map<String, String> u = users.get(p.get("user_id"));
			if (u == null || empty(p.get("user_step_number"))) {
				return code("0");
			}
			u.put("user_step_number", p.get("user_step_number"));
			return code("1");
		} else if (route.equals("Index/service_phone")) {
			return code("1", "phone", data.getProperty("service_phone", ""));
		} else if (route.equals("Index/feedback")) {
			if (empty(p.get("user_id")) || empty(p.get("texts"))) {
				return code("3");
			} else if (!users.containsKey(p.get("user_id"))) {
				return code("2");
			}
			feedback.add(new String[] { p.get("user_id"), p.get("texts") });
			return code("1");
		} else if (route.equals("Index/sleep_count")) {
			if (!users.containsKey(p.get("user_id"))) {
				return code("0");
			}
			Map<String, String> night = record(p, NIGHT_KEYS);
			night.put("sleep_id", String.valueOf(nights.size() + 1));
			night.put("sleep_user_id", p.get("user_id"));
			// a night of the same date is updated
			for (Map<String, String> old : nightsOf(p.get("user_id"))) {
				if (old.get("sleep_date").equals(night.get("sleep_date"))) {
					night.put("sleep_id", old.get("sleep_id"));
					nights.remove(old);
				}
			}
			nights.add(night);
			return code("1");
		} else if (route.equals("Data/sleep_data")) {
			List<Map<String, String>> list = nightsOf(p.get("user_id"));
			Collections.sort(list, new Comparator<Map<String, String>>() {
				@Override
				public int compare(Map<String, String> a, Map<String, String> b) {
					return b.get("sleep_date").compareTo(a.get("sleep_date"));
				}
			});
			return list.isEmpty() ? code("0") : code("1", "info", list);
		} else if (route.equals("Index/run_count")) {
			return runCount(p);
		} else if (route.equals("Index/today_history")) {
			return history(p.get("user_id"));
		} else if (route.equals("Index/month_record") || route.equals("Index/sleep_month_record")) {
			return month(route.equals("Index/month_record"), p);
		}
		return friendsApi(route, p);
	}

	private Object friendsApi(String route, Map<String, String> p) {
		String me = p.get("user_id");
		if (route.equals("Content/update_address")) {
			Map<String, String> u = users.get(me);
			if (u == null) {
				return code("0");
			}
			u.put("user_now_address", value(p.get("user_now_address")));
			u.put("user_jingdu", value(p.get("user_jingdu")));
			u.put("user_weidu", value(p.get("user_weidu")));
			return code("1");
		} else if (route.equals("Content/fujin")) {
			return nearby(me);
		} else if (route.equals("Content/add_friends")) {
			String other = p.get("friends_id");
			if (!users.containsKey(me) || !users.containsKey(other) || me.equals(other)) {
				return code("0");
			}
			return code(friendships.add(me + ":" + other) | friendships.add(other + ":" + me) ? "1" : "2");
		} else if (route.equals("Content/friends_list")) {
			return friendsList(me, Integer.parseInt(p.get("page")), Integer.parseInt(p.get("pagesize")));
		} else if (route.equals("Content/friends_detail")) {
			Map<String, String> u = users.get(p.get("friends_id"));
			return u == null ? code("0") : code("1", "friends_info", u);
		} else if (route.equals("Content/delete_friends")) {
			String other = p.get("friends_id");
			boolean removed = friendships.remove(me + ":" + other) | friendships.remove(other + ":" + me);
			return code(removed ? "1" : "0");
		} else if (route.equals("Index/friend_sort")) {
			return friendSort(me, "2".equals(p.get("type")));
		} else if (route.equals("Content/act_list")) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (String id : events()) {
				list.add(event(id));
			}
			return list.isEmpty() ? code("0") : code("1", "info", list);
		} else if (route.equals("Content/act_detail")) {
			if (!events().contains(p.get("act_id"))) {
				return code("0");
			}
			Map<String, String> e = event(p.get("act_id"));
			e.put("is_join", joins.contains(me + ":" + p.get("act_id")) ? "1" : "0");
			return code("1", "act_detail", e);
		} else if (route.equals("Content/act_join")) {
			if (!users.containsKey(me) || !events().contains(p.get("act_id"))) {
				return code("0");
			}
			return code(joins.add(me + ":" + p.get("act_id")) ? "1" : "2");
		}
		return null;
	}

	private Object register(Map<String, String> p) {
		String name = p.get("user_name");
		if (empty(name) || empty(p.get("password"))) {
			return code("4");
		} else if (byName(name) != null) {
			return code("3");
		}
		Map<String, String> u = new LinkedHashMap<String, String>();
		for (String k : USER_KEYS) {
			u.put(k, "");
		}
		u.put("user_id", String.valueOf(users.size() + 1));
		u.put("user_name", name);
		u.put("user_phone", name);
		u.put("user_password", p.get("password"));
		u.put("user_create_time", now());
		u.put("user_step_number", "10000");
		u.put("user_height", "170");
		u.put("user_weight", "60");
		u.put("user_now_address", "");
		users.put(u.get("user_id"), u);
		return code("1");
	}

	private Object runCount(Map<String, String> p) {
		if (!users.containsKey(p.get("user_id"))) {
			return code("0");
		}
		Map<String, String> run = new LinkedHashMap<String, String>();
		run.put("run_id", String.valueOf(runs.size() + 1));
		run.put("run_user_id", p.get("user_id"));
		run.put("run_start_time", value(p.get("start_time")));
		run.put("run_end_time", value(p.get("end_time")));
		run.put("run_long", value(p.get("long")));
		run.put("run_cont", value(p.get("cont")));
		run.put("run_lock_time", now());
		run.put("run_speed", value(p.get("run_speed")));
		run.put("run_kall", value(p.get("kall")));
		runs.add(run);
		return code("1");
	}

	private Object history(String userId) {
		List<Map<String, String>> list = runsOf(userId);
		if (list.isEmpty()) {
			return code("0");
		}
		double kall = 0;
		long metres = 0;
		for (Map<String, String> r : list) {
			kall += number(r.get("run_kall"));
			metres += (long) number(r.get("run_long"));
		}
		Map<String, Object> reply = code("1");
		reply.put("kall", String.valueOf(Math.round(kall)));
		reply.put("long", String.valueOf(metres));
		reply.put("count", String.valueOf(list.size()));
		reply.put("list", list);
		return reply;
	}

	/** Ten periods of three days (the tenth takes the rest), each the per-day average of that period (0 without records). */
	private Object month(boolean sport, Map<String, String> p) {
		int year = Integer.parseInt(p.get("year"));
		int month = Integer.parseInt(p.get("month"));
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		double[] perDay = new double[days + 1];
		SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
		for (Map<String, String> r : sport ? runsOf(p.get("user_id")) : nightsOf(p.get("user_id"))) {
			String date = sport ? ymd.format(new Date((long) number(r.get("run_start_time")) * 1000))
					: r.get("sleep_time");
			if (date.startsWith(String.format("%04d-%02d-", year, month))) {
				perDay[Integer.parseInt(date.substring(8, 10))] += sport ? number(r.get("run_long"))
						: minutes(r.get("sleep_total"));
			}
		}
		List<Map<String, String>> periods = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 10; i++) {
			int from = i * 3 + 1, to = i == 9 ? days : from + 2;
			double sum = 0;
			for (int d = from; d <= to; d++) {
				sum += perDay[d];
			}
			long avg = Math.round(sum / (to - from + 1));
			Map<String, String> entry = new LinkedHashMap<String, String>();
			if (sport) {
				entry.put("distance", String.valueOf(avg));
			} else {
				entry.put("hour", avg / 60 + "h" + avg % 60 + "m");
			}
			periods.add(entry);
		}
		return code("1", sport ? "sport" : "hour", periods);
	}

	private Object nearby(String me) {
		final Map<String, String> self = users.get(me);
		if (self == null || empty(self.get("user_jingdu"))) {
			return code("0");
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> u : users.values()) {
			if (!u.get("user_id").equals(me) && !empty(u.get("user_jingdu")) && !empty(u.get("user_weidu"))) {
				list.add(u);
			}
		}
		Collections.sort(list, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Double.compare(distance(self, a), distance(self, b));
			}
		});
		return list.isEmpty() ? code("0") : code("1", "list", list);
	}

	private Object friendsList(String me, int page, int size) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> u : users.values()) {
			if (friendships.contains(me + ":" + u.get("user_id"))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("user_id", Integer.valueOf(u.get("user_id")));
				row.put("friend_id", Integer.valueOf(u.get("user_id")));
				row.put("user_name", u.get("user_name"));
				row.put("user_nikename", u.get("user_nikename"));
				row.put("user_sex", u.get("user_sex"));
				row.put("user_head_img", u.get("user_head_img"));
				list.add(row);
			}
		}
		int from = Math.max(0, (page - 1) * size);
		if (from >= list.size()) {
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("code", 0);
			return reply;
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", 1);
		reply.put("user_info", list.subList(from, Math.min(list.size(), from + size)));
		return reply;
	}

	private Object friendSort(String me, final boolean bySpeed) {
		if (!users.containsKey(me)) {
			return code("0");
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> u : users.values()) {
			String id = u.get("user_id");
			if (id.equals(me) || friendships.contains(me + ":" + id)) {
				double metres = 0, speed = 0;
				for (Map<String, String> r : runsOf(id)) {
					metres += number(r.get("run_long"));
					speed = Math.max(speed, number(r.get("run_speed")));
				}
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("user_id", id);
				row.put("user_nikename", u.get("user_nikename"));
				row.put("user_head_img", u.get("user_head_img"));
				row.put("user_sex", u.get("user_sex"));
				row.put("run_long", String.valueOf(Math.round(metres)));
				row.put("run_speed", String.format("%.2f", speed));
				list.add(row);
			}
		}
		Collections.sort(list, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				String k = bySpeed ? "run_speed" : "run_long";
				return Double.compare(number(b.get(k)), number(a.get(k)));
			}
		});
		return code("1", "sort", list);
	}

	private String actContent(String id) {
		return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + data.getProperty("event." + id + ".title", "")
				+ "</h3><p>" + data.getProperty("event." + id + ".text", "") + "</p></body></html>";
	}

	private String sendSms(String phone, String text) {
		if (empty(phone) || empty(text)) {
			return "-1";
		}
		if (!sms.containsKey(phone)) {
			sms.put(phone, new ArrayList<String>());
		}
		sms.get(phone).add(text);
		System.out.println("SMS to " + phone + ": " + text);
		return "0";
	}

	private List<String> events() {
		List<String> ids = new ArrayList<String>();
		for (String id : data.getProperty("events", "").split(",")) {
			if (id.trim().length() > 0) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	private Map<String, String> event(String id) {
		Map<String, String> e = new LinkedHashMap<String, String>();
		e.put("act_id", id);
		for (String k : new String[] { "img", "title", "start", "end", "address" }) {
			e.put("act_" + k, data.getProperty("event." + id + "." + k, ""));
		}
		return e;
	}

	private List<Map<String, String>> runsOf(String userId) {
		return of(runs, "run_user_id", userId);
	}

	private List<Map<String, String>> nightsOf(String userId) {
		return of(nights, "sleep_user_id", userId);
	}

	/** The records whose owner key holds that user's id. */
	private static List<Map<String, String>> of(List<Map<String, String>> records, String key, String userId) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : records) {
			if (r.get(key).equals(userId)) {
				list.add(r);
			}
		}
		return list;
	}

	private Map<String, String> byName(String name) {
		for (Map<String, String> u : users.values()) {
			if (u.get("user_name").equals(name)) {
				return u;
			}
		}
		return null;
	}

	private static double distance(Map<String, String> a, Map<String, String> b) {
		double dx = number(a.get("user_jingdu")) - number(b.get("user_jingdu"));
		double dy = number(a.get("user_weidu")) - number(b.get("user_weidu"));
		return dx * dx + dy * dy;
	}

	/** "7h:12m" or "7h12m" -> minutes. */
	private static int minutes(String total) {
		Matcher m = Pattern.compile("(\\d+)h\\D*(\\d+)m").matcher(value(total));
		return m.find() ? Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)) : 0;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static Map<String, String> record(Map<String, String> p, String[] keys) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (String k : keys) {
			r.put(k, value(p.get(k)));
		}
		return r;
	}

	private static Map<String, Object> code(String code, Object... more) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		for (int i = 0; i < more.length; i += 2) {
			m.put((String) more[i], more[i + 1]);
		}
		return m;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String value(String s) {
		return s == null ? "" : s;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		if (o instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		} else if (o instanceof List) {
			sb.append('[');
			for (Object item : (List<?>) o) {
				sb.append(sb.length() > 1 ? "," : "").append(json(item));
			}
			return sb.append(']').toString();
		} else if (o instanceof Number) {
			return o.toString();
		}
		sb.append('"');
		for (char ch : value((String) o).toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	private static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
