/*
 * Hosts the local bus page in a WebView with a JavaScript bridge named service, so the page can
 * open QueryActivity for a chosen stop. Back, from either the frame button or the hardware key,
 * first walks back through the WebView's history. The activity closes only when there is no
 * history left.
 */
package ews.mobile.lushan.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import ews.mobile.lushan.R;

/**
 * 贴士详情：公交站点
 */
public class TsShowActivity extends FrameMenuActivity {
	private WebView webView;
	private static final String BUS = "file:///android_asset/bus.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.wapshow);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new BusInterface(), "service");
		// Any other action leaves the WebView blank, since no URL is loaded.
		if (getIntent().getIntExtra("action", 0) == 1) {
			webView.loadUrl(BUS);
		}
	}

	@Override
	protected void back(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back does not use its View argument, so null is passed. Returning true stops the
			// default handling, which would finish at once.
			back(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected String getTopTitle() {
		return "实时公交";
	}

	/**
	 * 供bus.html调用：查询某站点的实时公交（1-18上行，21-39下行，40天气）
	 */
	final class BusInterface {
		public void query(int action) {
			Intent intent = new Intent(TsShowActivity.this, QueryActivity.class);
			// The number from the page is forwarded unchanged as the int extra "action".
			intent.putExtra("action", action);
			startActivity(intent);
		}
	}
}
