/*
 * Runs the WAP browser end to end under Robolectric against a local JDK HttpServer. A Worker
 * fetches pages for a CyberWebView and posts each rendered page to a main-looper Handler as
 * message what 7, which the test collects in pages. The server logs each request as method, path
 * and body, and chooses its reply by path suffix. The other two tests check that a task queued
 * while the worker turns idle still runs, and that Back from the page after a redirect entry
 * finishes the activity.
 */
package com.melnorel.activity.wapbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkerTest {
	/**
	 * The deck writes '<' once as an entity and once as a numeric reference, so the test can check
	 * that both come out as the same escaped text. It also has a post anchor with one postfield.
	 */
	private static final String WML = "<?xml version=\"1.0\" encoding=\"utf-8\"?><!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" "
			+ "\"http://www.wapforum.org/DTD/wml_1.1.xml\"><wml>"
			+ "<card id=\"c1\" title=\"Pay\"><p>Hello WAP 1 &lt; 2 &#60; 3<br/><anchor>OK<go href=\"pay.do\" method=\"post\">"
			+ "<postfield name=\"amt\" value=\"5\"/></go></anchor></p></card></wml>";
	// WBXML 1.1, WML 1.1, ISO-8859-1: <wml><card title="Pay"><p>a@lushan.cn Café</p></card></wml>
	private static final byte[] WMLC = { 0x01, 0x04, 0x04, 0x00, 0x7F, (byte) 0xE7, 0x36, 0x03, 'P', 'a', 'y', 0x00, 0x01,
			0x60, 0x03, 'a', '@', 'l', 'u', 's', 'h', 'a', 'n', '.', 'c', 'n', ' ', 'C', 'a', 'f', (byte) 0xE9, 0x00, 0x01, 0x01, 0x01 };
	private static final String HTML = "<html><body>Paid<form><input type=\"submit\"/></form></body></html>";

	private HttpServer server;
	/**
	 * The server's handler threads append to this list while the test thread reads it, hence the
	 * synchronized wrapper. Index i is the i-th request of the test, counting from 0.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Each entry is the String[] carried by a what-7 message, and element 1 holds the page text.
	 */
	private final List<String[]> pages = new ArrayList<String[]>();

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, which the test reads back from getAddress
		// when it builds the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/wap/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// The body is read in full before the reply, so a POST's form data can be logged.
				// A GET logs an empty body, which leaves the trailing space in "GET /wap/index.wml
				// ".
				for (int c; (c = in.read()) != -1;) {
					body.write(c);
				}
				String path = ex.getRequestURI().getPath();
				requests.add(ex.getRequestMethod() + " " + path + " " + body.toString("UTF-8"));
				boolean wml = path.endsWith(".wml");
				// For a .wmlc path, endsWith(".wml") is false. The .wmlc check comes first in both
				// choices, so that path gets the WBXML bytes and the WBXML content type, not the
				// HTML reply.
				byte[] out = path.endsWith(".wmlc") ? WMLC : (wml ? WML : HTML).getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", (path.endsWith(".wmlc") ? "application/vnd.wap.wmlc"
						: wml ? "text/vnd.wap.wml" : "text/html") + "; charset=utf-8");
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Polls up to 200 times at 50 ms, about ten seconds, and idles the main looper each round so
	 * the Handler delivers pending pages. It then asserts that exactly n pages arrived and returns
	 * the n-th page, counting from 1.
	 */
	private String awaitPage(int n) throws InterruptedException {
		for (int i = 0; i < 200 && pages.size() < n; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(n, pages.size());
		return pages.get(n - 1)[1];
	}

	@Test
	public void opensWmlAndHtmlPostsFormAndGoesBack() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Messages with any other what value are ignored.
				if (msg.what == 7) {
					pages.add((String[]) msg.obj);
				}
			}
		};
		List<Object> backpage = new ArrayList<Object>();
		Worker worker = new Worker(handler, backpage, activity);
		// The Worker and the view share one backpage list, whose size the test checks after going
		// back.
		CyberWebView view = new CyberWebView(activity, handler, worker, activity, null, null, backpage);
		view.initWebView();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/wap/index.wml";

		view.openUrl(url);
		String page = awaitPage(1);
		assertTrue(page, page.contains("<title>Pay</title>") && page.contains("Hello WAP 1 &lt; 2 &lt; 3"));
		assertTrue(page.contains("function nsWMLOnLoad") && page.contains("<body onload=\"nsWMLOnLoad()\">"));
		assertTrue(page.contains("<form action=\"pay.do\"") && page.contains("name=\"amt\" value=\"5\""));
		assertTrue(page.contains("onclick=\"do_submit_cyberwise(this)\"") && page.contains("function do_submit_cyberwise"));

		// 页面脚本 do_submit_cyberwise 对 submit_obj 的调用
		CyberWebView.SubmitForm form = (CyberWebView.SubmitForm) shadowOf(view).getJavascriptInterface("submit_obj");
		// The hidden memo field has an empty value, yet the logged body is only amt=5, so that
		// field is expected to be left out of the post.
		form.getForm("", "pay.do");
		form.setLocation(url);
		form.setElement("amt", "INPUT", "5");
		form.setElement("memo", "hidden", "");
		form.doPost();
		page = awaitPage(2);
		assertEquals("POST /wap/pay.do amt=5", requests.get(1));
		// In the HTML reply, the submit input must be rewritten as a button that calls
		// do_submit_cyberwise.
		assertTrue(page, page.startsWith("<html><body>Paid") && page.contains("type=\"button\" onclick=\"do_submit_cyberwise(this)\""));

		// canGoBack is set true on the shadow so that onKeyDown finds history to go back through.
		shadowOf(view).setCanGoBack(true);
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		page = awaitPage(3);
		assertTrue(page.contains("Hello WAP"));
		// Going back fetches the first page again with a GET, the third logged request, and leaves
		// one entry in backpage.
		assertEquals("GET /wap/index.wml ", requests.get(2));
		assertEquals(1, backpage.size());

		// WMLC：文本中的 @ 与 é 照原样显示
		view.openUrl(url + "c");
		// Appending 'c' turns index.wml into index.wmlc, so the server answers with the WBXML
		// bytes.
		page = awaitPage(4);
		assertTrue(page, page.contains("a@lushan.cn Café"));
	}

	/**
	 * Reads a private Worker field by reflection; the test needs the worker thread th and the lock
	 * object.
	 */
	private static Object field(Worker w, String name) throws Exception {
		java.lang.reflect.Field f = Worker.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(w);
	}

	@Test
	public void taskAddedWhileWorkerTurnsIdleIsRun() throws Exception {
		// started shows that the first task is running, go releases it, and ran shows that the
		// second task ran.
		final CountDownLatch started = new CountDownLatch(1), go = new CountDownLatch(1), ran = new CountDownLatch(1);
		Worker worker = new Worker(null, null, null);
		// getType blocks until go opens, which holds the worker at a known point inside its first
		// task.
		worker.addTask(new Task() {
			public int getType() {
				started.countDown();
				try {
					go.await();
				} catch (InterruptedException e) {
				}
				return -1;
			}
		});
		assertTrue(started.await(5, TimeUnit.SECONDS));
		Thread th = (Thread) field(worker, "th");
		// The test holds the worker's lock while releasing the first task. The second addTask
		// therefore lands while the worker thread is BLOCKED, and ran must still count down within
		// five seconds.
		synchronized (field(worker, "lock")) {
			go.countDown();
			// 工作线程做完任务、看过空任务表，正等这把锁
			while (th.getState() != Thread.State.BLOCKED) {
				Thread.sleep(10);
			}
			worker.addTask(new Task() {
				public int getType() {
					ran.countDown();
					return -1;
				}
			});
		}
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		th.interrupt();
	}

	@Test
	public void backFromPageReachedByRedirectOfFirstPageLeaves() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Object> backpage = new ArrayList<Object>();
		CyberWebView view = new CyberWebView(activity, null, null, activity, new ProgressDialog(activity),
				new AlertDialog.Builder(activity).create(), backpage);
		// backpage gets a first entry marked with setAuto(302) and a plain second one. Even with
		// canGoBack true, Back is expected to finish the activity.
		BackPageType redirect = new BackPageType();
		redirect.setAuto(302);
		backpage.add(redirect);
		backpage.add(new BackPageType());
		shadowOf(view).setCanGoBack(true);
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}
}
