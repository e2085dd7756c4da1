package ews.mobile.lushan.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ews.mobile.lushan.R;
import ews.mobile.lushan.utils.NetUtils;

/**
 * 实时车辆查询
 */
public class QueryActivity extends FrameMenuActivity {
	/**
	 * Assigned only in create; back dereferences it without a null check, so create must have run
	 * first.
	 */
	private WebView webView;
	private final String BUS = "file:///android_asset/bus.html";
	public static final String L1 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E4%BA%94%E8%80%81%E5%B3%B0%E7%AB%99&ordinal=1&";
	public static final String L21 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E5%A4%A7%E5%A4%A9%E6%B1%A0%E7%AB%99&ordinal=1&";
	
	public static final String L2 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E5%A4%A7%E5%8F%A3%E7%80%91%E5%B8%83%E7%AB%99&ordinal=2&";

	public static final String L22 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E4%BB%99%E4%BA%BA%E6%B4%9E%E7%AB%99&ordinal=2&";
	
	public static final String L3 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E6%A4%8D%E7%89%A9%E5%9B%AD%E7%AB%99&ordinal=3&";
	
	public static final String L23 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E8%8A%B1%E5%BE%84%E7%AB%99&ordinal=3&";

	public static final String L4 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E4%BB%B0%E5%A4%A9%E5%9D%AA%E8%B7%AF%E5%8F%A3%E7%AB%99&ordinal=4&";
	
	public static final String L24 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E8%8A%B1%E5%BE%84%E8%B7%AF%E5%8F%A3%E7%AB%99&ordinal=4&";

	public static final String L5 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E8%8A%A6%E6%9E%97%E5%81%9C%E8%BD%A6%E5%9C%BA%E7%AB%99&ordinal=5&";
	
	public static final String L25 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E7%8E%AF%E5%B1%B1%E8%B7%AF%E5%8F%A3%E7%AB%99&ordinal=5&";

	public static final String L6 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E5%8D%9A%E7%89%A9%E9%A6%86%E7%AB%99&ordinal=6&";
	
	public static final String L26 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E6%B2%B3%E5%8D%97%E8%B7%AF%E5%8F%A3%E7%AB%99&ordinal=6&";
	
	public static final String L7 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E5%90%BC%E8%99%8E%E5%B2%AD%E7%AB%99&ordinal=7&";
	
	public static final String L27 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E4%BC%9A%E8%AE%AE%E4%B8%AD%E5%BF%83%E7%AB%99&ordinal=7&";

	public static final String L8 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E5%BA%90%E5%B1%B1%E4%BC%9A%E8%AE%AE%E6%97%A7%E5%9D%80%E7%AB%99&ordinal=8&";
	
	public static final String L28 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E7%BE%8E%E5%BA%90%E7%AB%99&ordinal=8&";

	public static final String L9 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E9%A6%99%E5%B1%B1%E8%B7%AF%E5%8F%A3%E7%AB%99&ordinal=9&";
	
	public static final String L29 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E9%A6%99%E5%B1%B1%E8%B7%AF%E5%8F%A3%E7%AB%99&ordinal=9&";

	public static final String L10 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E7%BE%8E%E5%BA%90%E7%AB%99&ordinal=10&";
	
	public static final String L30 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E5%BA%90%E5%B1%B1%E4%BC%9A%E8%AE%AE%E6%97%A7%E5%9D%80%E7%AB%99&ordinal=10&";

	public static final String L11 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E8%BF%90%E7%AE%A1%E6%89%80%E7%AB%99&ordinal=11&";
	
	public static final String L31 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E5%90%BC%E8%99%8E%E5%B2%AD%E7%AB%99&ordinal=11&";

	public static final String L12 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E6%AD%A3%E8%A1%97%E7%AB%99&ordinal=12&";
	
	public static final String L32 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E8%8A%A6%E6%9E%97%E5%A4%A7%E6%A1%A5%E7%AB%99&ordinal=12&";

	public static final String L13 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E7%8E%AF%E5%B1%B1%E8%B7%AF%E5%8F%A3%E7%AB%99&ordinal=13&";
	
	public static final String L33 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E8%8A%A6%E6%9E%97%E5%81%9C%E8%BD%A6%E5%9C%BA%E7%AB%99&ordinal=13&";

