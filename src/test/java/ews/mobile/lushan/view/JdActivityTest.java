/*
 * Robolectric test of JdActivity's WebView map screen. It checks which asset page each map button
 * loads, then calls the JavaScript bridge registered under "service" directly, as page script
 * would. It reads the intents the activity starts from its shadow. Each getNextStartedActivity
 * call takes one intent off the queue, so every click or forward is followed by exactly one read.
 */
package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import ews.mobile.lushan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class JdActivityTest {

	/** 三张地图切换；页面中的景点经桥forward(id)打开景点详情；线路、虚拟游、摇一摇按钮 */
	@Test
	public void mapsSpotsAndButtons() throws Exception {
		JdActivity jd = Robolectric.buildActivity(JdActivity.class).setup().get();
		ShadowWebView web = shadowOf((WebView) jd.findViewById(R.id.webView));
		assertEquals("file:///android_asset/map/quanj.html", web.getLastLoadedUrl());
		jd.findViewById(R.id.btnZrjg).performClick();
		assertEquals("file:///android_asset/map/zrjg.html", web.getLastLoadedUrl());
		jd.findViewById(R.id.btnRwjg).performClick();
		assertEquals("file:///android_asset/map/rwjg.html", web.getLastLoadedUrl());
		// btnDl must load the first map again, the same page shown at start.
		jd.findViewById(R.id.btnDl).performClick();
		assertEquals("file:///android_asset/map/quanj.html", web.getLastLoadedUrl());
		for (String map : new String[] { "quanj", "zrjg", "rwjg" }) {
			assertNotNull(jd.getAssets().open("map/" + map + ".html"));
		}

		// The cast throws ClassCastException, failing the test, if another object type is
		// registered under "service".
		JdActivity.ScenicInterface bridge = (JdActivity.ScenicInterface) web.getJavascriptInterface("service");
		bridge.forward("dl_xrd");
		Intent spot = shadowOf(jd).getNextStartedActivity();
		assertEquals(ScenicActivity.class.getName(), spot.getComponent().getClassName());
		// Spot ids from the page become numeric extras under "name": "dl_xrd" must arrive as 26
		// and "zr3xtc" as 27.
		assertEquals(26, spot.getIntExtra("name", 0));
		bridge.forward("zr3xtc");
		assertEquals(27, shadowOf(jd).getNextStartedActivity().getIntExtra("name", 0));
		// An id with no mapping must start nothing, so the next queued intent is null.
		bridge.forward("unknown");
		assertNull(shadowOf(jd).getNextStartedActivity());

		// The two arrays are paired by index: button i must open screen i.
		int[] buttons = { R.id.btnXly, R.id.btnXny, R.id.btnYyy };
		Class<?>[] screens = { RouteActivity.class, VirtualActivity.class, ShakeActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			jd.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(jd).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
