/*
 * Application subclass that holds app-wide constants and a static run flag, and at process start,
 * if a network is available, fetches the version file and weather data on a background thread.
 * weatherInit parses the weather JSON into a private SharedPreferences file that other code reads
 * by the keys written here. appExit asks the user to confirm, then releases the database and ends
 * the process.
 */
package ews.mobile.lushan.view;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import ews.mobile.lushan.service.DoSome;
import ews.mobile.lushan.utils.AndroidTools;
import ews.mobile.lushan.utils.Db4oUtils;
import ews.mobile.lushan.utils.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationConfig extends Application{
	
	private static final String TAG = "ApplicationConfig";
	
	public static final String WEATHER_PREFS_NAME = "WeatherDataFile";//天气缓存文件名
	public static final String CURRENT_CITY_ID = "101240203";//当前城市ID
	public static final String WEATHER_URL = "http://m.weather.com.cn/data/101240203.html";
	/**
	 * Starts as the version file address and is replaced by whatever
	 * HttpRequest.ConnServerForResult returns once the background thread in onCreate gets that
	 * far; code reading it earlier sees the address.
	 */
	public static String versionXml = "http://203.0.113.10/travel/version.xml";
	
	public static final String VERSION_URL = "http://203.0.113.10/travel/version.xml";
	
	public static final String CURRENT_THREAD_NAME = "lushan_client";

	/**
	 * Changed only by startUp and read through isRunState; nothing here sets it back to false.
	 */
	private static boolean runState = false;
	public static String PHONE = "";
	public static final String USER_DATA = "UserData";

	public static boolean isRunState() {
		return runState;
	}

	public static void startUp() {
		runState = true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Thread.currentThread().setName(CURRENT_THREAD_NAME);
		
		
		
		//check for Internet, if present fetch the version file and the weather data
		if (AndroidTools.checkNet(this.getApplicationContext())) {
			// Network work runs off the thread onCreate runs on; when no network is detected,
			// neither the version file nor the weather cache is refreshed and earlier cached
			// values stay.
			new Thread(new Runnable() {
				@Override
				public void run() {
					versionXml = HttpRequest.ConnServerForResult(VERSION_URL);
					// Runs on the same thread after the version fetch, so the weather refresh
					// waits until that call returns.
					weatherInit(ApplicationConfig.this.getBaseContext());//天气初始化
					
				}
			}).start();
		}
		
	}

	public static void weatherInit(Context context) {
		String json = DoSome.weather();
		// Any response whose result code is not Code0000 is treated as empty, so a failed call
		// writes nothing and the previous cache stays in place.
		if (!DoSome.Result.Code0000.equals(DoSome.result(json))) {
			json = "";
		}
		// noData is true when no usable response remains.
		boolean noData = "".equals(json);
		try {
			if (!noData) {
				JSONObject obj = new JSONObject(json);
				JSONObject jsonObj;
				jsonObj = obj.getJSONObject("weatherinfo");
				SharedPreferences weatherInfo = context.getSharedPreferences(
						ApplicationConfig.WEATHER_PREFS_NAME,
						Context.MODE_PRIVATE);
				//城市
				weatherInfo.edit().putString("cityid",ApplicationConfig.CURRENT_CITY_ID).commit();
				//创建editor对象 
				SharedPreferences.Editor editor = weatherInfo.edit();
				// Values put on this editor are saved only by the commit at the end; a
				// JSONException from any missing key skips that commit, though cityid has already
				// been committed just above.
				editor.putBoolean("Get", true);
				//写入缓存数据
				editor.putInt("ftime", jsonObj.getInt("fchh"));//预报发布时间
				
				editor.putString("city", jsonObj.getString("city"));//城市名称
				editor.putString("today", jsonObj.getString("date_y"));//今日日期
				
				editor.putString("dayofweek", jsonObj.getString("week"));//星期
				for (int i = 1; i <= 6; i++) {
					// Stored icon i takes the odd-numbered source icon 2i-1, so img1 gets img1,
					// img2 gets img3 and img6 gets img11.
					editor.putInt("img"+i, jsonObj.getInt("img"+(i*2-1)));//小图标
					editor.putString("temp"+i, jsonObj.getString("temp"+i));//最大最小气温
					editor.putString("weather"+i, jsonObj.getString("weather"+i));//天气怎么样
					editor.putString("wind"+i, jsonObj.getString("wind"+i));//风向
					editor.putString("fl"+i, jsonObj.getString("fl"+i));//风力
				}
				editor.putString("index", jsonObj.getString("index"));//穿衣指数
				editor.putString("index_d", jsonObj.getString("index_d"));
				editor.putString("index48", jsonObj.getString("index48"));
				editor.putString("index48_d", jsonObj.getString("index48_d"));
				editor.putString("index_uv", jsonObj.getString("index_uv"));
				editor.putString("index48_uv", jsonObj.getString("index48_uv"));
				editor.putString("index_xc", jsonObj.getString("index_xc"));
				editor.putString("index_tr", jsonObj.getString("index_tr"));
				editor.putString("index_co", jsonObj.getString("index_co"));
				editor.putString("index_cl", jsonObj.getString("index_cl"));
				editor.putString("index_ls", jsonObj.getString("index_ls"));
				editor.putString("index_ag", jsonObj.getString("index_ag"));
				editor.commit();
			}
		} catch (JSONException e) {
			Log.d(TAG, e.getMessage());
		}
		
		
	}

	/**
	 * Returns as soon as the dialog is shown; exiting happens only in the positive listener.
	 */
	public static void appExit(Context context) {// 退出系统
		AlertDialog.Builder exitMsg = new AlertDialog.Builder(context);
		exitMsg.setTitle("温馨提示");
		exitMsg.setMessage("是否退出？");
		DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {// 确定监听器
					public void onClick(DialogInterface dialog, int which) {
						// Releases the database first, because nothing after the exit calls gets
						// to run.
						Db4oUtils.releaseDB();// 释放资源类

						System.exit(0); // 结束JAVA虚拟机
						android.os.Process.killProcess(android.os.Process.myPid());// 结束当前进程
					}
				};
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {// 取消监听器
					// Cancel only closes the dialog and the app keeps running.
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};
		exitMsg.setPositiveButton("确定", confirmListener);
		exitMsg.setNegativeButton("取消", cancelListener);
		exitMsg.create();
		exitMsg.show();
	}

}
