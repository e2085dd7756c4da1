/*
 * Fetches a file over HTTP into a folder under external storage, and checks whether a file already
 * sits in the swf folder there. downFileToSDCard builds its folder from the storage root plus dir,
 * so a download made with dir "/swf" is what checkFileExists later finds.
 */
package ews.mobile.lushan.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载到SD卡
 */
public class DownloadUtils {
	private Context context;

	public DownloadUtils(Context context) {
		this.context = context;
	}

	/**
	 * 下载文件到SD卡的dir目录（如"/swf"）
	 */
	public File downFileToSDCard(String url, String dir, String fileName)
			throws IOException {
		// dir is joined by plain string concatenation, so it needs a leading slash. mkdirs does
		// nothing if the folder already exists.
		File path = new File(Environment.getExternalStorageDirectory() + dir);
		path.mkdirs();
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 is thrown as an IOException that carries the URL and the code,
		// before any file is created.
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(url + " " + con.getResponseCode());
		}
		File file = new File(path, fileName);
		InputStream in = con.getInputStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int count;
		// Copies in 4096-byte blocks until read returns -1. An existing file with the same name is
		// overwritten.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		out.close();
		in.close();
		return file;
	}

	/**
	 * SD卡的/swf/目录下是否有该文件
	 */
	public static boolean checkFileExists(String fileName) {
		return new File(Environment.getExternalStorageDirectory() + "/swf/"
				+ fileName).exists();
	}
}
