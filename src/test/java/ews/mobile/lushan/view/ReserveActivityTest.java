/*
 * Drives ReserveActivity's JavaScript bridge against LushanServer, calling the methods the booking
 * pages would call. Results are read from the WebView's last loaded javascript: URL, from toasts
 * and from started intents. open rebuilds the activity and fetches the "service" bridge again, so
 * activity, web and service always belong to the same screen. setUp loads the app data through
 * AppLoadManagerTest.load and then clears the user. Each test logs in itself with logIn, which
 * registers a fresh phone user with password "pw" and stores the login result as the current user.
 */
package ews.mobile.lushan.view;

import static ews.mobile.lushan.view.LoginActivityTest.newUser;
import static ews.mobile.lushan.view.LoginActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
import ews.mobile.lushan.core.appManager.AppLoadManagerTest;
import ews.mobile.lushan.entity.MobileUser;
import ews.mobile.lushan.service.DoSome;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.LushanServer;

@RunWith(RobolectricTestRunner.class)
public class ReserveActivityTest {

	/**
	 * Product id passed to DoSome.queryTicketInfo to read the ticket stock before and after
	 * booking.
	 */
	static final String PRODUCT = "402880f63da61b24013da62368c60001";

	ReserveActivity activity;
	WebView web;
	ReserveActivity.ReserveInterface service;

	@Before
	public void setUp() throws Exception {
		LushanServer.ensureStarted();
		AppLoadManagerTest.load();
		AppLoadManager.setMobileUser(null);
	}

	private void open(Intent intent) {
		activity = Robolectric.buildActivity(ReserveActivity.class, intent).setup().get();
		web = (WebView) activity.findViewById(R.id.webView);
		service = (ReserveActivity.ReserveInterface) shadowOf(web).getJavascriptInterface("service");
	}

	private String url() {
		return shadowOf(web).getLastLoadedUrl();
	}

	/** 页面 show('…') 收到的 JSON */
	private JSONObject shown() throws Exception {
		String u = url();
		// Takes the text between "show('" and the last quote. For javascript:show('{"a":1}',1)
		// that is {"a":1}, with the trailing argument dropped.
		return new JSONObject(u.substring(u.indexOf("show('") + 6, u.lastIndexOf("'")));
	}

	static MobileUser logIn() throws Exception {
		String phone = newUser("pw");
		// Logs in directly through DoSome, so these tests skip the login screen.
		MobileUser user = MobileUser.loginResult(DoSome.login(phone, "pw"));
		AppLoadManager.setMobileUser(user);
		return user;
	}

