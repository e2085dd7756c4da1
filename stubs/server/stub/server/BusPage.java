// Part of the server stand-in: the bus site's pages (0792.mygolbs.com), worked out from a small timetable and the current time.
package stub.server;

import java.util.Calendar;
import java.util.Map;

class BusPage {

	/** 首班 6:30 由始发站发车，每 20 分钟一班，末班 18:30；相邻两站行车 3 分钟 */
	static final int FIRST = 6 * 60 + 30, LAST = 18 * 60 + 30, EVERY = 20, HOP = 3;

	/** 某站（第 ordinal 站）在 now（当日分钟数）之后的下一班到站时刻，没有则为 -1 */
	static int nextArrival(int ordinal, int now) {
		for (int start = FIRST; start <= LAST; start += EVERY) {
			int at = start + (ordinal - 1) * HOP;
			if (at >= now) {
				return at;
			}
		}
		return -1;
	}

	static int nowMinutes() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}

	/** /RealtimeQuery：没有站名时返回 null（404） */
	static String realtime(Map<String, String> q) {
		String station = q.get("station");
		if (station == null || station.length() == 0) {
			return null;
		}
		int ordinal = 1;
		try {
			ordinal = Math.max(1, Integer.parseInt(q.get("ordinal")));
		} catch (Exception e) {
		}
		String line = q.containsKey("lineId") ? q.get("lineId") : "10000";
		String dir = "2".equals(q.get("direction")) ? "下行" : "上行";
		return page(line + "路 " + dir, "<p>" + esc(station) + "（第" + ordinal + "站）</p>"
				+ arrival(ordinal, nowMinutes()));
	}

	/** /LineQuery：线路的首末班与始发站的下一班 */
	static String line(Map<String, String> q) {
		String line = q.get("line");
		if (line == null || line.length() == 0) {
			line = "10000";
		}
		return page(esc(line) + "路", "<p>首班 " + hm(FIRST) + "，末班 " + hm(LAST) + "，每" + EVERY
				+ "分钟一班</p><p>始发站</p>" + arrival(1, nowMinutes()));
	}

	static String arrival(int ordinal, int now) {
		int next = nextArrival(ordinal, now);
		if (next < 0) {
			return "<p class=\"next\">今日末班车已过</p>";
		}
		return "<p class=\"next\">下一班 " + hm(next) + " 到站，约" + (next - now) + "分钟</p>";
	}

	static String hm(int minutes) {
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	private static String page(String title, String body) {
		return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/><title>"
				+ title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
