/*
 * Each test builds its screen with open, which runs the full Robolectric lifecycle, and reads what
 * the screen did from shadows. next takes the next started intent and asserts that one exists. url
 * reads the WebView's last loaded address. bridge fetches a JavaScript interface by name, so a
 * test can call it as the page would. Screens that read the Db4o database first call loadDb, and
 * tests that talk to the server start LushanServer themselves. Some tests change process-wide
 * state: the connectivity shadow and the static runState flag.
 */
package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
import ews.mobile.lushan.service.DoSome;
import ews.mobile.lushan.utils.Db4oUtils;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stub.server.LushanServer;

/** The welcome guide, forgotten password, virtual tour, shake, share, food detail and tips screens, and the no-network branch of the start. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static Intent next(Activity a) {
		// Each call takes one intent off the shadow's queue, so two reads after one click fail.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertTrue(i != null);
		return i;
	}

	private static String url(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	private static Object bridge(Activity a, String name) {
		return shadowOf((WebView) a.findViewById(R.id.webView)).getJavascriptInterface(name);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The database as the loader leaves it: copied from the assets, repasts stored. */
	private static void loadDb() {
		// The order matters: the old handle is released, the asset file copied, the database
		// opened, and only then can addRepast write into it.
		Db4oUtils.releaseDB();
		Db4oUtils.copyAssets(RuntimeEnvironment.getApplication());
		Db4oUtils.initDB(RuntimeEnvironment.getApplication());
		Db4oUtils.addRepast();
	}

	@Test
	public void noNetworkAtStartOffersSettings() throws Exception {
		// runState is a static field set by reflection; the test forces it to false and relies on
		// LoadingActivity then taking its start-up path.
		Field run = ApplicationConfig.class.getDeclaredField("runState");
		run.setAccessible(true);
		run.set(null, false);
		Context app = RuntimeEnvironment.getApplication();
		// A null active network is how the shadow reports no connectivity, which must make the
		// loading screen show a dialog instead of continuing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		LoadingActivity a = open(LoadingActivity.class, new Intent());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The dialog's positive button must lead to the wireless settings action.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, next(a).getAction());
	}

	/** 欢迎页四页带小点（翻到最后进入首页见 StartTest） */
	@Test
	public void welcomePagesWithDots() {
		WelcomeActivity a = open(WelcomeActivity.class, new Intent());
		ViewPager pager = (ViewPager) a.findViewById(R.id.guidePages);
		// The four pages in the pager and the four dot views in viewGroup must agree in count.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, ((ViewGroup) a.findViewById(R.id.viewGroup)).getChildCount());
	}

	@Test
	public void forgottenPasswordSetsNewOne() throws Exception {
		LushanServer.ensureStarted();
		// "139" plus eight digits of nanoTime modulo one hundred million gives an 11-digit number;
		// a remainder of 42 gives "13900000042".
		String phone = String.format("139%08d", System.nanoTime() % 100000000L);
		// The result is not checked; a failed registration would show up later as a failed login.
		DoSome.register(phone, "old", phone, phone);
		AppLoadManager.setMobileUser(null);
		LoginActivity login = open(LoginActivity.class, new Intent());
		login.findViewById(R.id.btnForget).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText(phone);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent upd = null;
		// Polls up to 100 times at 100 ms, about ten seconds, draining the main looper each time
		// so the posted start of UpdPwdActivity can run.
		for (int i = 0; i < 100 && upd == null; i++) {
			Thread.sleep(100);
			idle();
			upd = shadowOf(login).getNextStartedActivity();
		}
		assertEquals(UpdPwdActivity.class.getName(), upd.getComponent().getClassName());

		UpdPwdActivity a = open(UpdPwdActivity.class, upd);
		EditText yz = (EditText) a.findViewById(R.id.yz), pwd = (EditText) a.findViewById(R.id.pwd),
				cpwd = (EditText) a.findViewById(R.id.cpwd);
		View ok = a.findViewById(R.id.btnOK);
		// Prefixing "x" makes the typed code wrong while the real one stays in the intent for the
		// next step.
		yz.setText("x" + upd.getStringExtra("yzm"));
		ok.performClick();
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		yz.setText(upd.getStringExtra("yzm"));
		pwd.setText("new1");
		// Mismatched passwords must be caught with a toast before any request.
		cpwd.setText("new2");
		ok.performClick();
		assertEquals("两次输入的密码不一致或为空", ShadowToast.getTextOfLatestToast());
		cpwd.setText("new1");
		ok.performClick();
		// The screen finishes only after the server confirms, so this waits the same way as above;
		// the toast is checked after the loop whether or not it finished.
		for (int i = 0; i < 100 && !a.isFinishing(); i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// Logging in with both passwords shows the change was stored on the server, not just
		// reported.
		assertEquals(DoSome.Result.Code0000, DoSome.result(DoSome.login(phone, "new1")));
		assertEquals(DoSome.Result.Code0001, DoSome.result(DoSome.login(phone, "old")));
	}

	@Test
	public void virtualTourListOpensPlayer() throws Exception {
		VirtualActivity v = open(VirtualActivity.class, new Intent());
		ListView list = v.getListView();
		// Seven tour entries; the first row's intent carries id "1".
		assertEquals(7, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent play = next(v);
		assertEquals("1", play.getStringExtra("id"));
		// With this file present on external storage the player loads it; once it is deleted the
		// same intent falls back to the asset page.
		File swf = new File(Environment.getExternalStorageDirectory(), "swf/三叠泉.swf");
		swf.getParentFile().mkdirs();
		swf.createNewFile();
		assertEquals("file:///mnt/sdcard/swf/三叠泉.swf", url(open(PlayActivity.class, play)));
		swf.delete();
		assertEquals("file:///android_asset/xny.html", url(open(PlayActivity.class, play)));
	}

	@Test
	public void shakeOpensRandomSpot() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		ShakeActivity a = open(ShakeActivity.class, new Intent());
		// A reading of about one g straight down, as from a device lying still, must not start
		// anything.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 0, 0, 9.8f }).build());
		assertNull(shadowOf(a).getNextStartedActivity());
		// A strong sideways acceleration counts as a shake and must open a spot numbered 1 to 28.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 20, 3, 9.8f }).build());
		Intent spot = next(a);
		assertEquals(ScenicActivity.class.getName(), spot.getComponent().getClassName());
		int n = spot.getIntExtra("name", 0);
		assertTrue(n >= 1 && n <= 28);
	}

	@Test
	public void shareSendsSpotBySms() throws Exception {
		loadDb();
		String name = Db4oUtils.getScenicNameById(19);
		// The name must be a real spot name and not the generic detail title, or the SMS check
		// below would test nothing.
		assertNotEquals("景点详情", name);
		ShareActivity a = open(ShareActivity.class, new Intent().putExtra("name", 19));
		assertEquals(name, ((TextView) a.findViewById(R.id.txtName)).getText().toString());
		a.findViewById(R.id.btnSend).performClick();
		// Sending with an empty phone field only shows a toast.
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		((EditText) a.findViewById(R.id.phone)).setText("13800000000");
		a.findViewById(R.id.btnSend).performClick();
		Intent sms = next(a);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000000", sms.getDataString());
		// The SMS body must contain the spot name read from the database.
		assertTrue(sms.getStringExtra("sms_body").contains(name));
	}

	@Test
	public void foodDetailFromDb() throws Exception {
		loadDb();
		ShowDetailActivity a = open(ShowDetailActivity.class, new Intent().putExtra("action", "1"));
		assertEquals("file:///android_asset/repastD.html", url(a));
		((ShowDetailActivity.DetailInterface) bridge(a, "periphery")).loadDetail();
		String json = Db4oUtils.loadRepastDets(1);
		assertTrue(new JSONObject(json).getString("name").length() > 0);
		// The JSON sits inside single quotes as is, so the expected URL is rebuilt from the same
		// loadRepastDets output.
		assertEquals("javascript:show('" + json + "')", url(a));
	}

	@Test
	public void tipsOpenBusStationsAndRealtimeQuery() {
		TsActivity ts = open(TsActivity.class, new Intent().putExtra("index", 5));
		ts.findViewById(R.id.btnWeather).performClick();
		assertEquals(WeatherActivity.class.getName(), next(ts).getComponent().getClassName());
		ts.findViewById(R.id.btnReal).performClick();
		assertEquals(RealListActivity.class.getName(), next(ts).getComponent().getClassName());
		ts.findViewById(R.id.btnBus).performClick();
		Intent bus = next(ts);
		// The bus button sends action 1, and the same intent is reused to open TsShowActivity.
		assertEquals(1, bus.getIntExtra("action", 0));

		TsShowActivity show = open(TsShowActivity.class, bus);
		assertEquals("file:///android_asset/bus.html", url(show));
		((TsShowActivity.BusInterface) bridge(show, "service")).query(6);
		Intent station = next(show);
		assertEquals(QueryActivity.class.getName(), station.getComponent().getClassName());

		LushanServer.ensureStarted();
		QueryActivity q = open(QueryActivity.class, station);
		// The first address is QueryActivity.L6, matching station 6.
		assertEquals(QueryActivity.L6, url(q));
		WebView web = (WebView) q.findViewById(R.id.webView);
		// The WebViewClient is called directly: L7 is loaded as given, while the address on port 1
		// must end on the 404 asset page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, QueryActivity.L7);
		assertEquals(QueryActivity.L7, url(q));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/RealtimeQuery");
		assertEquals("file:///android_asset/404.html", url(q));
		((QueryActivity.Back) bridge(q, "service")).goBack();
		Intent back = next(q);
		assertEquals(TsShowActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("action", 0));

		// 离线时顶栏的后退关闭页面
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Built after connectivity is set to null, so the top-bar back must finish the screen.
		QueryActivity offline = open(QueryActivity.class, station);
		offline.findViewById(R.id.btnTopBack).performClick();
		assertTrue(offline.isFinishing());
	}
}
