// Stand-in for the app's server (written from the app's callers): a loopback HTTP server, reached through the JVM's proxy setting, answering by path whatever host the URL names.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import ews.mobile.lushan.utils.JsDes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /ews_server/android.ejf?cmd=… (JsDes 加密的 JSON)，GET /travel/…（版本文件与 files/ 下的文件），
 * 以及公交网站的 /RealtimeQuery、/LineQuery。用户、库存、订单和收藏在运行期间保存在内存中。
 */
public class LushanServer {

	private static final String CITY = "101240203";
	/** 唯一在售的门票产品（ReserveActivity 查询与预订的就是它）与其网上预订价 */
	private static final String TICKET = "402880f63da61b24013da62368c60001";
	private static final int TICKET_PRICE = 160;

	private static LushanServer instance;
	private static int version = 1;

	private static final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, Integer> stock = new HashMap<String, Integer>();
	private static final List<JSONObject> orders = new ArrayList<JSONObject>();
	private static final Map<String, JSONObject> favorites = new LinkedHashMap<String, JSONObject>();
	private static final Set<String> funded = new HashSet<String>();
	private static final Random random = new Random();

	static {
		stock.put(TICKET, 200);
	}

	private HttpServer server;

	public static synchronized LushanServer ensureStarted() {
		if (instance == null) {
			instance = new LushanServer();
			int port = Integer.getInteger("stub.port", Integer.getInteger("http.proxyPort", 18080));
			try {
				instance.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				instance.server.createContext("/", new HttpHandler() {
					@Override
					public void handle(HttpExchange ex) throws IOException {
						instance.handle(ex);
					}
				});
				instance.server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "LushanServer");
						t.setDaemon(true);
						return t;
					}
				}));
				instance.server.start();
				System.out.println("LushanServer on 127.0.0.1:" + port);
			} catch (BindException e) {
				System.out.println("LushanServer: port " + port + " already bound, using that one");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	public static void main(String[] args) throws InterruptedException {
		ensureStarted();
		Thread.currentThread().join();
	}

	/** 测试用：此后该用户的支付应答为已支付 */
	public static synchronized void fund(String userId) {
		funded.add(userId);
	}

	public static synchronized void setVersion(int v) {
		version = v;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			Map<String, String> query = params(uri.getRawQuery());
			if (path.equals("/ews_server/android.ejf") && "POST".equals(ex.getRequestMethod())) {
				String body = new String(readAll(ex.getRequestBody()), "UTF-8").trim();
				String answer;
				synchronized (LushanServer.class) {
					answer = command(query.get("cmd"), JsDes.s52d(body));
				}
				send(ex, 200, "text/plain; charset=UTF-8", JsDes.s52e(answer).getBytes("UTF-8"));
			} else if (path.equals("/travel/version.xml")) {
				String xml = "<update><version>" + version + "</version><name>lushan</name>"
						+ "<url>http://203.0.113.10/travel/lushan.apk</url></update>";
				send(ex, 200, "text/xml; charset=UTF-8", xml.getBytes("UTF-8"));
			} else if (path.startsWith("/travel/")) {
				File file = new File(filesDir(), path.substring(1));
				if (path.contains("..") || !file.isFile()) {
					notFound(ex);
				} else {
					send(ex, 200, type(path), readAll(new FileInputStream(file)));
				}
			} else if (path.equals("/RealtimeQuery") || path.equals("/LineQuery")) {
				String page = path.equals("/LineQuery") ? BusPage.line(query) : BusPage.realtime(query);
				if (page == null) {
					notFound(ex);
				} else {
					send(ex, 200, "text/html; charset=UTF-8", page.getBytes("UTF-8"));
				}
			} else {
				notFound(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		}
	}

	/**
	 * 处理一条命令，返回应答 JSON（recode 0000 成功，0001 用户名密码错误，0002 重复，9999 失败）
	 */
	static String command(String cmd, String text) throws JSONException {
		JSONObject in;
		try {
			in = new JSONObject(text);
		} catch (JSONException e) {
			return code("9999").toString();
		}
		if ("register".equals(cmd)) {
			String name = in.optString("user"), mobile = in.optString("mobile");
			if (name.length() == 0 || in.optString("pwd").length() == 0) {
				return code("9999").toString();
			}
			if (findUser(name) != null || findUser(mobile) != null) {
				return code("0002").toString();
			}
			JSONObject u = new JSONObject();
			u.put("id", String.format("U%05d", users.size() + 1));
			u.put("name", name);
			u.put("pwd", in.optString("pwd"));
			u.put("niceName", in.optString("niceName"));
			u.put("mobilephone", mobile);
			users.put(u.getString("id"), u);
			return userAnswer(u);
		} else if ("login".equals(cmd)) {
			JSONObject u = findUser(in.optString("user"));
			if (u == null || !u.getString("pwd").equals(in.optString("pwd"))) {
				return code("0001").toString();
			}
			return userAnswer(u);
		} else if ("isExist".equals(cmd)) {
			return code(findUser(in.optString("user")) != null ? "0000" : "9999").toString();
		} else if ("sendPwdYzm".equals(cmd)) {
			return newCode();
		} else if ("sendYzm".equals(cmd)) {
			String mobile = in.optString("mobile");
			if (findUser(mobile) != null) {
				return code("0002").toString();
			}
			return newCode();
		} else if ("sendZfYzm".equals(cmd)) {
			if (!users.containsKey(in.optString("userId"))) {
				return code("9999").toString();
			}
			return newCode();
		} else if ("modPwd".equals(cmd)) {
			JSONObject u = findUser(in.optString("user"));
			if (u == null || in.optString("pwd").length() == 0) {
				return code("9999").toString();
			}
			u.put("pwd", in.optString("pwd"));
			return code("0000").toString();
		} else if ("queryTicket".equals(cmd)) {
			Integer num = stock.get(in.optString("product", in.optString("ticket")));
			if (num == null) {
				return code("9999").toString();
			}
			return code("0000").put("num", num).put("price", TICKET_PRICE).toString();
		} else if ("prepareTicket".equals(cmd)) {
			JSONObject u = users.get(in.optString("userId"));
			Integer num = stock.get(in.optString("ticketId"));
			int n = in.optInt("num");
			if (u == null || num == null || n <= 0) {
				return code("9999").put("msg", "订单信息有误").toString();
			}
			if (n > num) {
				return code("9999").put("msg", "库存不足").toString();
			}
			if (!funded.contains(u.getString("id"))) {
				return code("9999").put("msg", "钱包余额不足!").toString();
			}
			stock.put(in.getString("ticketId"), num - n);
			JSONObject order = order(u, in);
			order.put("ticketName", in.optString("ticketName"));
			order.put("end", in.optString("end"));
			order.put("state", "已支付");
			return code("0000").put("orderId", order.getString("orderId")).put("msg", "支付成功").toString();
		} else if ("prepareHotel".equals(cmd)) {
			JSONObject u = users.get(in.optString("userId"));
			if (u == null || in.optInt("num") <= 0) {
				return code("9999").toString();
			}
			JSONObject order = order(u, in);
			order.put("hotelId", in.optString("hotelId"));
			order.put("hotelName", in.optString("hotelName"));
			order.put("begin", in.optString("begin"));
			order.put("end", in.optString("end"));
			return code("0000").put("orderId", order.getString("orderId")).toString();
		} else if ("addFavorites".equals(cmd)) {
			String key = in.optString("phone") + "|" + in.optInt("type") + "|" + in.optInt("id");
			if (favorites.containsKey(key)) {
				return "1111";
			}
			favorites.put(key, new JSONObject().put("phone", in.optString("phone"))
					.put("type", in.optInt("type")).put("id", in.optInt("id"))
					.put("name", in.optString("name")));
			return code("0000").toString();
		} else if ("favoritesList".equals(cmd)) {
			JSONArray list = new JSONArray();
			for (JSONObject f : favorites.values()) {
				if (f.getString("phone").equals(in.optString("phone"))) {
					list.put(f);
				}
			}
			return code("0000").put("list", list).toString();
		} else if ("orderTicketList".equals(cmd)) {
			JSONArray list = new JSONArray();
			for (JSONObject o : orders) {
				if (o.has("ticketName") && o.getString("phone").equals(in.optString("phone"))) {
					list.put(o);
				}
			}
			return code("0000").put("list", list).toString();
		} else if ("realList".equals(cmd)) {
			if (!CITY.equals(in.optString("cityId"))) {
				return code("9999").toString();
			}
			JSONArray list = new JSONArray();
			String[] names = { "庐山五教祈福园", "庐山街心公园", "庐山街区" };
			for (int i = 0; i < names.length; i++) {
				list.put(new JSONObject().put("name", names[i]).put("ip", "192.0.2." + (21 + i))
						.put("port", 8000).put("user", "guest").put("psd", "guest" + (i + 1)));
			}
			return code("0000").put("list", list).toString();
		} else if ("weather".equals(cmd)) {
			if (!CITY.equals(in.optString("cityId"))) {
				return code("9999").toString();
			}
			return code("0000").put("weatherinfo", weather(Calendar.getInstance())).toString();
		}
		return code("9999").toString();
	}

	private static JSONObject code(String recode) throws JSONException {
		return new JSONObject().put("recode", recode);
	}

	/** 按用户名或手机号查找用户 */
	private static JSONObject findUser(String key) throws JSONException {
		if (key == null || key.length() == 0) {
			return null;
		}
		for (JSONObject u : users.values()) {
			if (key.equals(u.getString("name")) || key.equals(u.getString("mobilephone"))) {
				return u;
			}
		}
		return null;
	}

	private static String userAnswer(JSONObject u) throws JSONException {
		JSONObject out = code("0000");
		for (String k : new String[] { "id", "name", "mobilephone", "niceName" }) {
			out.put(k, u.getString(k));
		}
		for (String k : new String[] { "realName", "address", "email", "paperNumber" }) {
			out.put(k, u.optString(k));
		}
		return out.toString();
	}

	/** 生成一个新的 6 位验证码 */
	private static String newCode() throws JSONException {
		String yzm = String.valueOf(100000 + random.nextInt(900000));
		return code("0000").put("yzm", yzm).toString();
	}

	private static JSONObject order(JSONObject u, JSONObject in) throws JSONException {
		JSONObject order = new JSONObject();
		order.put("orderId", String.format("D%06d", orders.size() + 1));
		order.put("userId", u.getString("id"));
		order.put("phone", u.getString("mobilephone"));
		order.put("num", in.optInt("num"));
		order.put("totalPrice", in.optInt("totalPrice"));
		orders.add(order);
		return order;
	}

	/** 自 day 起六天的预报，按日期推算 */
	static JSONObject weather(Calendar day) throws JSONException {
		String[] weathers = { "晴", "多云", "阴", "阵雨" };
		String[] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		JSONObject w = new JSONObject();
		w.put("city", "庐山");
		w.put("date_y", day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月"
				+ day.get(Calendar.DAY_OF_MONTH) + "日");
		w.put("week", weeks[day.get(Calendar.DAY_OF_WEEK) - 1]);
		w.put("fchh", 8);
		int seed = day.get(Calendar.DAY_OF_YEAR);
		int month = day.get(Calendar.MONTH);
		int high = 18 + 10 - Math.abs(month - 6) * 2;
		for (int i = 1; i <= 6; i++) {
			int kind = (seed + i) % weathers.length;
			w.put("img" + (i * 2 - 1), kind);
			w.put("img" + (i * 2), kind);
			w.put("weather" + i, weathers[kind]);
			w.put("temp" + i, (high - kind) + "℃~" + (high - kind - 8) + "℃");
			w.put("wind" + i, (seed + i) % 2 == 0 ? "北风" : "东南风");
			w.put("fl" + i, "小于3级");
		}
		w.put("index", high > 24 ? "热" : "舒适");
		w.put("index_d", "建议着薄外套或长袖衬衫。");
		w.put("index48", high > 24 ? "热" : "舒适");
		w.put("index48_d", "建议着薄外套或长袖衬衫。");
		w.put("index_uv", "中等");
		w.put("index48_uv", "中等");
		w.put("index_xc", "适宜");
		w.put("index_tr", "适宜");
		w.put("index_co", "舒适");
		w.put("index_cl", "适宜");
		w.put("index_ls", "适宜");
		w.put("index_ag", "不易发");
		return w;
	}

	private static File filesDir() {
		return new File(System.getProperty("stub.files", "stubs/server/files"));
	}

	private static String type(String path) {
		if (path.endsWith(".jpg")) {
			return "image/jpeg";
		} else if (path.endsWith(".png")) {
			return "image/png";
		} else if (path.endsWith(".mp3")) {
			return "audio/mpeg";
		} else if (path.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	private static Map<String, String> params(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/html; charset=UTF-8", "<html><body>404 Not Found</body></html>".getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
