/*
 * Shows one scenic spot in a WebView that starts on a bundled asset page, and gives that page's
 * scripts a Java bridge named "service". Bridge calls take a spot id from the page and store it in
 * index. They then read the spot's record from NetUtils.scenicList or its JSON from Db4oUtils, and
 * either push that JSON back through javascript: URLs or navigate to route, food, hotel or live
 * bus pages. Voice guides are downloaded and played on an AsyncTask through the one MediaPlayer,
 * which onPause stops and onDestroy releases. bindBridge runs before each navigation, going back
 * included, so the bridge exists only while a bundled asset page is shown.
 */
package ews.mobile.lushan.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ews.mobile.lushan.R;
import ews.mobile.lushan.utils.Db4oUtils;
import ews.mobile.lushan.utils.DownloadUtils;
import ews.mobile.lushan.utils.NetUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * @描述 ：景点详情
 */
public class ScenicActivity extends FrameMenuActivity {
	private WebView webView;
	// 景点详情页面路径
	private static final String L1 = "file:///android_asset/scenicD.html";
	private static int action = 0;
	Context context;
	Intent intent;
	static final String SHU = "http://api.map.baidu.com/place/search?query=住宿"
			+ "&location=29.56797,115.97961"
			+ "&radius=1000&region=庐山区&output=html";
	static final String EAT = "http://api.map.baidu.com/place/search?query=美食"
			+ "&location=29.56797,115.97961"
			+ "&radius=1000&region=庐山区&output=html";
	// 实时公交
	static final String L4 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E5%8D%9A%E7%89%A9%E9%A6%86%E7%AB%99&ordinal=6&";
	static final String L29 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E6%A4%8D%E7%89%A9%E5%9B%AD%E7%AB%99&ordinal=16&";
	static final String L8 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E5%90%AB%E9%84%B1%E5%8F%A3%E7%AB%99&ordinal=15&";
	static final String L9 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E8%8A%B1%E5%BE%84%E7%AB%99&ordinal=3&";
	static final String L12 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E5%A4%A7%E5%8F%A3%E7%80%91%E5%B8%83%E7%AB%99&ordinal=2&";
	static final String L13 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E5%A4%A7%E5%A4%A9%E6%B1%A0%E7%AB%99&ordinal=1&";
	static final String L18 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E5%BA%90%E5%B1%B1%E4%BC%9A%E8%AE%AE%E6%97%A7%E5%9D%80%E7%AB%99&ordinal=10&";
	static final String L19 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E7%BE%8E%E5%BA%90%E7%AB%99&ordinal=8&";
	static final String L21 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E4%B8%89%E5%8F%A0%E6%B3%89%E7%AB%99&ordinal=19&";
	static final String L25 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E4%BA%94%E8%80%81%E5%B3%B0%E7%AB%99&ordinal=18&";
	static final String L26 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E4%BB%99%E4%BA%BA%E6%B4%9E%E7%AB%99&ordinal=2&";
	String test = "http://0792.mygolbs.com/LineQuery?line=";
	/**
	 * Selected spot id, first read from the "name" extra and then overwritten by queryVoice,
	 * queryBus and queryMap; getString, getDetail and onResume all read it.
	 */
	int index = 0;
	final static String URL = "http://203.0.113.10/travel/voice/";
	final static String MP3 = ".mp3";
	final static String VE = "语音导览加载中...";
	/**
	 * One player is shared by the bridge, the download task and the lifecycle methods, so a new
	 * voice replaces the one playing.
	 */
	MediaPlayer mp = null;
	/**
	 * Created on the UI thread, so runnables posted to it from the background task run there.
	 */
	private Handler handler = new Handler();
	/**
	 * start and dest are set by queryMap and read by init, so queryMap must run first.
	 */
	String start = null;
	String dest = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.wapshow);
		NetUtils.DyInfo(getBaseContext(), "详情载入中...");
		context = this;

		webView = (WebView) findViewById(R.id.webView);
		mp = new MediaPlayer();
		webView.getSettings().setJavaScriptEnabled(true);
		// Registered before the first load so that scenicD.html can call the bridge at once.
		webView.addJavascriptInterface(new ScenicInterface(), "service");
		webView.getSettings().setPluginsEnabled(true);
		// 0 is the default when the extra is absent, and onResume then skips the title lookup.
		index = getIntent().getIntExtra("name", 0);

		// 加载网页
		webView.loadUrl(L1);

		// Every link goes through loadPage, so the bridge is bound or removed to match the target
		// URL.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				/*
				 * 所有链接都在当前WebView中打开
				 */
				loadPage(view, url);
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any lookup error is swallowed and the title set by the base class stays.
		if (index != 0) {
			try {
				topTitle.setText(Db4oUtils.getScenicNameById(index));
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void back(View v) {
		if (webView.canGoBack()) {
			WebBackForwardList list = webView.copyBackForwardList();
			// Entry currentIndex - 1 is the page goBack returns to, so its URL decides the bridge
			// before leaving; canGoBack ensures that entry exists.
			bindBridge(webView, list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl());
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				// 返回上一页面
				WebBackForwardList list = webView.copyBackForwardList();
				bindBridge(webView, list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl());
				webView.goBack();
			} else {

				// 关闭当前页面
				finish();
			}
			// The back key is consumed in both branches, so the base class never handles it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected String getTopTitle() {
		return "景点详情";
	}

	private void loadPage(WebView view, String url) {
		bindBridge(view, url);
		view.loadUrl(url);
	}

	//service接口只对本地页面开放
	private void bindBridge(WebView view, String url) {
		if (url != null && url.startsWith("file:///android_asset/")) {
			view.addJavascriptInterface(new ScenicInterface(), "service");
		} else {
			view.removeJavascriptInterface("service");
		}
	}

	final class ScenicInterface {

		public void init() {
			// The test is whether the fixed short name contains dest, so dest "植物园" becomes
			// "庐山植物园". A null dest makes contains throw.
			if ("牯岭".contains(dest)) {
				dest = "牯岭街";
			} else if ("植物园".contains(dest)) {
				dest = "庐山植物园";
			} else if ("美庐".contains(dest)) {
				dest = "美庐别墅";
			} else if ("博物馆".contains(dest)) {
				dest = "庐山博物馆";
			} else if ("碧龙潭".contains(dest)) {
				dest = "庐山碧龙潭风景区";
			}

			// start and dest are placed raw between single quotes as the two arguments of the
			// page's init function.
			webView.loadUrl("javascript:init('" + start + "','" + dest + "')");
		}

		public void queryVoice(String id) {
			if (!NetUtils.isNetworkAvailable(getBaseContext())) {
				NetUtils.DyInfo(getBaseContext(), "当前网络不给力哦！");
			} else {
				NetUtils.DyInfo(getBaseContext(), "语音导览加载中...");
				// A non-numeric id throws NumberFormatException to the caller.
				index = Integer.parseInt(id);
				// Field 1 of the spot's record is the voice file's base name, so field 1 "x"
				// downloads x.mp3.
				String fileName = getString()[1] + MP3;
				// Download and playback run off the UI thread on the AsyncTask.
				new DownloadHandle().execute(fileName);

			}
		}

		public String[] getString() {
			// The spot's record is split on '#'; field 0 is the destination name and field 1 the
			// voice file name.
			return NetUtils.scenicList.get(index).toString().split("#");
		}

		public void queryBus(String id) {
			if (!NetUtils.isNetworkAvailable(context)) {
				NetUtils.DyInfo(context, "当前网络不给力哦！");
			} else if (!(webSiteIsOk(test) == 0)) {
				NetUtils.DyInfo(getBaseContext(), "巴士查询服务器暂时不可用，请稍候再试！");
			} else {
				index = Integer.parseInt(id);
				// Ids without a case leave the page unchanged, though index is still updated.
				switch (index) {
				case 4:
					loadPage(webView, L4);
					break;
				case 8:
					loadPage(webView, L8);
					break;
				case 9:
					loadPage(webView, L9);
					break;
				case 12:
					loadPage(webView, L12);
					break;
				case 13:
					loadPage(webView, L13);
					break;
				case 18:
					loadPage(webView, L18);
					break;
				case 19:
					loadPage(webView, L19);
					break;
				case 21:
					loadPage(webView, L21);
					break;
				case 25:
					loadPage(webView, L25);
					break;
				case 26:
					loadPage(webView, L26);
					break;
				case 29:
					loadPage(webView, L29);
					break;
				}
			}
		}

		public int webSiteIsOk(String path) {
			// Results: 0 is HTTP 200, 1 is any other status, and 2 is any exception.
			int code = 2;
			try {
				URL url = new URL(path);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				// With both limits at 3000 ms, a dead server gives 2 after at most about six
				// seconds.
				con.setConnectTimeout(3000);
				con.setReadTimeout(3000);
				con.connect();
				code = (con.getResponseCode() == HttpURLConnection.HTTP_OK) ? 0 : 1;
				con.disconnect();
			} catch (Exception e) {
				code = 2;
			}
			return code;
		}

		public void queryMap(String id, String city) {
			if (!NetUtils.isNetworkAvailable(getBaseContext())) {
				NetUtils.DyInfo(getBaseContext(), "当前网络不给力哦！");
			} else {
				// Stops any voice guide before the page changes.
				mp.stop();
				index = Integer.parseInt(id);
				start = city;
				// For example, field 0 "植物园" becomes dest and init later expands it.
				dest = getString()[0];
				String url = "file:///android_asset/driver.html";
				webView.loadUrl(url);
			}
		}

		public void queryEat() {
			if (!NetUtils.isNetworkAvailable(getBaseContext())) {
				NetUtils.DyInfo(getBaseContext(), "当前网络不给力哦！");
			} else {
				mp.stop();
				NetUtils.loadData(getBaseContext());
				webView.loadUrl("file:///android_asset/foodMap.html");
			}

		}

		public void queryHotel() {
			if (!NetUtils.isNetworkAvailable(getBaseContext())) {
				NetUtils.DyInfo(getBaseContext(), "当前网络不给力哦！");
			} else {
				mp.stop();
				NetUtils.loadData(getBaseContext());
				webView.loadUrl("file:///android_asset/hotelMap.html");
			}
		}

		public void buyTicket() {
		}

		public void getScenicD(int id) throws Exception {
			String json = Db4oUtils.getScenicById(id);
			// The JSON is inserted raw between single quotes as the argument of the page's show
			// function.
			webView.loadUrl("javascript:show('" + json + "')");
		}

		public void randomScenic() throws Exception {
			Random r = new Random();
			// nextInt(28) gives 0 to 27, so ids run from 1 to 28. This local shadows the field, so
			// the selection is not saved.
			int index = r.nextInt(28) + 1;
			String json = Db4oUtils.getScenicById(index);
			webView.loadUrl("javascript:show('" + json + "')");
		}

		public void shake() {
			// 跳转Activity
			if (intent == null) {
				intent = new Intent();
			}
			intent.setClass(ScenicActivity.this, ShakeActivity.class);
			startActivity(intent);
		}

		public void share() {
			// 跳转Activity
			Intent intent = getIntent();
			intent.setClass(ScenicActivity.this, ShareActivity.class);
			startActivity(intent);
		}

		public void getDetail() {
			// 显示当前景点详情
			try {
				// Uses the current index; a failed lookup shows a toast instead of reaching the
				// page.
				String json = Db4oUtils.getScenicById(index);
				webView.loadUrl("javascript:show('" + json + "')");
			} catch (Exception e) {
				NetUtils.DyInfo(getBaseContext(), "详情加载失败！");
			}
		}
		
		
		private Runnable playVoice = new Runnable() {
			
			@Override
			public void run() {
				try {
					
					String fileName = getString()[1] + MP3;
					NetUtils.DyInfo(getBaseContext(), Environment.getExternalStorageDirectory()
							+ "/swf/" + fileName);
					
					// Download and playback happen only when checkFileExists reports the file
					// missing; otherwise nothing plays.
					if (!DownloadUtils.checkFileExists(fileName)) {

						DownloadUtils down = new DownloadUtils(getBaseContext());
						down.downFileToSDCard(URL + fileName, "/swf", fileName);
						// reset returns the shared player to idle so it can take a new data
						// source.
						mp.reset();
						mp.setDataSource(Environment
								.getExternalStorageDirectory()
								+ "/swf/"
								+ fileName);
						mp.prepare();
						mp.start();
					}
					
				} catch (Exception e) {
					NetUtils.DyInfo(getBaseContext(),"语音加载失败！");
				}
				
			}
		};
	}

	@Override
	protected void onPause() {
		// Stops playback when the screen leaves the foreground.
		mp.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// After release the player cannot be used, so this must be the last use of mp.
		mp.release();
		super.onDestroy();
	}

	class DownloadHandle extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// params[0] is the file name passed by queryVoice, for example the base name plus
			// ".mp3".
			String fileName = params[0].toString();
			try {
				DownloadUtils down = new DownloadUtils(getBaseContext());
				down.downFileToSDCard(URL + fileName, "/swf", fileName);
				// reset makes a player that is playing or stopped accept the new file.
				mp.reset();
				mp.setDataSource(Environment.getExternalStorageDirectory()
						+ "/swf/" + fileName);
				mp.prepare();
				mp.start();
			} catch (Exception e) {
				// doInBackground runs off the UI thread, so the failure toast is posted through
				// handler.
				handler.post(new Runnable() {
					public void run() {
						NetUtils.DyInfo(getBaseContext(), "语音加载失败！");
					}
				});
			}
			return null;
		}

	}
}
