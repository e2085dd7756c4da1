package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManagerTest;

import java.io.File;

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

	private static JSONObject shown(WebView webView) throws Exception {
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:show('"));
		return new JSONObject(url.substring("javascript:show('".length(), url.length() - 2));
	}

	@Test
	public void showsTheSpotFromTheDbAndPlaysItsVoiceGuide() throws Exception {
		LushanServer.ensureStarted();
		AppLoadManagerTest.load();
		ScenicActivity activity = Robolectric.buildActivity(ScenicActivity.class,
				new Intent().putExtra("name", 19)).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		assertEquals("file:///android_asset/scenicD.html", shadowOf(webView).getLastLoadedUrl());
		assertEquals("仙人洞", ((TextView) activity.findViewById(R.id.topText)).getText().toString());

		ScenicActivity.ScenicInterface service = (ScenicActivity.ScenicInterface) shadowOf(webView)
				.getJavascriptInterface("service");
		service.getDetail();
		JSONObject spot = shown(webView);
		assertEquals("仙人洞", spot.getString("name"));
		assertEquals("s19_1.jpg", spot.getJSONArray("imgs").getJSONObject(0).getString("i1"));
		service.getScenicD(21);
		assertEquals("三叠泉", shown(webView).getString("name"));
		service.randomScenic();
		int id = shown(webView).getInt("id");
		assertTrue(id >= 1 && id <= 29);

		// voice guide: voice19.mp3 is downloaded to /swf/, then played
		File voice = new File(Environment.getExternalStorageDirectory(), "swf/voice19.mp3");
		voice.delete();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		service.queryVoice("19");
		ShadowMediaPlayer player = Shadow.extract(activity.mp);
		for (int i = 0; i < 500 && player.getState() != ShadowMediaPlayer.State.STARTED; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(voice.length() > 0);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
	}
}
