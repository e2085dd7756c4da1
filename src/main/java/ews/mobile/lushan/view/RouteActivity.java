/*
 * Shows the local route.html page in a WebView inside the FrameMenuActivity frame, with JavaScript
 * on and a "service" bridge attached. Setup is done in create, and getTopTitle gives the frame its
 * title. The back button and back key step back through page history and finish the activity once
 * none is left.
 */
package ews.mobile.lushan.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import ews.mobile.lushan.R;

public class RouteActivity extends FrameMenuActivity {

	private WebView webView;
	private static final String L1 = "file:///android_asset/route.html";
	final static String TIT = "旅游线路"; 

	
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	 }
	 
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.wapshow);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new RouteService(), "service");
		webView.getSettings().setPluginsEnabled(true);
		webView.loadUrl(L1);
	}
	
	protected void back(View view) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	// 返回键处理
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * It has no methods, so the page can call nothing through window.service.
	 */
	final class RouteService {

		
	 
	}
	@Override
	protected String getTopTitle() {
		return TIT;
	}

}
