/*
 * Shows the area's dining, lodging, leisure and specialty pages from bundled assets in a WebView,
 * and gives their scripts a bridge named "periphery". Bridge calls either switch the WebView to
 * another asset page or load list or detail JSON from Db4oUtils and pass it to the page's show
 * function. Other calls open a detail activity with the chosen id as a string extra.
 */
package ews.mobile.lushan.view;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ews.mobile.lushan.R;
import ews.mobile.lushan.utils.Db4oUtils;

/**
 * @描述 ：周边信息
 */
public class ShActivity extends TopMenuActivity {
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.sh);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Registered before the first load so that repast.html can call the bridge at once.
		webView.addJavascriptInterface(new PeripheryPlugin(), "periphery");

		// 加载网页
		webView.loadUrl("file:///android_asset/repast.html");
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				/*所有链接都在当前WebView中打开*/
				view.loadUrl(url);
				return true;
			}
		});
	}

	final class PeripheryPlugin {

		String json = null;
		/**
		 * One Intent is shared by every jump method, so each call overwrites the "action" extra
		 * and the target class.
		 */
		Intent intent = new Intent();

		public PeripheryPlugin() {
		}

		public void repast() {
			webView.loadUrl("file:///android_asset/repast.html");
		}

		public void lodgment() {
			webView.loadUrl("file:///android_asset/lodgment.html");
		}

		public void happy() {
			webView.loadUrl("file:///android_asset/happy.html");
		}

		public void specialty() {
			webView.loadUrl("file:///android_asset/specialty.html");
		}

		public void hotList() {
			webView.loadUrl("file:///android_asset/hotitem.html");
		}

		public void loadLodgmentList() {
		}

		public void loadRepastList(int category) throws Exception {
			// The category's list JSON is inserted raw between single quotes as the argument of
			// show.
			webView.loadUrl("javascript:show('"+Db4oUtils.getRepastList(category)+"')");
		}

		public void loadDetail(int id) throws Exception {
			String json = Db4oUtils.loadRepastDets(id);
			webView.loadUrl("javascript:show('" + json + "')");
		}
		/**
		 * The id is passed as a string extra, for example 5 becomes "5".
		 */
		public void action(int id) {
			// 跳转Activity
			intent.putExtra("action", String.valueOf(id));
			intent.setClass(ShActivity.this, ShowDetailActivity.class);
			startActivity(intent);
		}

		public void showLodgment(int id) {
			// 跳转Activity
			intent.putExtra("action", String.valueOf(id));
			intent.setClass(ShActivity.this, HotelActivity.class);
			startActivity(intent);
		}

		/**
		 * Like showLodgment, this opens HotelActivity; only the id differs.
		 */
		public void showHappy(int id) {
			// 跳转Activity
			intent.putExtra("action", String.valueOf(id));
			intent.setClass(ShActivity.this, HotelActivity.class);
			startActivity(intent);
		}

		public void showSpecialty(int id) {
			// 跳转Activity
			intent.putExtra("action", String.valueOf(id));
			intent.setClass(ShActivity.this, HotelActivity.class);
			startActivity(intent);
		}

	}
}
