/*
 * Shows one hotel, leisure tour or specialty record in a WebView and links the page's scripts to
 * native code. create() parses the integer "action" extra, picks one of three bundled HTML pages
 * by its range, and registers HotelInterface under the name hotels. The page then calls back
 * through that bridge: getHotel, getHappy or getSpecialty read the stored action, look the record
 * up through Db4oUtils and push it, escaped by jsString, into the page's show function. The other
 * bridge methods, call, hotelOrder and loadFav, start a phone call, a booking or a favourite.
 * JavaScript alerts and confirms become native dialogs, and Back walks the WebView history before
 * closing the activity.
 */
package ews.mobile.lushan.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
import ews.mobile.lushan.service.DoSome;
import ews.mobile.lushan.utils.Db4oUtils;
import ews.mobile.lushan.utils.NetUtils;

public class HotelActivity extends FrameMenuActivity {

	private WebView webView;

	/**
	 * Each range of action values uses one of these bundled pages; the record itself reaches the
	 * page later, through show().
	 */
	private static final String HOTEL_PAGE_URL = "file:///android_asset/hotels.html";
	private static final String HAPPY_PAGE_URL = "file:///android_asset/happys.html";
	private static final String SPECIALTY_PAGE_URL = "file:///android_asset/speicaltys.html";
	/**
	 * Each HotelActivity keeps its own value. HotelInterface reads it later, when the page calls
	 * back, so every open page shows the item its own activity was opened for.
	 */
	private int action = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.wapshow);

		// webView must be set here before anything else touches it, because back, onKeyDown and
		// every bridge method dereference it.
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// Scripts must be on, or the page could neither call hotels nor run the show call that the
		// bridge injects.
		webSettings.setJavaScriptEnabled(true);

		HotelInterface hi = new HotelInterface();
		// Page scripts reach the public methods of hi as hotels.call(...), hotels.getHotel() and
		// so on.
		webView.addJavascriptInterface(hi, "hotels");

		webView.getSettings().setPluginsEnabled(true);

		// 1-11用作酒店的网页的ID，21-31用作乐游特色游的，41-55用作专属定制的
		// 页面由用户点击列表决定显示何种内容，系统会根据值来决定显示哪个页面
		action = Integer.parseInt(getIntent().getStringExtra("action"));
		// A missing or non-numeric extra makes parseInt throw NumberFormatException. A number
		// outside the three ranges, such as 15, matches no case and leaves the WebView empty.
		switch (action) {
		// -----------------------------用户酒店-------------------------------
		case 1:
			webView.loadUrl(HOTEL_PAGE_URL);
			break;
		case 2:
			webView.loadUrl(HOTEL_PAGE_URL);
			break;
		case 3:
			webView.loadUrl(HOTEL_PAGE_URL);
			break;
		case 4:
			webView.loadUrl(HOTEL_PAGE_URL);
			break;
		case 5:
			webView.loadUrl(HOTEL_PAGE_URL);
			break;
		case 6:
			webView.loadUrl(HOTEL_PAGE_URL);
			break;
		case 7:
			webView.loadUrl(HOTEL_PAGE_URL);
			break;
		case 8:
			webView.loadUrl(HOTEL_PAGE_URL);
			break;
		case 9:
			webView.loadUrl(HOTEL_PAGE_URL);
			break;
		case 10:
			webView.loadUrl(HOTEL_PAGE_URL);
			break;
		case 11:
			webView.loadUrl(HOTEL_PAGE_URL);
			break;
		// ---------------------------------乐游------------------------------------
		case 21:
			webView.loadUrl(HAPPY_PAGE_URL);
			break;
		case 22:
			webView.loadUrl(HAPPY_PAGE_URL);
			break;
		case 23:
			webView.loadUrl(HAPPY_PAGE_URL);
			break;
		case 24:
			webView.loadUrl(HAPPY_PAGE_URL);
			break;
		case 25:
			webView.loadUrl(HAPPY_PAGE_URL);
			break;
		case 26:
			webView.loadUrl(HAPPY_PAGE_URL);
			break;
		case 27:
			webView.loadUrl(HAPPY_PAGE_URL);
			break;
		case 28:
			webView.loadUrl(HAPPY_PAGE_URL);
			break;
		case 29:
			webView.loadUrl(HAPPY_PAGE_URL);
			break;
		case 30:
			webView.loadUrl(HAPPY_PAGE_URL);
			break;
		case 31:
			webView.loadUrl(HAPPY_PAGE_URL);
			break;
		// --------------------------------------customized specialtys----------------------------------------
		case 41:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 42:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 43:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 44:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 45:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 46:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 47:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 48:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 49:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 50:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 51:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 52:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 53:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 54:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		case 55:
			webView.loadUrl(SPECIALTY_PAGE_URL);
			break;
		}
		// Replaces the WebView's own script dialogs with native AlertDialogs.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				builder
						.setTitle("属性验证")
						.setMessage(message)
						.setPositiveButton("确定", null);
				// Returning true consumes every key, Back included. Together with
				// setCancelable(false), this means the dialog closes only through its OK button.
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					public boolean onKey(DialogInterface dialogInterface,
							int i, KeyEvent keyEvent) {
						return true;
					}
				});
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();
				// The alert is confirmed as soon as the dialog appears, so the page script resumes
				// at once instead of waiting for OK.
				result.confirm();
				// Returning true tells the WebView the alert is handled here, so it shows no
				// dialog of its own.
				return true;
			}

			@Override
			public boolean onJsBeforeUnload(WebView view, String url,
					String message, JsResult result) {
				return super.onJsBeforeUnload(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				// OK answers the page's confirm() with true and Cancel answers it with false.
				builder
						.setTitle("预定确认")
						.setMessage(message)
						.setPositiveButton("确定",
								new AlertDialog.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										result.confirm();
									}
								})
						.setNeutralButton(
								"取消",
								new AlertDialog.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										result.cancel();
									}
								});
				// A cancel that bypasses both buttons still answers the script with false, so its
				// JsResult is not left unanswered.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				// Swallowing Back and every other key means a key press cannot close the dialog
				// without an answer.
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialogInterface,
							int i, KeyEvent keyEvent) {
						return true;
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
				return true;
			}
		});

	}

	@Override
	protected void back(View v) {
		// Steps back through the pages visited in this WebView first; only when no history is left
		// does the activity close.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean r = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			// Back is reported as handled in both branches, so the system applies no default Back
			// handling on top.
			r = true;
		} else {
			// Keys other than Back keep the parent's handling.
			r = super.onKeyDown(keyCode, keyEvent);
		}
		return r;
	}

	/**
	 * Each method here runs when a page script calls it, and reads action and webView from the
	 * enclosing activity.
	 */
	final class HotelInterface {

		public void call(String mobile) {
			// For example, mobile 12345 becomes the URI tel:12345. ACTION_CALL places the call
			// directly rather than opening the dialer.
			String toCall = "tel:" + mobile;
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse(toCall));
			startActivity(intent);
		}

		public void hotelOrder(String id, String num, String start, String end,
				String price, String hname) {

			// With no network the booking is not attempted, and the user only gets a notice.
			if (!NetUtils.isNetworkAvailable(getBaseContext())) {
				NetUtils.DyInfo(getBaseContext(), "当前网络不给力哦！");
			} else {
				// 检查用户是否登录
				if (AppLoadManager.getMobileUser() == null) {// 如果还没有登录则跳转到登录页注册
					// Reuses this activity's own intent, extras included, with LoginActivity as
					// its target, so the login screen receives the same action value.
					Intent intent = getIntent();
					intent.setClass(getBaseContext(), LoginActivity.class);

					startActivity(intent);
				} else {
					// num and price must be plain integer strings; a value such as 2.5 makes
					// parseInt throw. r is the raw reply, which DoSome.result(r).getCn() turns
					// into the text shown after the booking prefix.
					String r = DoSome
							.prepareHotel(AppLoadManager.getMobileUser()
									.getId().toString(), id, hname, Integer
									.parseInt(num), start, end, Integer
									.parseInt(price));
					NetUtils.DyInfo(getBaseContext(), "预订" + DoSome.result(r).getCn());
				}
			}
		}

		public void loadFav(int type, int id, String content) {
			// Only type 0 does anything. A failure, including the case where no user is logged in,
			// is told to the user.
			if (type == 0) {
				try {
					// type is always 0 at this point. The logged-in user's mobile phone number is
					// passed first.
					DoSome.createFav(
							AppLoadManager.getMobileUser().getMobilephone(),
							type, id, content);
				} catch (Exception e) {
					NetUtils.DyInfo(getBaseContext(), "添加收藏失败！");
				}
			}
		}

		public void getHotel() throws Exception {
			// Each action from 1 to 11 selects one hotel by its stored name; for example, action 3
			// looks up the third name below. Any other value sends nothing to the page.
			if (action == 1) {
				// jsString escapes the record so it can sit inside the single-quoted argument of
				// show without ending that string early.
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHotelByName("庐山庐池宾馆")) + "')");
			} else if (action == 2) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHotelByName("庐山新世纪宾馆")) + "')");
			} else if (action == 3) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHotelByName("庐山茶艺宾馆")) + "')");
			} else if (action == 4) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHotelByName("庐山国脉宾馆")) + "')");
			} else if (action == 5) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHotelByName("庐山牯岭大酒店")) + "')");
			} else if (action == 6) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHotelByName("庐山龙湾温泉度假村")) + "')");
			} else if (action == 7) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHotelByName("庐山太极宾馆")) + "')");
			} else if (action == 8) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHotelByName("庐山新云天宾馆")) + "')");
			} else if (action == 9) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHotelByName("庐山鑫缔宾馆")) + "')");
			} else if (action == 10) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHotelByName("美庐山庄别墅 豪华房")) + "')");
			} else if (action == 11) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHotelByName("天山商务宾馆")) + "')");
			}
		}

		public void getHappy() throws Exception {
			// Actions 21 to 31 map to ids in no running order, for example 21 to 8, 22 to 10 and
			// 25 to 1, so the id cannot be computed from action.
			if (action == 21) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHappyById(8)) + "')");
			} else if (action == 22) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHappyById(10)) + "')");
			} else if (action == 23) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHappyById(9)) + "')");
			} else if (action == 24) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHappyById(11)) + "')");
			} else if (action == 25) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHappyById(1)) + "')");
			} else if (action == 26) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHappyById(7)) + "')");
			} else if (action == 27) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHappyById(5)) + "')");
			} else if (action == 28) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHappyById(4)) + "')");
			} else if (action == 29) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHappyById(3)) + "')");
			} else if (action == 30) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHappyById(6)) + "')");
			} else if (action == 31) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getHappyById(2)) + "')");
			}
		}

		public void getSpecialty() throws Exception {
			// Actions 41 to 55 follow the same scheme; for example, 41 loads id 1 and 42 loads id
			// 13. Outside that range nothing is shown.
			if (action == 41) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(1)) + "')");
			} else if (action == 42) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(13)) + "')");
			} else if (action == 43) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(14)) + "')");
			} else if (action == 44) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(15)) + "')");
			} else if (action == 45) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(2)) + "')");
			} else if (action == 46) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(11)) + "')");
			} else if (action == 47) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(12)) + "')");
			} else if (action == 48) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(5)) + "')");
			} else if (action == 49) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(6)) + "')");
			} else if (action == 50) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(7)) + "')");
			} else if (action == 51) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(3)) + "')");
			} else if (action == 52) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(4)) + "')");
			} else if (action == 53) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(9)) + "')");
			} else if (action == 54) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(8)) + "')");
			} else if (action == 55) {
				webView.loadUrl("javascript:show('"
						+ jsString(Db4oUtils.getSpecialtyById(10)) + "')");
			}
		}
	}

	private static String jsString(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	@Override
	protected String getTopTitle() {
		return "详情";
	}

}
