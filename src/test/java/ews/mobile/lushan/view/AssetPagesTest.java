/*
 * Works on source text alone, with no Android runtime. It reads Java files and HTML pages from
 * paths relative to the working directory and matches them with regular expressions. PAGES links
 * each page to its screen and bridge name and is shared by all three tests. CALLED lists, per
 * screen, the methods that some page must call, and pagesOf joins a screen's pages so one search
 * covers them all.
 */
package ews.mobile.lushan.view;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The pages in assets/ that the WebView screens load, checked against the screens' sources: every
 * page the code names exists, pages call only bridge methods their screen has, every bridge method
 * has a page that calls it, and every javascript: callback is defined in a page of its screen.
 */
public class AssetPagesTest {

	/**
	 * Both paths are relative, so the tests must run with the module root as the working
	 * directory.
	 */
	static final String JAVA = "src/main/java/ews/mobile/lushan/view/";
	static final String ASSETS = "src/main/assets/";

	/** page, screen that loads it, bridge name (the name the screen adds it under) */
	static final String[][] PAGES = { { "hotels.html", "HotelActivity", "hotels" },
			{ "happys.html", "HotelActivity", "hotels" }, { "speicaltys.html", "HotelActivity", "hotels" },
			{ "ydh.html", "ReserveActivity", "service" }, { "tickets.html", "ReserveActivity", "service" },
			{ "order.html", "ReserveActivity", "service" }, { "map/quanj.html", "JdActivity", "service" },
			{ "map/zrjg.html", "JdActivity", "service" }, { "map/rwjg.html", "JdActivity", "service" },
			{ "scenicD.html", "ScenicActivity", "service" }, { "driver.html", "ScenicActivity", "service" },
			{ "foodMap.html", "ScenicActivity", "service" }, { "hotelMap.html", "ScenicActivity", "service" },
			{ "repast.html", "ShActivity", "periphery" }, { "lodgment.html", "ShActivity", "periphery" },
			{ "happy.html", "ShActivity", "periphery" }, { "specialty.html", "ShActivity", "periphery" },
			{ "hotitem.html", "ShActivity", "periphery" }, { "repastD.html", "ShowDetailActivity", "periphery" },
			{ "route.html", "RouteActivity", "service" }, { "xny.html", "PlayActivity", "service" },
			{ "bus.html", "TsShowActivity", "service" }, { "404.html", "QueryActivity", "service" } };

	/** bridge methods that pages must call, by screen */
	static final String[][] CALLED = {
			{ "HotelActivity", "getHotel", "getHappy", "getSpecialty", "hotelOrder", "call", "loadFav" },
			{ "ReserveActivity", "getHotel", "getTicket", "getDateTime", "hotelOrderConfirm",
					"ticketOrderConfirm", "fillData", "ticketOrder", "addFav", "call", "cancel" },
			{ "JdActivity", "forward" },
			{ "ScenicActivity", "getDetail", "getScenicD", "randomScenic", "queryVoice", "queryBus",
					"queryMap", "queryEat", "queryHotel", "init", "shake", "share" },
			{ "ShActivity", "repast", "lodgment", "happy", "specialty", "hotList", "loadRepastList",
					"loadDetail", "action", "showLodgment", "showHappy", "showSpecialty" },
			{ "ShowDetailActivity", "loadDetail" }, { "TsShowActivity", "query" },
			{ "QueryActivity", "goBack" } };

	/**
	 * Reads a whole file as UTF-8; a missing file throws and fails the test.
	 */
	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	/** all pages of one screen, joined */
	static String pagesOf(String screen) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String[] p : PAGES)
			if (p[1].equals(screen))
				sb.append(read(ASSETS + p[0]));
		return sb.toString();
	}

	@Test
	public void everyPageTheCodeNamesExists() throws Exception {
		Set<String> listed = new HashSet<String>();
		for (String[] p : PAGES)
			listed.add(p[0]);
		// Only names made of word characters, slashes and dots, ending in .html, are matched. A
		// page name containing a hyphen, for example, is not checked.
		Pattern url = Pattern.compile("file:///android_asset/([\\w/.]+\\.html)");
		int named = 0;
		for (Object f : Files.walk(new File("src/main/java").toPath()).toArray()) {
			if (!f.toString().endsWith(".java"))
				continue;
			Matcher m = url.matcher(read(f.toString()));
			while (m.find()) {
				named++;
				assertTrue(m.group(1) + " (" + f + ")", new File(ASSETS + m.group(1)).isFile());
				assertTrue(m.group(1) + " not in PAGES", listed.contains(m.group(1)));
			}
		}
		// Requires more than 20 matches, so a pattern that finds nothing cannot pass.
		assertTrue(named > 20);
	}

	@Test
	public void pagesAndBridgesMatch() throws Exception {
		// Matches receiver.method( calls. Only those whose receiver equals the page's bridge name
		// are checked.
		Pattern call = Pattern.compile("\\b(\\w+)\\.(\\w+)\\(");
		for (String[] p : PAGES) {
			String java = read(JAVA + p[1] + ".java");
			Matcher m = call.matcher(read(ASSETS + p[0]));
			// The check is textual: "public <type> name(" has to appear somewhere in the screen's
			// source, not necessarily inside the bridge class.
			while (m.find())
				if (m.group(1).equals(p[2]))
					assertTrue(p[0] + " calls " + m.group(0), java.matches("(?s).*public \\w+ " + m.group(2) + "\\(.*"));
		}
		for (String[] c : CALLED) {
			String pages = pagesOf(c[0]), bridge = null;
			// Keeps the bridge name of the last PAGES row for the screen; in PAGES, each screen's
			// rows share one name. A screen with no row leaves bridge null, so every check for it
			// fails.
			for (String[] p : PAGES)
				if (p[1].equals(c[0]))
					bridge = p[2];
			for (int i = 1; i < c.length; i++)
				assertTrue(c[0] + ": no page calls " + c[i], pages.contains(bridge + "." + c[i] + "("));
		}
		// every spot that JdActivity.forward knows has its place on a map page
		Matcher id = Pattern.compile("id.equals\\(\"(\\w+)\"\\)").matcher(read(JAVA + "JdActivity.java"));
		// Ids are taken only from literal id.equals("...") tests, so ids compared in any other way
		// are not covered.
		String maps = pagesOf("JdActivity");
		while (id.find())
			assertTrue(id.group(1), maps.contains("'" + id.group(1) + "'"));
	}

	@Test
	public void javascriptCallbacksAreDefined() throws Exception {
		Map<String, Integer> found = new HashMap<String, Integer>();
		Pattern js = Pattern.compile("javascript:(\\w+)\\(");
		for (String[] p : PAGES) {
			// A screen has several PAGES rows; found also serves as the set of screens already
			// scanned, so each source is read once.
			if (found.containsKey(p[1]))
				continue;
			Matcher m = js.matcher(read(JAVA + p[1] + ".java"));
			String pages = pagesOf(p[1]);
			int n = 0;
			while (m.find()) {
				n++;
				// A callback counts as defined only when some page of the screen contains exactly
				// "function name(", with no space before the parenthesis.
				assertTrue(p[1] + ": " + m.group(1), pages.contains("function " + m.group(1) + "("));
			}
			// These counts feed the minimums below, which fail if the pattern finds too few
			// callbacks in a screen.
			found.put(p[1], n);
		}
		// show, setBDateTime/setEDateTime, init and the two detail screens' show
		assertTrue(found.get("ReserveActivity") > 3 && found.get("ScenicActivity") > 1
				&& found.get("ShowDetailActivity") > 0);
	}
}
