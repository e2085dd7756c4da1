/*
 * Sends a request and returns the response body as UTF-8 text, all through one private request
 * method. A null data argument means GET, and anything else is written as a UTF-8 POST body. A
 * non-200 status and any exception both come back as an empty string, so callers cannot tell them
 * apart by the result.
 */
package ews.mobile.lushan.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求（GET取页面，POST发送内容），失败返回空字符串
 */
public class HttpRequest {

	/**
	 * Milliseconds, used for both the connect timeout and the read timeout, each allowing 10
	 * seconds on its own.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * GET请求，返回应答内容
	 */
	public static String ConnServerForResult(String url) {
		return request(url, null, TIMEOUT);
	}

	/**
	 * POST发送内容，返回应答内容
	 */
	public static String sendContent(String url, String data) {
		return request(url, data, TIMEOUT);
	}

	public static String sendContent(String url, String data, int timeout) {
		return request(url, data, timeout);
	}

	private static String request(String url, String data, int timeout) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			// An empty string still counts as data and produces a POST with an empty body.
			if (data != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(data.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Gathers every 1024-byte block in memory before decoding, so a multi-byte UTF-8
			// character split across two blocks is still decoded whole.
			for (int count; (count = in.read(buffer)) != -1;) {
				body.write(buffer, 0, count);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e(HttpRequest.class.getSimpleName(), url + " : " + e);
			return "";
		} finally {
			// Runs on every path, including the early return on a non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
