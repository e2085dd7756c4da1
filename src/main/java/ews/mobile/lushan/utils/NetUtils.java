/*
 * Groups small helpers: a short Toast, a network check delegated to AndroidTools.checkNet, a probe
 * that returns a URL's HTTP status, and a shared static list of scenic entries.
 */
package ews.mobile.lushan.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络与提示工具类
 */
public class NetUtils {

	/** 景点列表，下标为景点ID，值为“名称#语音文件名”，由加载管理类填充 */
	public static List<String> scenicList = new ArrayList<String>();

	/**
	 * 弹出提示信息
	 */
	public static void DyInfo(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		return AndroidTools.checkNet(context);
	}

	/**
	 * 返回地址的HTTP状态码，无法连接时为-1
	 */
	public static int getRespStatus(String url) {
		// Stays -1 when opening the connection or reading the status fails, e.g. after the 3000 ms
		// timeout.
		int status = -1;
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url)
					.openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			status = con.getResponseCode();
			con.disconnect();
		} catch (Exception e) {
			Log.d(NetUtils.class.getSimpleName(), url + " " + e);
		}
		return status;
	}

	/**
	 * 地图页面载入前提示数据加载中
	 */
	public static void loadData(Context context) {
		DyInfo(context, "数据加载中...");
	}
}
