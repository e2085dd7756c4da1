/*
 * Robolectric test that builds RouteActivity with an empty intent and checks that its WebView's
 * last loaded URL is the bundled route.html asset and that its top-bar title reads 旅游线路.
 */
package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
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

	/** RouteActivity（由景点页的“旅游线路”按钮打开，见 JdActivityTest）载入 route.html */
	@Test
	public void showsRoutePage() throws Exception {
		// setup() drives the activity through create, start and resume before the assertions read
		// its views.
		RouteActivity route = Robolectric.buildActivity(RouteActivity.class, new Intent()).setup().get();
		WebView webView = (WebView) route.findViewById(R.id.webView);
		assertEquals("file:///android_asset/route.html", shadowOf(webView).getLastLoadedUrl());
		assertEquals("旅游线路", ((TextView) route.findViewById(R.id.topText)).getText().toString());
	}
}
