/*
 * Runs the app's one-time startup load on a background thread. The load releases and re-copies the
 * bundled database, stores the built-in records, builds the scenic list kept in
 * NetUtils.scenicList, and tries auto-login from saved preferences. startLoad is synchronized and
 * guarded by a flag. Every listener callback is posted to the main looper, so listeners can touch
 * views. The logged-in user is a static field shared by the whole app. Set a listener before
 * startLoad, because the posted callbacks call it without a null check.
 */
package ews.mobile.lushan.core.appManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ews.mobile.lushan.R;
import ews.mobile.lushan.entity.MobileUser;
import ews.mobile.lushan.entity.Scenic;
import ews.mobile.lushan.service.DoSome;
import ews.mobile.lushan.utils.Db4oUtils;
import ews.mobile.lushan.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用加载：拷贝并打开数据库、存入内置数据、读取景点列表、自动登录
 */
public class AppLoadManager {

	/** 天气大图标，下标为服务器的天气图标编号 */
	public static final int[] weatherIconL = { R.drawable.icon_weather_day_00, R.drawable.icon_weather_day_01, R.drawable.icon_weather_day_02, R.drawable.icon_weather_day_03,
			R.drawable.icon_weather_day_04, R.drawable.icon_weather_day_05, R.drawable.icon_weather_day_06, R.drawable.icon_weather_day_07,
			R.drawable.icon_weather_day_08, R.drawable.icon_weather_day_09, R.drawable.icon_weather_day_10, R.drawable.icon_weather_day_11,
			R.drawable.icon_weather_day_12, R.drawable.icon_weather_day_13, R.drawable.icon_weather_day_14, R.drawable.icon_weather_day_15,
			R.drawable.icon_weather_day_16, R.drawable.icon_weather_day_17, R.drawable.icon_weather_day_18, R.drawable.icon_weather_day_19,
			R.drawable.icon_weather_day_20, R.drawable.icon_weather_day_21, R.drawable.icon_weather_day_22, R.drawable.icon_weather_day_23,
			R.drawable.icon_weather_day_24, R.drawable.icon_weather_day_25, R.drawable.icon_weather_day_26, R.drawable.icon_weather_day_27,
			R.drawable.icon_weather_day_28, R.drawable.icon_weather_day_29, R.drawable.icon_weather_day_30, R.drawable.icon_weather_day_31 };
	/** 天气小图标，下标为服务器的天气图标编号 */
	public static final int[] weatherIconM = { R.drawable.d00, R.drawable.d01, R.drawable.d02, R.drawable.d03, R.drawable.d04, R.drawable.d05, R.drawable.d06, R.drawable.d07,
			R.drawable.d08, R.drawable.d09, R.drawable.d10, R.drawable.d11, R.drawable.d12, R.drawable.d13, R.drawable.d14, R.drawable.d15,
			R.drawable.d16, R.drawable.d17, R.drawable.d18, R.drawable.d19, R.drawable.d20, R.drawable.d21, R.drawable.d22, R.drawable.d23,
			R.drawable.d24, R.drawable.d25, R.drawable.d26, R.drawable.d27, R.drawable.d28, R.drawable.d29, R.drawable.d30, R.drawable.d31 };

	// 当前登录用户，未登录为null
	private static MobileUser mobileUser;

	private Context context;
	private LoadListener loadListener;
	private boolean started = false;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread posts them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public AppLoadManager(Context context) {
		this.context = context;
	}

	public static MobileUser getMobileUser() {
		return mobileUser;
	}

	public static void setMobileUser(MobileUser user) {
		mobileUser = user;
	}

	public void setAppLoadListerer(LoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * 开始加载（只加载一次），在后台线程进行，结果回调到主线程
	 */
	public synchronized void startLoad() {
		// Only the first call loads. Later calls return at once, even if that load failed, because
		// started is never reset.
		if (started) {
			return;
		}
		started = true;
		handler.post(new Runnable() {
			public void run() {
				loadListener.onLoadStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				try {
					// An Exception from load is logged and reported as loadError with its toString
					// text; onLoadComplete is posted only when load returns normally.
					load();
					handler.post(new Runnable() {
						public void run() {
							loadListener.onLoadComplete();
						}
					});
				} catch (final Exception e) {
					Log.e(AppLoadManager.class.getSimpleName(), "加载失败", e);
					handler.post(new Runnable() {
						public void run() {
							loadListener.loadError(String.valueOf(e));
						}
					});
				}
			}
		}).start();
	}

	private void load() {
		// 用安装包中的数据库替换旧库，再存入内置的酒店、门票、乐游、特产、美食
		Db4oUtils.releaseDB();
		// Keep this order: release, copy, init, then the add calls and the query on Db4oUtils.oc.
		Db4oUtils.copyAssets(context);
		Db4oUtils.initDB(context);
		Db4oUtils.addHotel();
		Db4oUtils.addTicket();
		Db4oUtils.addHappy();
		Db4oUtils.addspecialty();
		Db4oUtils.addRepast();

		// 景点列表：下标为景点ID，内容为 名称#语音文件名
		List<Scenic> scenics = Db4oUtils.oc.queryByExample(Scenic.class);
		List<String> list = new ArrayList<String>();
		for (Scenic scenic : scenics) {
			// Pads with empty strings so that set at index id is in range. Example: ids 3 then 1
			// grow the list to four entries at id 3; id 1 then fills slot 1, leaving slots 0 and 2
			// empty. A later Scenic with a repeated id overwrites the earlier entry.
			while (list.size() <= scenic.getId()) {
				list.add("");
			}
			list.set(scenic.getId(), scenic.getName() + "#" + scenic.getVoice());
		}
		NetUtils.scenicList = list;

		// 自动登录记住的用户
		SharedPreferences userData = context.getSharedPreferences("UserData", 0);
		if (userData.getBoolean("isAutoLogin", false)) {
			// A missing name or password falls back to an empty string. Anything DoSome.login
			// throws is outside the inner try and fails the whole load.
			String result = DoSome.login(userData.getString("userName", ""),
					userData.getString("userPwd", ""));
			try {
				// A reply that loginResult rejects is only logged: mobileUser keeps its old value
				// and the load still completes.
				mobileUser = MobileUser.loginResult(result);
			} catch (Exception e) {
				Log.d(AppLoadManager.class.getSimpleName(), "自动登录失败：" + e.getMessage());
			}
		}
	}
}
