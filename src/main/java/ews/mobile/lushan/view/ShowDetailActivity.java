/*
 * Shows the details of one nearby food venue inside a WebView. It loads a local HTML asset and
 * exposes a bridge named periphery. When the page calls loadDetail, the bridge fetches the details
 * for the current id from Db4oUtils and passes them to the page's show function.
 */
package ews.mobile.lushan.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.utils.Db4oUtils;

/**
 * 周边美食详情
 */
public class ShowDetailActivity extends FrameMenuActivity {
	private WebView webView;
	private static final String L1 = "file:///android_asset/repastD.html";
	private int id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.wapshow);
		// The id arrives as the String extra "action"; a missing or non-numeric value makes
		// parseInt throw NumberFormatException during creation.
		id = Integer.parseInt(getIntent().getStringExtra("action"));
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Registered before loadUrl so the page can reach periphery as soon as its script runs.
		webView.addJavascriptInterface(new DetailInterface(), "periphery");
		webView.loadUrl(L1);
	}

	@Override
	protected void back(View v) {
		finish();
	}

	@Override
	protected String getTopTitle() {
		return "美食详情";
	}

	/**
	 * 供页面调用：显示当前美食的详情
	 */
	final class DetailInterface {
		/**
		 * Called from the page's script; it reads id, which create set before the page was loaded.
		 */
		public void loadDetail() throws Exception {
			webView.loadUrl("javascript:show('" + Db4oUtils.loadRepastDets(id) + "')");
		}
	}
}