	public static final String L14 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E8%8A%B1%E5%BE%84%E8%B7%AF%E5%8F%A3%E7%AB%99&ordinal=14&";
	
	public static final String L34 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E4%BB%B0%E5%A4%A9%E5%9D%AA%E8%B7%AF%E5%8F%A3%E7%AB%99&ordinal=14&";

	public static final String L15 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E8%8A%B1%E5%BE%84%E7%AB%99&ordinal=15&";
	
	public static final String L35 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E5%90%AB%E9%84%B1%E5%8F%A3%E7%AB%99&ordinal=15&";

	public static final String L16 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E4%BB%99%E4%BA%BA%E6%B4%9E%E7%AB%99&ordinal=16&";
	
	public static final String L36 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E6%A4%8D%E7%89%A9%E5%9B%AD%E7%AB%99&ordinal=16&";

	public static final String L17 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E5%A4%A7%E5%A4%A9%E6%B1%A0%E7%AB%99&ordinal=17&";
	
	public static final String L37 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E5%A4%A7%E5%8F%A3%E7%80%91%E5%B8%83%E7%AB%99&ordinal=17&";

	public static final String L18 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=1&station=%E7%94%B5%E7%AB%99%E5%A4%A7%E5%9D%9D%E7%AB%99&ordinal=18&";

	public static final String L38 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E4%BA%94%E8%80%81%E5%B3%B0%E7%AB%99&ordinal=18&";

	/**
	 * Direction 2 reaches ordinal 19 while direction 1 stops at 18, so action 39 exists but
	 * actions 19 and 20 have no URL.
	 */
	public static final String L39 = "http://0792.mygolbs.com/RealtimeQuery?lineId=10000&direction=2&station=%E4%B8%89%E5%8F%A0%E6%B3%89%E7%AB%99&ordinal=19&";
	
