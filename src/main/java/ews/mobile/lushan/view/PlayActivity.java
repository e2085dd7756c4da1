/*
 * Plays a tour movie in a WebView, chosen by the "id" intent extra. create sets up the view, then
 * loads a local swf file under baseUrl if DownloadUtils finds it; otherwise it passes a message to
 * NetUtils.DyInfo. The back button and the back key follow one rule: step back in the WebView
 * history while there is any, else finish the activity.
 */
package ews.mobile.lushan.view;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.utils.DownloadUtils;
import ews.mobile.lushan.utils.NetUtils;

public class PlayActivity extends FrameMenuActivity {

	private WebView webView;
	static final String L1 = "file:///android_asset/xny.html";
	static final String TIT = "虚拟游";
	/**
	 * Local file names are appended to this prefix, e.g. baseUrl + "美庐.swf".
	 */
	String baseUrl = "file:///mnt/sdcard/swf/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.wapshow);
		// 获取WebView对象
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setPluginsEnabled(true);// 支持插件
		webView.getSettings().setJavaScriptEnabled(true);// 支持JS
		webView.getSettings().setAllowFileAccess(true);// 支持访问本地文件
		webView.setWebChromeClient(new WebChromeClient() { // 设置WebChromeClient类
			public void onProgressChanged(WebView view, int progress) {
				// WebView reports progress from 0 to 100 while the activity progress bar takes 0
				// to 10000, so 45 becomes 4500.
				setProgress(progress * 100);
			}
		});
		// Below API level 9 only the message is shown and nothing is loaded.
		if (Build.VERSION.SDK_INT < 9) {
			NetUtils.DyInfo(getBaseContext(), "当前设备不支持观看虚拟游！");
		} else {

			// A missing id, or one outside "1" to "7", matches no branch and leaves the WebView
			// empty.
			String id = getIntent().getStringExtra("id");

			// Only id "1" has a fallback: without the local file it loads the bundled asset page
			// L1 when a network is available.
			if ("1".equals(id)) {// 手机上有对应的swf文件就读本地文件
				if (DownloadUtils.checkFileExists("三叠泉.swf")) {
					webView.loadUrl(baseUrl + "三叠泉.swf");
				} else {
					if (!NetUtils.isNetworkAvailable(getBaseContext())) {
						NetUtils.DyInfo(getBaseContext(), "当前网络不给力哦！");
					} else {
						webView.loadUrl(L1);
					}
				}
			} else if ("2".equals(id)) {
				if (DownloadUtils.checkFileExists("锦绣谷.swf")) {
					webView.loadUrl(baseUrl + "锦绣谷.swf");
				} else {
					NetUtils.DyInfo(getBaseContext(), "为更好的观看请打包下载后使用。");
				}
			} else if ("3".equals(id)) {
				if (DownloadUtils.checkFileExists("东林寺.swf")) {
					webView.loadUrl(baseUrl + "东林寺.swf");
				} else {
					NetUtils.DyInfo(getBaseContext(), "为更好的观看请打包下载后使用。");
				}
			} else if ("4".equals(id)) {
				if (DownloadUtils.checkFileExists("美庐.swf")) {
					webView.loadUrl(baseUrl + "美庐.swf");
				} else {
					NetUtils.DyInfo(getBaseContext(), "为更好的观看请打包下载后使用。");

				}
			} else if ("5".equals(id)) {
				if (DownloadUtils.checkFileExists("白鹿洞.swf")) {
					webView.loadUrl(baseUrl + "白鹿洞.swf");
				} else {
					NetUtils.DyInfo(getBaseContext(), "为更好的观看请打包下载后使用。");
				}
			} else if ("6".equals(id)) {
				if (DownloadUtils.checkFileExists("仙人洞.swf")) {
					webView.loadUrl(baseUrl + "仙人洞.swf");
				} else {
					NetUtils.DyInfo(getBaseContext(), "为更好的观看请打包下载后使用。");
				}
			} else if ("7".equals(id)) {
				if (DownloadUtils.checkFileExists("含鄱口.swf")) {
					webView.loadUrl(baseUrl + "含鄱口.swf");
				} else {
					NetUtils.DyInfo(getBaseContext(), "为更好的观看请打包下载后使用。");
				}

			}
		}

	}

	protected void back(View view) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else
			finish();
	}

	protected String getTopTitle() {
		return TIT;
	}

	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) { // 监听按键
			if (webView.canGoBack()) {
				webView.goBack(); // 返回上一页
			} else {
				finish();
			}
			// Returning true consumes the key, so the activity is not closed while WebView history
			// remains.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
