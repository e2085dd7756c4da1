/*
 * Robolectric tests of the weather cache in the SharedPreferences named
 * ApplicationConfig.WEATHER_PREFS_NAME. One test checks that the forecast cached at application
 * start is shown by WeatherActivity, opened through TsActivity's weather button. Another checks
 * that an empty cache leaves the fields blank, and the last that a failed fetch writes nothing.
 * LushanServer is started before the application, and each test waits for the "Get" flag before it
 * runs.
 */
package ews.mobile.lushan.view;

import static ews.mobile.lushan.view.LoginActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.utils.DateTools;

import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.LushanServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	interface Step {
		void run() throws Exception;
	}

	/** 在连不上服务器的情况下执行（代理指向没有服务的端口） */
	static void serverDown(Step step) throws Exception {
		// Saves the proxy port and points it at port 1, where nothing listens. The finally block
		// restores it even when the step throws.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			step.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The weather preferences, fetched again before each test.
	 */
	SharedPreferences data;

	@BeforeClass
	public static void server() {
		// 在应用启动之前，让启动时的天气请求到达服务器
		LushanServer.ensureStarted();
	}

	@Before
	public void fetchedAtStart() throws Exception {
		data = RuntimeEnvironment.getApplication().getSharedPreferences(ApplicationConfig.WEATHER_PREFS_NAME, 0);
		// 应用启动时（ApplicationConfig.onCreate）取回并缓存，"Get" 随最后一次提交写入
		until(() -> data.getBoolean("Get", false));
	}

	/** 缓存的今天与后三天的预报，由贴士的天气按钮打开显示 */
	@Test
	public void cachedForecastIsShown() throws Exception {
		Calendar day = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1; no zero padding is applied, so the 7th of a
		// month reads 7日.
		assertEquals(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日",
				data.getString("today", ""));
		assertEquals("庐山", data.getString("city", ""));

		TsActivity ts = Robolectric.buildActivity(TsActivity.class, new Intent().putExtra("index", 5)).setup().get();
		ts.findViewById(R.id.btnWeather).performClick();
		// Builds WeatherActivity from the intent that the weather button started.
		Activity w = Robolectric.buildActivity(WeatherActivity.class, shadowOf(ts).getNextStartedActivity()).setup().get();
		assertEquals(data.getString("temp1", ""), text(w, R.id.tempe));
		assertEquals(data.getString("weather1", ""), text(w, R.id.weather));
		assertEquals(data.getString("dayofweek", ""), text(w, R.id.tweek));
		assertEquals(data.getString("weather4", ""), text(w, R.id.weather4));
		day.add(Calendar.DAY_OF_YEAR, 1);
		// tdate2 holds tomorrow, formatted by DateTools.getDayAndOfWeek.
		assertEquals(DateTools.getDayAndOfWeek(day.getTime()), text(w, R.id.tdate2));
		// Only containment is checked, so the field may show text around index_d.
		assertTrue(text(w, R.id.clothesvalue).contains(data.getString("index_d", "-")));
	}

	/** 还没有缓存的预报（首次启动时离线）：天气页照常打开，文字留空 */
	@Test
	public void opensWithAnEmptyCache() throws Exception {
		// commit() writes synchronously, so the activity built next finds no keys at all.
		data.edit().clear().commit();
		Activity w = Robolectric.buildActivity(WeatherActivity.class, new Intent()).setup().get();
		assertEquals("", text(w, R.id.tempe));
		// The date line stays empty too when nothing is cached.
		assertEquals("", text(w, R.id.tdate2));
	}

	/** 取不到应答时什么也不写 */
	@Test
	public void failedAnswerWritesNothing() throws Exception {
		data.edit().clear().commit();
		// weatherInit is called directly while the proxy points at port 1; the cleared preferences
		// must stay empty afterwards.
		serverDown(() -> ApplicationConfig.weatherInit(RuntimeEnvironment.getApplication()));
		assertTrue(data.getAll().isEmpty());
	}
}
