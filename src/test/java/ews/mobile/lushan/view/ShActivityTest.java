/*
 * Robolectric test of ShActivity's periphery bridge, using data loaded by
 * AppLoadManagerTest.load(). Repast results appear in ShActivity's own WebView. Lodging, leisure
 * and specialty records instead start HotelActivity, and the test checks that the escaped record
 * name appears in what that activity shows. All results are read from the last
 * javascript:show('...') URL.
 */
package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManagerTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShActivityTest {

	/**
	 * Returns the raw text between javascript:show(' and the last two characters without parsing
	 * it, because HotelActivity output is matched as an escaped substring.
	 */
	private static String payload(Activity activity) {
		String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:show('"));
		return url.substring("javascript:show('".length(), url.length() - 2);
	}

	/** HotelActivity escapes every character but letters and digits as \\uXXXX. */
	private static String escaped(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray())
			sb.append(String.format("\\u%04x", (int) c));
		return sb.toString();
	}

	/** Opens the HotelActivity that the action started, checks its page, and has its bridge show the record. */
	private static String showInHotelActivity(ShActivity sh, String page, String bridgeMethod) throws Exception {
		// The bridge method is named as a string and called by reflection, because each page uses
		// its own no-argument method on the hotels bridge.
		Intent next = shadowOf(sh).getNextStartedActivity();
		assertEquals(HotelActivity.class.getName(), next.getComponent().getClassName());
		HotelActivity hotel = Robolectric.buildActivity(HotelActivity.class, next).setup().get();
		WebView webView = (WebView) hotel.findViewById(R.id.webView);
		assertEquals("file:///android_asset/" + page, shadowOf(webView).getLastLoadedUrl());
		Object bridge = shadowOf(webView).getJavascriptInterface("hotels");
		bridge.getClass().getMethod(bridgeMethod).invoke(bridge);
		return payload(hotel);
	}

	@Test
	public void listsRepastsAndOpensLodgingLeisureAndSpecialtiesFromTheDb() throws Exception {
		AppLoadManagerTest.load();
		ShActivity sh = Robolectric.buildActivity(ShActivity.class, new Intent().putExtra("index", 4)).setup().get();
		WebView webView = (WebView) sh.findViewById(R.id.webView);
		assertEquals("file:///android_asset/repast.html", shadowOf(webView).getLastLoadedUrl());
		ShActivity.PeripheryPlugin periphery = (ShActivity.PeripheryPlugin) shadowOf(webView).getJavascriptInterface("periphery");

		// Page 1 of the repast list must hold 7 entries; the first is 碧螺鸡, whose imgs field is one
		// file name rather than an array.
		periphery.loadRepastList(1);
		JSONArray repasts = new JSONArray(payload(sh));
		assertEquals(7, repasts.length());
		assertEquals("碧螺鸡", repasts.getJSONObject(0).getString("name"));
		assertEquals("rp1_1.jpg", repasts.getJSONObject(0).getString("imgs"));
		// loadDetail replaces the page content with a single repast object, here id 7.
		periphery.loadDetail(7);
		assertEquals("聚家酒楼·庐山三石", new JSONObject(payload(sh)).getString("name"));

		// showLodgment opens a new activity rather than filling this page, so the helper reads the
		// next started intent.
		periphery.showLodgment(1);
		assertTrue(showInHotelActivity(sh, "hotels.html", "getHotel").contains(escaped("庐山庐池宾馆")));
		periphery.showHappy(21);
		assertTrue(showInHotelActivity(sh, "happys.html", "getHappy").contains(escaped("庐山婺源黄山四日游")));
		periphery.showSpecialty(41);
		assertTrue(showInHotelActivity(sh, "speicaltys.html", "getSpecialty").contains(escaped("庐山云雾茶·红玉瓶")));
	}
}
