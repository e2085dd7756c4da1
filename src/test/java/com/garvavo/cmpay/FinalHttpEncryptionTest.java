/*
 * Runs FinalHttpEncryption against a local HTTP server and checks both the synchronous post and
 * the callback-based one. The server records the requestHeaderKey header and the body of each
 * request. It answers with a fixed prefix plus the body, so each reply and each recorded entry can
 * be compared with what was sent.
 */
package com.garvavo.cmpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinalHttpEncryptionTest {

	@Test
	public void postsWithDatedHeader() throws Exception {
		// Synchronized because the server's handler runs on its own thread while the test thread
		// reads the list.
		final List<String> got = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pay", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				// The \A delimiter makes Scanner return the whole body as one token; an empty body
				// would leave no token and next would throw.
				String body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
				got.add(ex.getRequestHeaders().getFirst("requestHeaderKey") + " " + body);
				byte[] out = ("答复" + body).getBytes("UTF-8");
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
			// the date is year, month and day of the month
			String key = java.util.Base64.getEncoder().encodeToString(
					String.format("Android%tY%<tm%<td", new Date()).getBytes());
			FinalHttpEncryption http = new FinalHttpEncryption();

			assertEquals("答复a=1", http.postSync(url, new StringEntity("a=1")));
			// got.get(0) is the first request. The expected header is the Base64 text of "Android"
			// followed by the four-digit year and two-digit month and day of the run.
			assertEquals(key + " a=1", got.get(0));

			final List<Object> answers = new ArrayList<Object>();
			http.post(url, new StringEntity("b=2"), new AjaxCallBack<String>() {
				public void onSuccess(String t) {
					answers.add(t);
				}
			});
			// Polls up to 200 times at 50 ms, about 10 seconds in all. Each pass idles the
			// Robolectric main looper so the callback posted to the main thread gets to run.
			for (int i = 0; i < 200 && answers.isEmpty(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("[答复b=2]", answers.toString());
			// Index 1 holds the second request, showing that the asynchronous post sends the same
			// dated header.
			assertEquals(key + " b=2", got.get(1));
		} finally {
			// Stops at once so the port is freed even when an assertion fails.
			server.stop(0);
		}
	}
}