	/**
	 * Adds nothing beyond the superclass; all setup for this screen is in create.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Without a network, the message is shown and the method ends with the WebView neither
	 * configured nor given a client.
	 */
	protected void create(Bundle savedInstanceState) {
		//布局
		setContentView(R.layout.wapshow);
		webView = (WebView) findViewById(R.id.webView);
		if (!NetUtils.isNetworkAvailable(getBaseContext())) {
			NetUtils.DyInfo(getBaseContext(), "当前网络不给力哦！");
		} else {
			//进行初始化
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			//根据传入的值加载不同的站点详情
			Intent intent = getIntent();
			// A missing extra gives 0. The values 0, 19, 20 and any other unlisted value match no
			// case, so nothing is loaded, although the client below is still installed. For
			// example, action 23 loads L23, which is direction 2, ordinal 3.
			int action = intent.getIntExtra("action", 0);
			// These loads are made directly rather than through loadPage, so bindBridge is not
			// called for the first page. All of these URLs are http, so the bridge would not be
			// added anyway.
			switch (action) {
			case 1:
				webView.loadUrl(L1);
				break;
			case 2:
				webView.loadUrl(L2);
				break;
			case 3:
				webView.loadUrl(L3);
				break;
			case 4:
				webView.loadUrl(L4);
				break;
			case 5:
				webView.loadUrl(L5);
				break;
			case 6:
				webView.loadUrl(L6);
				break;
			case 7:
				webView.loadUrl(L7);
				break;
			case 8:
				webView.loadUrl(L8);
				break;
			case 9:
				webView.loadUrl(L9);
				break;
			case 10:
				webView.loadUrl(L10);
				break;
			case 11:
				webView.loadUrl(L11);
				break;
			case 12:
				webView.loadUrl(L12);
				break;
			case 13:
				webView.loadUrl(L13);
				break;
			case 14:
				webView.loadUrl(L14);
				break;
			case 15:
				webView.loadUrl(L15);
				break;
			case 16:
				webView.loadUrl(L16);
				break;
			case 17:
				webView.loadUrl(L17);
				break;
			case 18:
				webView.loadUrl(L18);
				break;
			case 21:
				webView.loadUrl(L21);
				break;
			case 22:
				webView.loadUrl(L22);
				break;
			case 23:
				webView.loadUrl(L23);
				break;
			case 24:
				webView.loadUrl(L24);
				break;
			case 25:
				webView.loadUrl(L25);
				break;
			case 26:
				webView.loadUrl(L26);
				break;
			case 27:
				webView.loadUrl(L27);
				break;
			case 28:
				webView.loadUrl(L28);
				break;
			case 29:
				webView.loadUrl(L29);
				break;
			case 30:
				webView.loadUrl(L30);
				break;
			case 31:
				webView.loadUrl(L31);
				break;
			case 32:
				webView.loadUrl(L32);
				break;
			case 33:
				webView.loadUrl(L33);
				break;
			case 34:
				webView.loadUrl(L34);
				break;
			case 35:
				webView.loadUrl(L35);
				break;
			case 36:
				webView.loadUrl(L36);
				break;
			case 37:
				webView.loadUrl(L37);
				break;
			case 38:
				webView.loadUrl(L38);
				break;
			case 39:
				webView.loadUrl(L39);
				break;
			// Action 40 loads no page; it opens WeatherActivity and closes this screen. As the
			// last case it needs no break, but execution still continues to setWebViewClient
			// before the activity finishes.
			case 40:
				startActivity(new Intent(this,WeatherActivity.class));
				finish();
			}			
			// The client is set after loadUrl. The load runs asynchronously, so its later
			// callbacks still reach this client.
			webView.setWebViewClient(new WebViewClient() {
				// Any load error shows a long toast (duration 1 is Toast.LENGTH_LONG) and replaces
				// the page with the bundled 404 page. loadPage binds the bridge there because that
				// URL is an asset URL.
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					Toast.makeText(getApplicationContext(), "偶偶，巴士查询服务器开小差了", 1)
							.show();
					loadPage(webView, "file:///android_asset/404.html");
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

				// Only plain http links are probed. A status of 404 or -1 from
				// NetUtils.getRespStatus sends the user to the 404 page. Every other URL,
				// including https and file pages, is loaded through loadPage so that the bridge
				// follows the target. Returning true tells the WebView not to load the original
				// request itself, since loadPage has already issued it.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					//校验网络处理，如果错误展示404
					if (url.startsWith("http://")
							&& (NetUtils.getRespStatus(url) == 404
							|| NetUtils.getRespStatus(url) == -1)) {
						view.stopLoading();
						Toast.makeText(getBaseContext(), "偶偶，巴士查询服务器开小差了", 1)
								.show();
						loadPage(view, "file:///android_asset/404.html");
					} else {
						loadPage(view, url);
					}
					return true;
				}

				// These three overrides only call the superclass and change no behaviour.
				@Override
				public void onPageStarted(WebView view, final String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}
			});
		}
	}
	
	/**
	 * 后退
	 * 
	 * @param view
	 */
	protected void back(View view) {
		// Before going back, the bridge is set for the entry one step behind the current index,
		// which is the page goBack will show. For example, with history [L1, 404 page] and current
		// index 1, entry 0 is L1, an http URL, so "service" is removed before returning to it.
		// With no history, the activity simply closes.
		if (webView.canGoBack()) {
			WebBackForwardList list = webView.copyBackForwardList();
			bindBridge(webView, list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl());
			webView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Binding before loading keeps the JavaScript object in step with the page about to load.
	 */
	private void loadPage(WebView view, String url) {
		bindBridge(view, url);
		view.loadUrl(url);
	}

	//后退接口只对本地页面开放
	private void bindBridge(WebView view, String url) {
		// A null URL falls to the else branch, so "service" is removed rather than left in place.
		if (url != null && url.startsWith("file:///android_asset/")) {
			view.addJavascriptInterface(new Back(), "service");
		} else {
			view.removeJavascriptInterface("service");
		}
	}

	/**
	 * 获取页面标题
	 */
	@Override
	protected String getTopTitle() {
		// Supplies the title text for this screen through the superclass hook.
		return "巴士详情";
	}
	
	/**
	 * Exposed to bundled pages as the JavaScript object "service". Its goBack is invoked from page
	 * script, not from the activity's own code.
	 */
	final class Back {
		public void goBack() {
			// 页面回去
			Intent intent = getIntent();
			// Reuses this activity's launching intent, so its other extras are carried over to
			// TsShowActivity.
			intent.setClass(QueryActivity.this, TsShowActivity.class);
			// Overwrites the incoming "action" value with 1. This activity is not finished, so it
			// stays on the back stack.
			intent.putExtra("action", 1);
			startActivity(intent);
		}
	}
}
