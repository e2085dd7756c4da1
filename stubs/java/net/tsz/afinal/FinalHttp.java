// Stand-in for afinal's FinalHttp (written from its callers): POSTs through Apache HttpClient 4.5, honouring the JVM's proxy settings.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class FinalHttp {

	/**
	 * 异步 POST：在新线程中发送，结果回到调用线程（有 Looper 时）的 callBack
	 */
	@SuppressWarnings("unchecked")
	public <T> void post(final String url, final Header[] headers, final HttpEntity entity,
			final String charset, final AjaxCallBack<T> callBack) {
		Looper looper = Looper.myLooper();
		final Handler handler = looper == null ? null : new Handler(looper);
		// Only onSuccess or onFailure is ever called here; afinal's FinalHttp also reports onStart
		// and loading progress to the AjaxCallBack.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable done;
				try {
					final String body = send(url, headers, entity, charset);
					done = new Runnable() {
						public void run() {
							callBack.onSuccess((T) body);
						}
					};
				} catch (final Exception e) {
					done = new Runnable() {
						public void run() {
							callBack.onFailure(e, e.toString());
						}
					};
				}
				if (callBack == null) {
					return;
				}
				if (handler != null) {
					handler.post(done);
				} else {
					done.run();
				}
			}
		}).start();
	}

	/**
	 * 同步 POST：返回应答内容，失败时返回 null
	 */
	public Object postSync(String url, Header[] headers, HttpEntity entity, String charset) {
		try {
			return send(url, headers, entity, charset);
		} catch (Exception e) {
			return null;
		}
	}

	private static String send(String url, Header[] headers, HttpEntity entity, String charset)
			throws Exception {
		// 只注册 http：android-all 自带的旧 org.apache.http.conn.ssl 类与 HttpClient 4.5 的 https 工厂冲突
		CloseableHttpClient client = HttpClients.custom().useSystemProperties()
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder
						.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
		try {
			HttpPost post = new HttpPost(url);
			if (headers != null) {
				post.setHeaders(headers);
			}
			post.setEntity(entity);
			CloseableHttpResponse response = client.execute(post);
			try {
				int status = response.getStatusLine().getStatusCode();
				String body = response.getEntity() == null ? ""
						: EntityUtils.toString(response.getEntity(), charset);
				if (status >= 300) {
					throw new Exception("HTTP " + status);
				}
				return body;
			} finally {
				response.close();
			}
		} finally {
			client.close();
		}
	}
}