	/** 门票：服务器的库存与价格，支付验证码，未付款的应答，充值后预订成功 */
	@Test
	public void booksATicketOncePaid() throws Exception {
		MobileUser user = logIn();
		open(new Intent().putExtra("action", "Ticket").putExtra("id", 1));
		assertEquals("file:///android_asset/tickets.html", url());
		// Stock is read from the server first, so later checks compare against it rather than a
		// fixed number.
		int stock = new JSONObject(DoSome.queryTicketInfo(PRODUCT)).getInt("num");
		service.getTicket();
		// getTicket must pass 1 as a second argument after the JSON.
		assertTrue(url().endsWith("',1)"));
		assertEquals("庐山风景区门票（成人）", shown().getString("name"));
		assertEquals(160, shown().getInt("pc"));

		// Quantity 2 at a unit price of 160.
		service.ticketOrderConfirm("1", "2", "2026-5-1", "160", "庐山风景区门票（成人）");
		until(() -> "file:///android_asset/order.html".equals(url()));
		service.fillData();
		// code is static on ReserveActivity, so the expected fillData URL is built from whatever
		// code was drawn.
		assertTrue(ReserveActivity.code.matches("\\d{6}"));
		assertEquals("javascript:show('庐山风景区门票（成人）','2026-5-1',2,160,'" + ReserveActivity.code + "')", url());

		// The new user has no balance, so payment fails with a toast and the screen opens the CZ1
		// top-up address.
		service.ticketOrder();
		assertEquals("钱包余额不足!", ShadowToast.getTextOfLatestToast());
		until(() -> {
			Intent next = shadowOf(activity).getNextStartedActivity();
			return next != null && ReserveActivity.CZ1.equals(next.getDataString());
		});
		// The failed payment must leave the stock unchanged.
		assertEquals(stock, new JSONObject(DoSome.queryTicketInfo(PRODUCT)).getInt("num"));

		// Funds the user's wallet on the server, so the second attempt can pay.
		LushanServer.fund(user.getId());
		service.ticketOrder();
		until(() -> "票务预订成功！稍候下发取票短信请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
		// Two tickets lower the stock by 2, and the order total is 2 × 160 = 320.
		assertEquals(stock - 2, new JSONObject(DoSome.queryTicketInfo(PRODUCT)).getInt("num"));
		JSONObject order = new JSONObject(DoSome.queryOrderTikcetInfo(user.getMobilephone())).getJSONArray("list").getJSONObject(0);
		assertEquals(320, order.getInt("totalPrice"));
	}

	/** 收藏：首次成功，重复时服务器答 1111；未登录时收藏失败、下单转到登录；顶栏返回 */
	@Test
	public void favouritesAndLoginWhenNeeded() throws Exception {
		logIn();
		open(new Intent().putExtra("action", "Ticket").putExtra("id", 1));
		service.addFav(1, 1, "庐山风景区门票（成人）");
		assertEquals("添加收藏成功！", ShadowToast.getTextOfLatestToast());
		service.addFav(1, 1, "庐山风景区门票（成人）");
		assertEquals("请勿重复收藏！", ShadowToast.getTextOfLatestToast());

		// Without a user, addFav fails and ticketOrder opens LoginActivity instead of paying.
		AppLoadManager.setMobileUser(null);
		service.addFav(1, 1, "庐山风景区门票（成人）");
		assertEquals("添加收藏失败！", ShadowToast.getTextOfLatestToast());
		service.ticketOrder();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// 顶栏按钮由 @ViewInject 绑定到 btnBackClick：没有上一页时关闭
		activity.findViewById(R.id.btnTop).performClick();
		assertTrue(activity.isFinishing());
	}

	/** 酒店预订页 ydh.html：数据库中的酒店、电话、未登录时转到登录，登录后订单到达服务器 */
	@Test
	public void hotelBookingPage() throws Exception {
		// An intent with id 2 and no action opens the hotel page.
		open(new Intent().putExtra("id", 2));
		assertEquals("file:///android_asset/ydh.html", url());
		service.getHotel();
		assertEquals("庐山新云天宾馆", shown().getString("name"));
		// The name and phone must be those of the hotel with id 2.
		assertEquals("07928297890", shown().getString("tel"));

		service.call("07928297890");
		// call must start ACTION_CALL with a tel: URI for the given number.
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:07928297890", call.getDataString());
		service.hotelOrderConfirm("2", "1", "2026-5-1", "2026-5-2", "380", "庐山新云天宾馆");
		// Before login, confirming a hotel order only opens LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		MobileUser user = logIn();
		service.hotelOrderConfirm("2", "3", "2026-5-1", "2026-5-2", "380", "庐山新云天宾馆");
		assertEquals("预订成功", ShadowToast.getTextOfLatestToast());
		// LushanServer keeps received orders in its static orders list, with the newest last.
		List<JSONObject> orders = ReflectionHelpers.getStaticField(LushanServer.class, "orders");
		JSONObject order = orders.get(orders.size() - 1);
		assertEquals(user.getId(), order.getString("userId"));
		// Joining the six fields with "|" checks them in one assertion, so a failure shows every
		// value at once.
		assertEquals("2|庐山新云天宾馆|3|2026-5-1|2026-5-2|380", order.getString("hotelId") + "|" + order.getString("hotelName") + "|"
				+ order.getInt("num") + "|" + order.getString("begin") + "|" + order.getString("end") + "|" + order.getInt("totalPrice"));
	}
}
