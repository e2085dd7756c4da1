/*
 * Walks the hotel detail screen: load fills the database, then HotelActivity opens hotels.html and
 * the test calls the hotels bridge directly. It decodes the JSON that getHotel sends to the page,
 * then checks dialling, ordering without and with a user through LushanServer, and favourites read
 * back from the server.
 */
package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
import ews.mobile.lushan.core.appManager.AppLoadManagerTest;
import ews.mobile.lushan.entity.MobileUser;
import ews.mobile.lushan.service.DoSome;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.LushanServer;

@RunWith(RobolectricTestRunner.class)
public class HotelActivityTest {

	/** 酒店详情 hotels.html：数据库中的酒店，电话，经服务器预订（未登录先登录），收藏 */
	@Test
	public void hotelDetailsOrderCallAndFavourite() throws Exception {
		LushanServer.ensureStarted();
		// The loader can log in a remembered user, so the user is cleared afterwards to force the
		// login path.
		AppLoadManagerTest.load();
		AppLoadManager.setMobileUser(null);
		// Extra action 4 is expected to open hotels.html, as the next assertion confirms.
		HotelActivity activity = Robolectric.buildActivity(HotelActivity.class, new Intent().putExtra("action", "4")).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webView);
		assertEquals("file:///android_asset/hotels.html", shadowOf(web).getLastLoadedUrl());
		HotelActivity.HotelInterface hotels = (HotelActivity.HotelInterface) shadowOf(web).getJavascriptInterface("hotels");

		hotels.getHotel();
		// 页面收到的参数是 \\uXXXX 转义的 JSON
		String url = shadowOf(web).getLastLoadedUrl();
		Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(url.substring(url.indexOf("show('") + 6, url.lastIndexOf("'")));
		StringBuffer json = new StringBuffer();
		while (m.find()) {
			// quoteReplacement stops a decoded $ or backslash from being read as a group
			// reference.
			m.appendReplacement(json, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		m.appendTail(json);
		JSONObject hotel = new JSONObject(json.toString());
		assertEquals("庐山国脉宾馆", hotel.getString("name"));

		hotels.call(hotel.getString("tel"));
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:07928297666", call.getDataString());

		hotels.hotelOrder("1", "2", "2026-5-1", "2026-5-3", "760", "庐山国脉宾馆");
		// With no user, ordering starts LoginActivity instead of placing the order.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The user returned here is used for the second order and for the favourites query.
		MobileUser user = ReserveActivityTest.logIn();
		hotels.hotelOrder("1", "2", "2026-5-1", "2026-5-3", "760", "庐山国脉宾馆");
		assertEquals("预订成功", ShadowToast.getTextOfLatestToast());

		hotels.loadFav(0, 1, "庐山国脉宾馆");
		// The call with first argument 1 stores nothing, so exactly one favourite is expected.
		hotels.loadFav(1, 2, "不收藏的类型");
		JSONArray favs = new JSONObject(DoSome.queryFavInfo(user.getMobilephone())).getJSONArray("list");
		assertEquals(1, favs.length());
		assertEquals("庐山国脉宾馆", favs.getJSONObject(0).getString("name"));
	}
}
