/*
 * Robolectric tests of ScenicActivity. The first checks that every way of opening a spot leads to
 * the spot it names: the map-page buttons through JdActivity's service bridge, the ten home-page
 * guide images, and the bus links. The second loads spot 26 from the database, has its bridge show
 * details, another spot and a random one, and plays the voice guide. Both start LushanServer and
 * load data through AppLoadManagerTest.load() before building any activity. Bridge results are
 * read back from the last javascript:show('...') URL the activity loads into its WebView.
 */
package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManagerTest;
import ews.mobile.lushan.utils.Db4oUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.server.LushanServer;

@RunWith(RobolectricTestRunner.class)
public class ScenicActivityTest {

	/**
	 * Strips the javascript:show(' prefix and the last two characters, the closing quote and
	 * parenthesis, then parses the rest as JSON; javascript:show('{"id":26}') gives {"id":26}.
	 */
	private static JSONObject shown(WebView webView) throws Exception {
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:show('"));
		return new JSONObject(url.substring("javascript:show('".length(), url.length() - 2));
	}

	/**
	 * Fails unless the intent targets ScenicActivity, then builds that activity from it and
	 * returns its top-bar title, which callers compare with the spot they expect.
	 */
	private static String title(Intent spot) {
		assertEquals(ScenicActivity.class.getName(), spot.getComponent().getClassName());
		ScenicActivity activity = Robolectric.buildActivity(ScenicActivity.class, spot).setup().get();
		return ((TextView) activity.findViewById(R.id.topText)).getText().toString();
	}

	/** 地图按钮、首页图片和公交链接都打开它们所标的景点 */
	@Test
	public void mapButtonsHomeImagesAndBusLinksOpenTheSpotTheyName() throws Exception {
		LushanServer.ensureStarted();
		AppLoadManagerTest.load();
		JdActivity jd = Robolectric.buildActivity(JdActivity.class).setup().get();
		JdActivity.ScenicInterface map = (JdActivity.ScenicInterface) shadowOf((WebView) jd.findViewById(R.id.webView))
				.getJavascriptInterface("service");
		for (String page : new String[] { "quanj", "zrjg", "rwjg" }) {
			// A button appears in the map HTML as ['label', go, 'key']. Group 1 is the label up to
			// the first full-width parenthesis or quote, and group 2 is the word key; ['A（B）', go,
			// 'k1'] gives A and k1.
			Matcher button = Pattern.compile("\\['([^'（]+)[^']*', go, '(\\w+)'\\]")
					.matcher(AssetPagesTest.read(AssetPagesTest.ASSETS + "map/" + page + ".html"));
			while (button.find()) {
				map.forward(button.group(2));
				// The key is the failure message, so a mismatch names the button whose page title
				// differs from its label.
				assertEquals(button.group(2), button.group(1), title(shadowOf(jd).getNextStartedActivity()));
			}
		}

		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ViewPager pager = (ViewPager) index.findViewById(R.id.indexGuidePages);
		for (int i = 1; i <= 10; i++) {
			// Shows the pager page holding image i, assuming two images a page: i = 1 and 2 give
			// page 0, and i = 9 and 10 give page 4.
			pager.setCurrentItem((i - 1) / 2);
			// The ids index_guide_image1 to index_guide_image10 are looked up by name so that one
			// loop covers all ten.
			Button image = (Button) index.findViewById(index.getResources().getIdentifier("index_guide_image" + i, "id",
					index.getPackageName()));
			image.performClick();
			assertEquals(image.getText().toString(), title(shadowOf(index).getNextStartedActivity()));
		}

		ScenicActivity scenic = Robolectric.buildActivity(ScenicActivity.class).setup().get();
		WebView webView = (WebView) scenic.findViewById(R.id.webView);
		ScenicActivity.ScenicInterface service = (ScenicActivity.ScenicInterface) shadowOf(webView)
				.getJavascriptInterface("service");
		// Each id's bus query must load a URL carrying station=<spot name>站&, with the name taken
		// from Db4oUtils for the same id.
		for (int id : new int[] { 4, 8, 9, 12, 13, 18, 19, 21, 25, 26, 29 }) {
			service.queryBus(String.valueOf(id));
			// Decoded as UTF-8 so that the Chinese station name can be compared as plain text.
			String station = URLDecoder.decode(shadowOf(webView).getLastLoadedUrl(), "UTF-8");
			assertTrue(station, station.contains("station=" + Db4oUtils.getScenicNameById(id) + "站&"));
			// 远程公交页拿不到 service 桥，返回详情页时桥回来
			assertNull(shadowOf(webView).getJavascriptInterface("service"));
		}
		// The last entry pushed, L29, becomes the current page. Going back must return to
		// scenicD.html and register the service bridge again.
		shadowOf(webView).pushEntryToHistory("file:///android_asset/scenicD.html");
		shadowOf(webView).pushEntryToHistory(ScenicActivity.L29);
		scenic.findViewById(R.id.btnTopBack).performClick();
		assertTrue(shadowOf(webView).getJavascriptInterface("service") instanceof ScenicActivity.ScenicInterface);
	}

	@Test
	public void showsTheSpotFromTheDbAndPlaysItsVoiceGuide() throws Exception {
		LushanServer.ensureStarted();
		AppLoadManagerTest.load();
		ScenicActivity activity = Robolectric.buildActivity(ScenicActivity.class,
				new Intent().putExtra("name", 26)).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		assertEquals("file:///android_asset/scenicD.html", shadowOf(webView).getLastLoadedUrl());
		assertEquals("仙人洞", ((TextView) activity.findViewById(R.id.topText)).getText().toString());

		ScenicActivity.ScenicInterface service = (ScenicActivity.ScenicInterface) shadowOf(webView)
				.getJavascriptInterface("service");
		service.getDetail();
		JSONObject spot = shown(webView);
		assertEquals("仙人洞", spot.getString("name"));
		assertEquals("s26_1.jpg", spot.getJSONArray("imgs").getJSONObject(0).getString("i1"));
		service.getScenicD(21);
		assertEquals("三叠泉", shown(webView).getString("name"));
		service.randomScenic();
		int id = shown(webView).getInt("id");
		// A random spot must have an id from 1 to 29, the range the test expects the data to hold.
		assertTrue(id >= 1 && id <= 29);

		// voice guide: voice26.mp3 is downloaded to /swf/, then played
		File voice = new File(Environment.getExternalStorageDirectory(), "swf/voice26.mp3");
		// Deleted first, so the later length check proves that the file was fetched again.
		voice.delete();
		// Registers a 1000 ms duration with no preparation delay for this path, so the shadow
		// player accepts the file as its data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		service.queryVoice("26");
		// mp is the activity's player; its shadow exposes the playback state.
		ShadowMediaPlayer player = Shadow.extract(activity.mp);
		// Polls up to 500 times at 20 ms, about 10 s, and idles the main looper each time so that
		// work posted to the main thread runs, until the player reaches STARTED.
		for (int i = 0; i < 500 && player.getState() != ShadowMediaPlayer.State.STARTED; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(voice.length() > 0);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
	}
}
