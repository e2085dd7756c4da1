package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import ews.mobile.lushan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

	/** 景点页的“旅游线路”按钮打开 RouteActivity，它载入 route.html */
	@Test
	public void routeButtonShowsRoutePage() throws Exception {
		JdActivity jd = Robolectric.buildActivity(JdActivity.class).setup().get();
		jd.findViewById(R.id.btnXly).performClick();
		Intent next = shadowOf(jd).getNextStartedActivity();
		assertEquals(RouteActivity.class.getName(), next.getComponent().getClassName());

		RouteActivity route = Robolectric.buildActivity(RouteActivity.class, next).setup().get();
		WebView webView = (WebView) route.findViewById(R.id.webView);
		assertEquals("file:///android_asset/route.html", shadowOf(webView).getLastLoadedUrl());
		assertEquals("旅游线路", ((TextView) route.findViewById(R.id.topText)).getText().toString());
		assertNotNull(route.getAssets().open("route.html"));
	}
}
