/*
 * Wraps a WebView so that link clicks and form submissions become Task objects queued on a shared
 * Worker instead of being loaded directly. Page start and finish are reported to the Handler, and
 * a JavaScript bridge named submit_obj receives form fields from the scripts HtmlModify injects.
 * Back navigation follows the caller-supplied backpage list of BackPageType entries, not the
 * WebView history, and closes the dialogs and Activity when that list runs out.
 */
package com.melnorel.activity.wapbrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

public class CyberWebView extends WebView {

	/**
	 * Last constructed instance, returned by getInstance and passed as the view in bridge-created
	 * tasks; building a second view replaces it for all callers.
	 */
	private static CyberWebView self = null;
	private static Activity activity;
	private String currentUrl = null;
	private String ua = null;

	// 提示框
	public AlertDialog ad = null;
	
	//back page
	public List<Object> backpage = null;
	
	public ProgressDialog pd;
	
	// 线程
	private Handler handler = null;
	private Worker worker = null;

	public CyberWebView(Context context, Handler h, Worker w,
			Activity activity, ProgressDialog  pd, AlertDialog ad, List<Object> backpage) {
		super(context);
		self = this;
		this.handler = h;
		this.worker = w;
		CyberWebView.activity = activity;
		this.ad = ad;
		this.pd = pd;
		this.backpage = backpage;
		WebSettings webSettings = this.getSettings();
		ua = webSettings.getUserAgentString();
	}

	public static CyberWebView getInstance() {
		return self;
	}

	public String getUA() {
		return ua;
	}

	public void initWebView() {
		WebSettings s = this.getSettings();
		s.setJavaScriptEnabled(true);
		setHorizontalScrollBarEnabled(false);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Exposes SubmitForm to page scripts as submit_obj, the name both injected
		// do_submit_cyberwise functions call.
		addJavascriptInterface(new SubmitForm(), "submit_obj");
		this.getSettings().setBuiltInZoomControls(true);
		this.getSettings().setSupportZoom(true);
		
		setWebViewClient(new WebViewClient() {
			// Every navigation is re-queued through the Worker; returning true stops the WebView
			// from loading the URL itself.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("...shouldOverrideUrlLoading[" + url + "]");
				// 更换新的网址
				openUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("...PageStarted...[" + url + "]");
				currentUrl = url;
				Message msg = new Message();
				msg.what = 3;
				msg.obj = url;
				handler.sendMessage(msg);
			}

			public void onPageFinished(WebView view, String url) {
				System.out.println("...onPageFinished..." + url);
				handler.sendEmptyMessage(1);
				super.onPageFinished(view, url);
			}

			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		this.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}
		});
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	/**
	 * Queues a type-0 task whose data is the URL and this view; the Worker performs the actual
	 * fetch.
	 */
	public void openUrl(String url) {
		// 开启线程开始访问
		Task t = new Task();
		t.setType(0);
		t.setData(new Object[] { url, this });
		this.worker.addTask(t);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The last backpage entry is the current page and the one before it is replayed. Example:
		// with [A, B(302), C], B is chosen and C removed, then B is skipped as a redirect, A is
		// chosen and B removed, leaving [A] and queuing A.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
			 System.out.println("this is can goback************");
			 int backlen = this.backpage.size();
			 System.out.println("page back list size is #########" + backlen);
			 
			 // No earlier page is recorded, so back closes both dialogs and finishes the activity.
			 if (backlen <= 1) {
				 ad.dismiss();
				 pd.dismiss();
				 activity.finish();
			 } else {
				 BackPageType bpt = (BackPageType)this.backpage.get(backlen-2);
				 this.backpage.remove(backlen-1);
				 // skip the page that only redirected
				 if (bpt.getAuto() == 302) {
					 // 前一页只是跳转而来、再前面已没有页面时，同样退出
					 if (this.backpage.size() < 2) {
						 ad.dismiss();
						 pd.dismiss();
						 activity.finish();
						 return true;
					 }
					 bpt = (BackPageType)this.backpage.get(this.backpage.size()-2);
					 this.backpage.remove(this.backpage.size()-1);
				 }
				 
				 if (bpt.getDotype() == 0) {
					 try {
						Task t = new Task();
						t.setType(0);
						// The trailing true sets this replay's data apart from the two-element
						// array openUrl queues.
						t.setData(new Object[] { bpt.getUrl(), this, true });
						this.worker.addTask(t);
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
				 } else if (bpt.getDotype() == 1) {
					 try {
						Task t = new Task();
						t.setType(1);
						t.setData(new Object[] { bpt.getLocation(), bpt.getForm(), self, true});
						this.worker.addTask(t);
					} catch (Exception e) {
						e.printStackTrace();
					}
				 }
			 }
			 
		}else if (!canGoBack()) {
			// Reached for any key, not only back, whenever the WebView has no history, and then
			// finishes the activity.
			System.out.println("this is not can gobakc**************");
			ad.dismiss();
			pd.dismiss();
			activity.finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}
	
	/**
	 * Returns true only when the active network's extra info equals cmwap, and false with no
	 * active network. A constructor must have run first, since activity is static and set there.
	 */
	public static boolean isCMWAP() {
		ConnectivityManager conManager=(ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo ni=conManager.getActiveNetworkInfo();  
		String currentAPN = ni == null ? null : ni.getExtraInfo();  
		System.out.println("ACTIVITY IS currentAPN #########" + currentAPN);
		if(currentAPN != null && currentAPN != "" && currentAPN.equals("cmwap")){
			return true;
		}
		
		return false;
	}

	/**
	 * The injected script calls these in order: getForm, setLocation, setElement per field, then
	 * doPost or doGet. Calling setElement before any getForm would dereference a null fm.
	 */
	final class SubmitForm {
		private FormManager fm = null;
		private String currentLocation = null;

		@JavascriptInterface
		public void setLocation(String location) {
			System.out.println("location=" + location);
			currentLocation = location;
		}

		@JavascriptInterface
		public void getForm(String name, String action) {
			System.out.println("@@@@@ FORM : " + name + "    Action : "
					+ action);
			fm = FormManager.getInstance(name, action);
		}

		@JavascriptInterface
		public void setElement(String name, String type, String value) {
			if (name == null || name.equals("")) {
				return;
			}
			// INPUT and SELECT keep empty values as empty strings; other types drop them. For an
			// empty text field the POST script passes type text, so the field is skipped, while
			// the WML script passes nodeName INPUT, so it is sent empty.
			if (type.equalsIgnoreCase("INPUT")
					|| type.equalsIgnoreCase("SELECT")) {
				fm.addElement(name, value == null ? "" : value);
				System.out.println("#### addElement " + type + "[" + name + "]");
			} else {
				if (value == null || value.equals("")) {
					return;
				}
				fm.addElement(name, value);
				System.out.println("#### addElement " + type + "[" + name + "]");
			}
		}

		@JavascriptInterface
		public void setAction(String action) {
			System.out.println("!!!!!!!   Submit Form Action is : " + action);
			if (fm != null) {
				fm.action = action;
			}
		}

		@JavascriptInterface
		public void doPost() {
			// 开启线程开始访问
			Task t = new Task();
			t.setType(1);
			t.setData(new Object[] { currentLocation, fm, self });
			worker.addTask(t);
			handler.sendEmptyMessage(0);
		}

		@JavascriptInterface
		public void doGet() {
			// 开启线程开始访问
			Task t = new Task();
			t.setType(2);
			t.setData(new Object[] { currentLocation, fm, self });
			worker.addTask(t);
			handler.sendEmptyMessage(0);
		}
	}
}
