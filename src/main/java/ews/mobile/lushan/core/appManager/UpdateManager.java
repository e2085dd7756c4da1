/*
 * Checks whether a newer app version is available and, if the user agrees, downloads and installs
 * it. checkUpdate parses the version XML held in ApplicationConfig.versionXml into version, name
 * and url, compares version with the installed versionCode, and shows a prompt. Confirming opens a
 * progress dialog and starts a download thread. That thread writes the APK to a download folder on
 * external storage and reports through mHandler, which moves the bar and finally launches the
 * installer. mHashMap and mSavePath are set early in this chain and read later, so the steps must
 * run in this order.
 */
package ews.mobile.lushan.core.appManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import ews.mobile.lushan.R;
import ews.mobile.lushan.view.ApplicationConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * 软件更新：比较服务器版本，下载并安装新版本
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";
	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	/* 服务器上的版本信息：version、name、url */
	HashMap<String, String> mHashMap;
	/* 下载保存路径 */
	private String mSavePath;
	/* 进度条数量 */
	private int progress;
	/* 是否取消更新 */
	private boolean cancelUpdate = false;

	private Context mContext;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	/**
	 * Runs on the looper of the thread that built this object. The download thread only sends
	 * messages, so all view changes stay on that looper.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdate() {
		if (isUpdate()) {
			showNoticeDialog();
		}
	}

	/**
	 * 服务器版本是否比当前版本新；版本文件还未取回（仍是地址）时为否
	 */
	private boolean isUpdate() {
		String xml = ApplicationConfig.versionXml;
		if (xml == null || xml.equals(ApplicationConfig.VERSION_URL)) {
			return false;
		}
		try {
			int versionCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			mHashMap = new HashMap<String, String>();
			// Takes the first element of each tag and trims it. A missing tag makes item(0) null,
			// and the catch below turns that into no update.
			for (String key : new String[] { "version", "name", "url" }) {
				mHashMap.put(key, doc.getElementsByTagName(key).item(0)
						.getTextContent().trim());
			}
			// Example: server version 12 against installed versionCode 11 gives true, and equal
			// codes give false. A non-numeric version fails parseInt and also means no update.
			return Integer.parseInt(mHashMap.get("version")) > versionCode;
		} catch (Exception e) {
			Log.d(TAG, "版本信息读取失败：" + e);
			return false;
		}
	}

	/**
	 * 显示软件更新对话框
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				});
		builder.setNegativeButton(R.string.soft_update_later,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 显示下载进度对话框并开始下载
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only sets the flag. The download thread sees it at its next loop test,
						// closes the streams and skips the install.
						cancelUpdate = true;
					}
				});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		new DownloadApkThread().start();
	}

	/**
	 * 下载apk文件到SD卡的download目录
	 */
	private class DownloadApkThread extends Thread {
		public void run() {
			try {
				// Nothing is downloaded unless external storage is mounted. In that case, as after
				// any exception below, no finish message is sent.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					mSavePath = Environment.getExternalStorageDirectory()
							+ "/download";
					HttpURLConnection conn = (HttpURLConnection) new URL(
							mHashMap.get("url")).openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File file = new File(mSavePath);
					file.mkdirs();
					// The saved file name is the server's name value, placed under the download
					// folder created just above.
					FileOutputStream fos = new FileOutputStream(new File(
							mSavePath, mHashMap.get("name")));
					int count = 0;
					byte buf[] = new byte[1024];
					int numread;
					// 点击取消就停止下载
					while (!cancelUpdate && (numread = is.read(buf)) != -1) {
						fos.write(buf, 0, numread);
						count += numread;
						// Percent of Content-Length read so far: 512 of 2048 bytes gives 25. An
						// unknown length of -1 keeps the bar at 0.
						progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
						mHandler.sendEmptyMessage(DOWNLOAD);
					}
					fos.close();
					is.close();
					// After a cancel the partial file stays on disk and is not installed.
					if (!cancelUpdate) {
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "下载失败：" + e);
			}
		}
	}

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		// Rebuilds the path the thread wrote to, and returns quietly if no file is there.
		File apkfile = new File(mSavePath, mHashMap.get("name"));
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		// NEW_TASK allows the installer to be started from a non-activity context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
