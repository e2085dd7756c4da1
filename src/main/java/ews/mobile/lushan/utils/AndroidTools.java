/*
 * Wraps three phone services: a connectivity check, a dialog that offers the system wireless
 * settings or loading without a network, and a lookup of the device's line number. The dialog's
 * cancel choice hands control back to the given AppLoadManager by calling startLoad, while the
 * settings choice only opens the system screen.
 */
package ews.mobile.lushan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import ews.mobile.lushan.core.appManager.AppLoadManager;

/**
 * 手机相关的工具类：网络状态、网络设置、本机号码
 */
public class AndroidTools {

	/**
	 * 判断当前是否有可用的网络连接
	 */
	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, so the null check must come
		// before isConnected. A network that exists but is still connecting also counts as
		// unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 没有网络时提示用户打开网络设置，或者不联网继续加载
	 */
	public static void setNetworkMethod(final Activity activity,
			final AppLoadManager appLoadManager) {
		new AlertDialog.Builder(activity).setTitle("网络设置提示")
				.setMessage("网络连接不可用，是否进行设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 返回后LoadingActivity.onResume继续加载
						activity.startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismisses first so the dialog is gone while loading goes on without a
						// network.
						dialog.dismiss();
						appLoadManager.startLoad();
					}
				}).show();
	}

	/**
	 * 获取本机号码，取不到时为空字符串
	 */
	public static String getPhoneNumber(Context context) {
		String number = null;
		// A missing permission raises SecurityException, which is ignored here. That case and a
		// null number from the SIM both become an empty string, so callers never get null.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			number = tm.getLine1Number();
		} catch (SecurityException e) {
		}
		return number == null ? "" : number;
	}
}
