/*
 * Runs one background thread that takes queued browsing tasks, fetches pages over HTTP or HTTPS,
 * and reports every outcome to the UI through a Handler. addTask appends to a FIFO list under a
 * lock and wakes the thread. run pops tasks and doTask sends them to doGet or doPost. Those record
 * a back-page entry unless told not to, fetch the page, and pass the response to processResponse.
 * processResponse merges cookies into a per-origin map and reports redirects and errors. A 200
 * body goes to displayPage, which turns WML or WMLC into HTML and posts the page with message code
 * 7. The cookie map, the is502 flag and the cached jscss bytes are read and written on the task
 * path without locking.
 */
package com.melnorel.activity.wapbrowser;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.talrolor.pay.util.wml.WmlcParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Each instance owns exactly one thread, started by the constructor, and that thread processes
 * tasks one at a time in the order they were added.
 */
public class Worker implements Runnable {

	/**
	 * Receives every result as a Message: what=0 before a GET starts, 1 when a 200 response has no
	 * usable content type, 4 with an Exception on failure, 6 with a redirect location, and 7 with
	 * a String[] of page data.
	 */
	Handler handler = null;

	/**
	 * Pending tasks in FIFO order; read or changed only while holding lock.
	 */
	private List<Task> taskList = new LinkedList<Task>();
	/**
	 * Monitor guarding taskList; also used for wait/notify between addTask and run.
	 */
	private Object lock = new Object();

	private Thread th = null;
	private Map<String, CookieStore> cookieMap = new HashMap<String, CookieStore>();

	/**
	 * Back-navigation list supplied by the caller; doGet and doPost append a BackPageType to it
	 * for each page that is not a back navigation.
	 */
	private List<Object> backpage;

	/**
	 * Starts false and is only ever set to true, by processResponse on a 502; once set, https GETs
	 * in doLoadUrl stop using HttpsConnOnCmwap and use the direct connection instead.
	 */
	private boolean is502 = false;

	private WmlDomParser parser = null;

	/**
	 * Bytes of the classpath resource "jscss.data", loaded on first use by wml2html and reused by
	 * later conversions.
	 */
	private byte[] jscss = null;

	/**
	 * Static, so each new Worker overwrites the activity seen by all instances.
	 */
	private static Activity activity;

	/**
	 * The thread starts before the constructor returns, so addTask may be called immediately; run
	 * simply waits while the list is empty.
	 */
	public Worker(Handler handler, List<Object> backpage, Activity activity) {
		this.handler = handler;
		this.backpage = backpage;
		this.activity = activity;
		th = new Thread(this);
		th.start();
	}

	public void run() {
		while (true) {
			Task task = null;
			// Only the removal happens under the lock; the task itself runs outside it so addTask
			// callers are never blocked by network work.
			synchronized (lock) {
				if (taskList.size() > 0) {
					task = taskList.remove(0);
				}
			}
			if (task == null) {
				synchronized (lock) {
					try {
						// 在同一把锁下再看一次，addTask 的通知不会在两次之间丢失
						if (taskList.size() == 0) {
							lock.wait();// waits until addTask notifies
						}
					} catch (InterruptedException e) {
						return;// 线程被中断时结束
					}
				}
			} else {
				// Catching every exception here keeps the loop alive after a failed task, and the
				// UI still learns of the failure through a what=4 message carrying the exception.
				try {
					doTask(task);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 4;
					msg.obj = e;
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Drops only queued tasks; a task that doTask is already running continues to completion.
	 */
	public void removealltask(){
		synchronized (lock) {
			taskList.clear();
		}
	}

	/**
	 * Task data is an Object[] whose layout depends on the type. Type 0 holds [url, CyberWebView,
	 * optional Boolean isback]. Type 1 holds [url, FormManager, CyberWebView, optional Boolean].
	 * Type 2 holds [url, FormManager, CyberWebView]. Each request uses a fresh HttpClient, and any
	 * other type is ignored.
	 */
	private void doTask(Task task) throws Exception {
		HttpClient hc = null;
		switch (task.getType()) {
			case 0: // GET
				Object[] data = (Object[]) task.getData();
				String current_url = (String)data[0];
				CyberWebView webview = (CyberWebView) data[1];
				boolean isback = false;
				hc = generateHttpClient();
				try {
					// The flag is optional; without it isback stays false, so the page is recorded
					// in the back list.
					if (data.length > 2) {
						isback = (Boolean) data[2];
					}
					doGet(hc, webview, current_url, isback);
				} finally {
					// The response has already been fully handled inside doGet, since the body is
					// read in displayPage, so shutting the connection manager down here releases
					// the client's connections after use.
					hc.getConnectionManager().shutdown();
				}
				break;
			case 1: // POST
				data = (Object[]) task.getData();
				String getHtmlUrl = (String)data[0];
				boolean isbackUrl = false;
				hc = generateHttpClient();
				FormManager fm = null;
				try {
					fm = (FormManager) data[1];
					// For POST the optional back flag sits at index 3, after the view at index 2.
					if (data.length > 3) {
						isbackUrl = (Boolean) data[3];
					}
					doPost(hc, (CyberWebView) data[2], getHtmlUrl, fm, isbackUrl);
				} finally {
					hc.getConnectionManager().shutdown();
				}
				break;

			case 2: // form with GET action
				data = (Object[]) task.getData();
				String currentUrl = (String) data[0];
				FormManager fmGet = null;
				hc = generateHttpClient();
				fmGet = (FormManager) data[1];
				String urlGetFromPost = "";
				if (fmGet.getAction() != null
						&& fmGet.getAction().trim().equals("")) {
				}
				if (fmGet.getAction().toLowerCase().startsWith("http://")) {
					urlGetFromPost = fmGet.getAction();
				} else if (fmGet.getAction().toLowerCase()
						.startsWith("https://")) {
					urlGetFromPost = fmGet.getAction();
				} else if (fmGet.getAction().startsWith("/")) {
					urlGetFromPost = getRootPath(currentUrl)
							+ fmGet.getAction();
				} else if (currentUrl.endsWith("/")) {
					urlGetFromPost = currentUrl + fmGet.getAction();
				} else {
					urlGetFromPost = getBasePath(currentUrl) + '/'
							+ fmGet.getAction();
				}
				urlGetFromPost = urlGetFromPost.trim();
				// Builds the query as name=value pairs joined by '&'; only values are URL-encoded,
				// with the one-argument encode using the platform default charset. Elements a="x
				// y" and b="1" give "a=x+y&b=1", appended after '&' when the URL already has a
				// '?', otherwise after '?'.
				if (fmGet.getElements() != null && fmGet.getElements().size() > 0) {
					StringBuffer sb = new StringBuffer();
					int len = fmGet.getElements().size();
					for (int idx = 0; idx < len; idx++) {
						sb.append(fmGet.getElements().get(idx).getName());
						sb.append("=");
						sb.append(URLEncoder.encode(fmGet.getElements()
								.get(idx).getValue()));
						if (idx < len - 1) {
							sb.append("&");
						}
					}
					if (urlGetFromPost.indexOf('?') > -1) {
						urlGetFromPost += "&" + sb.toString();
					} else {
						urlGetFromPost += "?" + sb.toString();
					}
				}
				System.out.println("#### generate GET action is : " + fmGet.getAction());
				try {
					// Passes false so the resulting page is always added to the back list.
					doGet(hc, (CyberWebView) data[2], urlGetFromPost, false);
				} finally {
					hc.getConnectionManager().shutdown();
				}
				break;
		}
	}

	/**
	 * notify is enough because only the one worker thread ever waits on lock.
	 */
	public void addTask(Task task) {
		synchronized (lock) {
			taskList.add(task);
			lock.notify();
		}
	}

	/**
	 * Loads the url with a GET request; https on CMWAP goes through
	 * HttpsConnOnCmwap, other https through HttpsURLConnection.
	 */
	private HttpResponse doLoadUrl(CyberWebView webview, HttpClient hc,
			String url) throws ClientProtocolException, IOException, NoSuchAlgorithmException, KeyManagementException {
		HttpResponse response = null;
		if (url.startsWith("http://")) {
			HttpGet request = new HttpGet(url);
			request.setHeader("User-Agent", webview.getUA());
			request.setHeader("Accept",
					"application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
			request.setHeader("Accept-Charset",
					"utf-8, iso-8859-1, utf-16, *;q=0.7");
			if (webview.getOriginalUrl() != null
					&& !webview.getOriginalUrl().equals("")) {
				request.setHeader("Origin", webview.getOriginalUrl());
			}
			if (webview.getCurrentUrl() != null
					&& !webview.getCurrentUrl().equals("")) {
				request.setHeader("Referer", webview.getCurrentUrl());
			}
			

			// Installing the map's store on the client means cookies set by this response land
			// directly in that same store, which processResponse then keeps under the same key.
			String rootPath = getRootPath(url);
			System.out.println("## get cookie from map ## key=" + rootPath);
			CookieStore cs = cookieMap.get(rootPath);
			if (cs != null) {
				((DefaultHttpClient)hc).setCookieStore(cs);
				List<Cookie> cookies = cs.getCookies();
				System.out.println("###########  cookie ###########"
						+ (cookies == null ? -1 : cookies.size()));
				for (int i = 0; i < cookies.size(); i++) {
					System.out.println("cookie-->" + cookies.get(i).getName());
				}
				System.out.println("## set cookie OK ##");
			}
			response = hc.execute(request);

		} else if (url.startsWith("https://")) {
			if (CyberWebView.isCMWAP() && !is502) {
				System.out.println("###### CMWAP #####");
				// This branch sends the client's own cookie store, not the map entry for the
				// origin, and receives an HttpResponse built by HttpsConnOnCmwap.
				response = HttpsConnOnCmwap.doGet(webview.getUA(), url,
						getRootPath(url), null, ((DefaultHttpClient)hc).getCookieStore());
				
				// 将服务器返回的cookie转换成CookieStore
				String setcookie = ((response.getFirstHeader("Set-Cookie") == null) ? null
						: response.getFirstHeader("Set-Cookie").getValue());
				if (setcookie == null) {
					setcookie = ((response.getFirstHeader("set-cookie") == null) ? null
							: response.getFirstHeader("set-cookie").getValue());
				}
				if (setcookie != null) {
					System.out
							.println("#### httpsConnOnWap-->set-cookie received");
					CookieStore ncs = new BasicCookieStore();
					// Each ';'-separated part with a name before '=' and a non-empty value becomes
					// a cookie; "sid=abc; lang=zh" yields two cookies, while parts such as "flag"
					// or "=x" are skipped.
					StringTokenizer stk = new StringTokenizer(setcookie, ";");
					while (stk.hasMoreTokens()) {
						String part = stk.nextToken();
						String name = "", value = "";
						int index = part.indexOf('=');
						if (part.indexOf('=') > 0) {
							name = part.substring(0, index);
							if (index < part.length() - 1) {
								value = part.substring(index+1);
							}
						}
						name = name.trim();
						value = value.trim();

						if (name.equals("") || value.equals("")) {
							continue;
						}

						BasicClientCookie cookie = new BasicClientCookie(name, value);
						ncs.addCookie(cookie);
					}

					// Merges the parsed cookies into the client's store so processResponse can
					// copy them into cookieMap under this origin.
					if (((DefaultHttpClient)hc).getCookieStore() == null) {
						((DefaultHttpClient)hc).setCookieStore(ncs);
					} else {
						if (ncs.getCookies() != null) {
							for (Cookie ck : ncs.getCookies()) {
								((DefaultHttpClient)hc).getCookieStore().addCookie(ck);
							}
						}
					}
				} else {
					System.out
							.println("#### httpsConnOnWap GET Response has NO COOKIE!!");
				}
			}
			else {
				// Direct HTTPS path: a TLS context initialised with null key and trust managers
				// uses the platform defaults. The HttpsURLConnection result is then wrapped as an
				// Apache HttpResponse so processResponse treats both paths alike.
				SSLContext sc = SSLContext.getInstance("TLS");
				  	sc.init(null, null, new SecureRandom());
				  	URL console = new URL(url);
				  	HttpsURLConnection conn = (HttpsURLConnection) console.openConnection();
				  	conn.setSSLSocketFactory(sc.getSocketFactory());
					conn.setRequestProperty("User-Agent", webview.getUA());
					conn.setRequestProperty("Accept", "application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
					conn.setRequestProperty("Accept-Charset","utf-8, iso-8859-1, utf-16, *;q=0.7");
					if (webview.getOriginalUrl() != null && !webview.getOriginalUrl().equals("")) {
						conn.setRequestProperty("Origin", webview.getOriginalUrl());
					}
					if (webview.getCurrentUrl() != null && !webview.getCurrentUrl().equals("")) {
						conn.setRequestProperty("Referer", webview.getCurrentUrl());
					}
				  	String rootPath = getRootPath(url);
					System.out.println("## get cookie from map ## key=" + rootPath);
					CookieStore cs = cookieMap.get(rootPath);
					
					// Serialises the stored cookies into one header, for example "a=1; b=2", with
					// the separator only between entries.
					if (cs != null) {
						System.out.println("#### config cookies ####");
						List<Cookie> cookies = cs.getCookies();
						if (cookies != null && cookies.size() > 0) {
							StringBuffer cookie = new StringBuffer();
							for(int i=0;i<cookies.size();i++) {
								cookie.append(cookies.get(i).getName() + "=" + cookies.get(i).getValue());
								if (i<(cookies.size() - 1)) {
									cookie.append("; ");
								}
							}
							conn.setRequestProperty("Cookie", cookie.toString());
						}
					}
				  	conn.setDoInput(true);
				  	conn.setDoOutput(false);// GET 不带请求体，开了输出会被当成 POST 发出
				  	// Both connect and read time out after 10 seconds, matching the HttpClient
				  	// settings in generateHttpClient.
				  	conn.setConnectTimeout(10000);
				  	conn.setReadTimeout(10000);
				  	System.out.println("try to connect ... ");
				  	conn.connect();
				  	// Asking for the response code sends the request and reads the status line;
				  	// headers and body are available after this.
				  	int respCode = conn.getResponseCode();
				  	response = new BasicHttpResponse(HttpVersion.HTTP_1_1, respCode, conn.getResponseMessage());
				  	// Copies only entries with a non-null, non-empty key; the loop bound is the
				  	// number of distinct keys reported by getHeaderFields.
				  	if (conn.getHeaderFields() != null) {
				  		int headSize = conn.getHeaderFields().size();
				  		for (int i=0;i<headSize;i++) {
				  			String key = conn.getHeaderFieldKey(i);
				  			System.out.println("header" + i + "[" + key + "]");
				  			if (key != null && !key.equals("")) {
				  				Header header = new BasicHeader(conn.getHeaderFieldKey(i), conn.getHeaderField(i));
				  				response.addHeader(header);
				  			}
				  		}
				  	}
				  	BasicHttpEntity entity = new BasicHttpEntity();
				  	// For 200 the body stream keeps its chunked flag, encoding, type and length.
				  	// Any other code gets the error stream without that metadata, which
				  	// processResponse does not read as a page.
				  	if (respCode == 200) {
				  		entity.setContent(conn.getInputStream());
				  		String strTE = conn.getHeaderField("Transfer-Encoding");
				  		if (strTE != null && strTE.toLowerCase().indexOf("chunked") > -1) {
				  			entity.setChunked(true);
				  		}
				  		else {
				  			entity.setChunked(false);
				  		}
				  		entity.setContentEncoding(conn.getContentEncoding());
				  		entity.setContentType(conn.getContentType());
				  		entity.setContentLength(conn.getContentLength());
				  	}
				  	else {
				  		entity.setContent(conn.getErrorStream());
				  	}
				  	response.setEntity(entity);
			}
		}
		// Null here means the URL had neither accepted scheme prefix; doGet checks for this and
		// skips processing.
		if (response == null) {
			System.out.println("#####  invalid post url:[" + url + "]");
		}
		return response;
	}

	/**
	 * Encodes the WML text in the given encoding, converts it with WmlDomParser using the jscss
	 * bytes, and always decodes the output as UTF-8, whatever encoding the input had.
	 */
	private String wml2html(String content, String encoding) throws IOException {
		
		ByteArrayInputStream bin = new ByteArrayInputStream(content.getBytes(encoding));
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// A new parser is created for every conversion and kept in the field; it is not shared
		// between calls.
		this.parser = new WmlDomParser();
		// Reads the whole resource into memory once, in 512-byte chunks; a read returning 0 is
		// tolerated and only -1 ends the loop.
		if (jscss == null) {
			InputStream in = this.getClass().getClassLoader().getResourceAsStream("jscss.data");
			byte[] tmp = new byte[512];
			ByteArrayOutputStream jdataIn = new ByteArrayOutputStream();
			while (true) {
				int len = in.read(tmp);
				if (len > -1) {
					if (len > 0) {
						jdataIn.write(tmp, 0, len);
					}
				} else {
					break;
				}
			}
			jscss = jdataIn.toByteArray();
			in.close();
			jdataIn.close();
		}
		this.parser.paseXml(bin, bout, jscss);
		String html = bout.toString("UTF-8");
		bout.close();
		return html;
	}

	/**
	 * Submits the form with POST.
	 * 
	 * @param hc
	 * @param view
	 * @param location
	 * @param fm
	 * @param flag true when the page must not be added to the back stack
	 * @throws Exception
	 */
	public void doPost(HttpClient hc, CyberWebView view, String location,
			FormManager fm, boolean flag) throws Exception {
		System.out.println("### try to POST ### "
				+ ((fm == null) ? "null" : fm.getAction()));
		BackPageType pagetype = null;

		// The back entry stores the client, the page location and the form with dotype 1, so a
		// back navigation can resubmit the same POST; doGet records dotype 0 with a URL instead.
		if (!flag) {
			pagetype = new BackPageType();
			pagetype.setDotype(1);
			pagetype.setHc(hc);
			pagetype.setLocation(location);
			pagetype.setForm(fm);
			backpage.add(pagetype);// 将这个链接添加回退栈中
		}

		String targetUrl = "";
		if (fm.getAction() != null && fm.getAction().trim().equals("")) {
		}
		// absolute
		if (fm.getAction().toLowerCase().startsWith("http://")) {
			targetUrl = fm.getAction();
		} else if (fm.getAction().toLowerCase().startsWith("https://")) {
			targetUrl = fm.getAction();
		} // start with '/' , take root path.such as:
			// http://www/aaa/ + /bbb.wml
		else if (fm.getAction().startsWith("/")) {
			targetUrl = getRootPath(location) + fm.getAction();
		} // end with '/' , not strip.such as
			// http://www/aaa/bbb/+ccc.wml
		else if (location.endsWith("/")) {
			targetUrl = location + fm.getAction();
		} // relative.such as: http://www/aaa/bbb.wml and ccc.wml
		else {
			targetUrl = getBasePath(location) + '/' + fm.getAction();
		}
		targetUrl = targetUrl.trim();
		if (!targetUrl.startsWith("http")) {
			targetUrl = "http://" + targetUrl;
		}

		System.out.println("### 2 post action is : " + targetUrl);
		// The store looked up here is used by the http branch and the HTTPS branch that goes
		// through HttpsConnOnCmwap; the direct HTTPS branch may swap it for another key's store.
		String rootPath = getRootPath(targetUrl);
		System.out.println("********before()rootpath########" + rootPath);
		CookieStore cs = cookieMap.get(rootPath);
		
		HttpResponse response = null;
		if (targetUrl.startsWith("http://")) {
			if (cs != null) {
				((DefaultHttpClient)hc).setCookieStore(cs);
			}
			HttpPost post = new HttpPost(targetUrl);
			post.setHeader("User-Agent", view.getUA());
			post.setHeader(
					"Accept",
					"application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
			post.setHeader("Accept-Charset",
					"utf-8, iso-8859-1, utf-16, *;q=0.7");
			if (view.getOriginalUrl() != null
					&& !view.getOriginalUrl().equals("")) {
				post.setHeader("Origin", view.getOriginalUrl());
			}
			if (view.getCurrentUrl() != null
					&& !view.getCurrentUrl().equals("")) {
				post.setHeader("Referer", view.getCurrentUrl());
			}
			// The form elements go into a UTF-8 url-encoded body; UrlEncodedFormEntity requires
			// fm.getElements() to be a list of NameValuePair.
			post.setEntity(new UrlEncodedFormEntity(fm.getElements(), "utf-8"));
			response = hc.execute(post);
			if (response == null) {
				System.out.println("### RESP OF POST : NULL");
			} else {
				processResponse(hc, view, targetUrl, response, pagetype);
			}
		} else if (targetUrl.startsWith("https://")) {
			// Unlike doLoadUrl, this choice does not consult is502, so HTTPS POSTs keep going
			// through HttpsConnOnCmwap while isCMWAP is true.
			if (CyberWebView.isCMWAP()) {
				System.out.println("###### CMWAP #####");
				response = HttpsConnOnCmwap.doPost(view.getUA(), targetUrl, getRootPath(targetUrl), fm, cs);
				
				// 将服务器返回的cookie转换成CookieStore
				String setcookie = ((response.getFirstHeader("Set-Cookie") == null) ? null
						: response.getFirstHeader("Set-Cookie").getValue());
				if (setcookie == null) {
					setcookie = ((response.getFirstHeader("set-cookie") == null) ? null
							: response.getFirstHeader("set-cookie").getValue());
				}
				if (setcookie != null) {
					System.out
							.println("#### httpsConnOnWap-->set-cookie received");
					CookieStore ncs = new BasicCookieStore();
					StringTokenizer stk = new StringTokenizer(setcookie, ";");
					while (stk.hasMoreTokens()) {
						String part = stk.nextToken();
						String name = "", value = "";
						int index = part.indexOf('=');
						if (part.indexOf('=') > 0) {
							name = part.substring(0, index);
							if (index < part.length() - 1) {
								value = part.substring(index + 1);
							}
						}
						name = name.trim();
						value = value.trim();

						if (name.equals("") || value.equals("")) {
							continue;
						}

						BasicClientCookie cookie = new BasicClientCookie(name,
								value);
						ncs.addCookie(cookie);
					}

					if (((DefaultHttpClient)hc).getCookieStore() == null) {
						((DefaultHttpClient)hc).setCookieStore(ncs);
					} else {
						if (ncs.getCookies() != null) {
							for (Cookie ck : ncs.getCookies()) {
								((DefaultHttpClient)hc).getCookieStore().addCookie(ck);
							}
						}
					}
				} else {
					System.out
							.println("#### httpsConnOnWap POST Response####-->NO COOKIE!!");
				}
			} else {
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, null, new SecureRandom());
				URL console = new URL(targetUrl);
				HttpURLConnection conn = (HttpsURLConnection) console.openConnection();
				((HttpsURLConnection)conn).setSSLSocketFactory(sc.getSocketFactory());
				conn.setRequestMethod("POST");
				conn.setRequestProperty("User-Agent", view.getUA());
				conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
				conn.setRequestProperty("Accept-Charset","GBK,utf-8, iso-8859-1, utf-16, *;q=0.7");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
				String cookieKey = getRootPath(targetUrl);
				System.out.println("## get cookie from map ## key=" + cookieKey);
				// For one specific https origin, cookies are taken from a different, fixed http
				// origin's entry instead of the target's own, replacing cs.
				if (cookieKey.equals("https://wap.ccb.cn")) {
					cookieKey = "http://wap.ccb.com";
					cs = cookieMap.get(cookieKey);
				}
				System.out.println("cs################" + (cs != null));
				if (cs != null) {
					List<Cookie> cookies = cs.getCookies();
					if (cookies != null && cookies.size() > 0) {
						StringBuffer cookie = new StringBuffer();
						for(int i=0;i<cookies.size();i++) {
							cookie.append(cookies.get(i).getName() + "=" + cookies.get(i).getValue());
							if (i<(cookies.size() - 1)) {
								cookie.append("; ");
							}
						}
						System.out.println("#### before post config cookies ####");
						conn.setRequestProperty("Cookie", cookie.toString());
					}
				}
				System.out.println("Cookie:#######################"+(conn.getRequestProperty("Cookie") != null));
				conn.setDoInput(true);
			  	// Output must be enabled to write the form body, which is sent after connect and
			  	// closed before the response code is requested.
			  	conn.setDoOutput(true);
			  	conn.setConnectTimeout(10000);
			  	conn.setReadTimeout(10000);
			  	System.out.println("try to connect and post data ... ");
			  	conn.connect();
			  	DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			  	// Writes the same url-encoded form body that the http branch sends, through the
			  	// entity's writeTo.
			  	new UrlEncodedFormEntity(fm.getElements(), "UTF-8").writeTo(out);
			  	out.flush();
			  	out.close();
			  	int respCode = conn.getResponseCode();
			  	response = new BasicHttpResponse(HttpVersion.HTTP_1_1, respCode, conn.getResponseMessage());
			  	if (conn.getHeaderFields() != null) {
			  		int headSize = conn.getHeaderFields().size();
			  		for (int i=0;i<headSize;i++) {
			  			String key = conn.getHeaderFieldKey(i);
			  			System.out.println("after post and header "+ i + "[" + key + "]");
			  			if (key != null && !key.equals("")) {
			  				Header header = new BasicHeader(conn.getHeaderFieldKey(i), conn.getHeaderField(i));
			  				response.addHeader(header);
			  			}
			  		}
			  	}
			  	BasicHttpEntity entity = new BasicHttpEntity();
			  	if (respCode == 200) {
			  		entity.setContent(conn.getInputStream());
			  		String strTE = conn.getHeaderField("Transfer-Encoding");
			  		if (strTE != null && strTE.toLowerCase().indexOf("chunked") > -1) {
			  			entity.setChunked(true);
			  		}
			  		else {
			  			entity.setChunked(false);
			  		}
			  		entity.setContentEncoding(conn.getContentEncoding());
			  		entity.setContentType(conn.getContentType());
			  		entity.setContentLength(conn.getContentLength());
			  	}
			  	else {
			  		entity.setContent(conn.getErrorStream());
			  	}
			  	response.setEntity(entity);
				// 将服务器返回的cookie转换成CookieStore
				String setcookie = ((response.getFirstHeader("Set-Cookie") == null) ? null
						: response.getFirstHeader("Set-Cookie").getValue());
				if (setcookie == null) {
					setcookie = ((response.getFirstHeader("set-cookie") == null) ? null
							: response.getFirstHeader("set-cookie").getValue());
					System.out
							.println("#### httpsConnOnWap-->set-cookie:" + (setcookie != null));
				}
				if (setcookie != null) {
					CookieStore ncs = new BasicCookieStore();
					StringTokenizer stk = new StringTokenizer(setcookie, ";");
					while (stk.hasMoreTokens()) {
						String part = stk.nextToken();
						String name = "", value = "";
						int index = part.indexOf('=');
						if (part.indexOf('=') > 0) {
							name = part.substring(0, index);
							if (index < part.length() - 1) {
								value = part.substring(index + 1);
							}
						}
						name = name.trim();
						value = value.trim();

						if (name.equals("") || value.equals("")) {
							continue;
						}

						BasicClientCookie cookie = new BasicClientCookie(name, value);
						ncs.addCookie(cookie);
					}

					if (((DefaultHttpClient)hc).getCookieStore() == null) {
						((DefaultHttpClient)hc).setCookieStore(ncs);
					} else {
						if (ncs.getCookies() != null) {
							for (Cookie ck : ncs.getCookies()) {
								((DefaultHttpClient)hc).getCookieStore().addCookie(ck);
							}
						}
					}
				}
			}
			System.out.println("header  ####location#############" +response.getHeaders("Location"));
			// Both HTTPS branches end here, while the http branch calls processResponse itself and
			// only when the response is non-null.
			processResponse(hc, view, targetUrl, response, pagetype);
		}
	}

	/**
	 * Defaults are utf-8 and text/html; both may be replaced from the Content-Type header when the
	 * status is 200.
	 */
	private void processResponse(HttpClient hc, CyberWebView webview,
			String target, HttpResponse response, BackPageType pagetype) throws Exception {
		String encoding = "utf-8";
		String mimeType = "text/html";

		HttpEntity entity = response.getEntity();
		int respCode = response.getStatusLine().getStatusCode();
		System.out.println("###### resp code : " + respCode + " #######");

		// --------SAVE COOKIE---------//

		String rootPath = getRootPath(target);
		// With no entry for this origin, the client's store itself is saved, but only if it holds
		// at least one cookie. With an entry, every client cookie is added to it, and
		// BasicCookieStore.addCookie replaces a cookie with the same name, domain and path.
		CookieStore cs = cookieMap.get(rootPath);
		CookieStore ncs = ((DefaultHttpClient)hc).getCookieStore();
		if (cs == null) {
			if (ncs != null) {
				if (ncs.getCookies() != null && ncs.getCookies().size() > 0) {
					System.out.println("#### save cookie and host is" + rootPath);
					cookieMap.put(rootPath, ncs);
				}
			}
		} else {
			if (ncs != null) {
				System.out.println("#### save cookie and host is" + rootPath);
				List<Cookie> cookies = ncs.getCookies();
				// Locks the returned cookie list while iterating over it.
				synchronized (cookies) {
					for (int i = 0; i < cookies.size(); i++) {
						Cookie ck = cookies.get(i);
						cs.addCookie(ck);
					}
				}
			}
		}
		
		Header[] headers = null;
		
		System.out.println("####HEADER####ON#####"+target);

		headers = response.getAllHeaders();//得到所有的头信息		
		if (headers != null && headers.length > 0) {
			for (Header header : headers) {
				System.out.println(header.getName());
			}
		}
		
		System.out.println("是否是自动调转@@@@@@@@@@@@@@" + respCode);
		// 301 and 302 are not followed here, because redirects are disabled on the client. The
		// first Location header with a value is sent as what=6, and the back entry, when one was
		// recorded, is marked with setAuto(302). If no Location header is present, location stays
		// null and is still sent.
		if (respCode == 302 || respCode == 301) {
			headers = response.getHeaders("Location");
			if (pagetype != null) {
			pagetype.setAuto(302);
			}
			String location = null;
			for (Header header : headers) {
				if (header != null && header.getValue() != null) {
					location = header.getValue();
					break;
				}
			}
			System.out.println("jump to location:" + location);
			Message msg = new Message();
			msg.what = 6;
			msg.obj = location;
			handler.sendMessage(msg);
			return;
		}

		else if (respCode == 200) {
			// The content type comes from the entity, else the response header, else the default.
			// It is lowercased, and ':' is turned into '=' so "charset:gbk" parses like
			// "charset=gbk".
			String contentType = "text/html; charset=utf-8";
			if (entity.getContentType() != null) {
				contentType = entity.getContentType().getValue();
			} else if (response.containsHeader("content-type")) {
				contentType = response.getFirstHeader("content-type").getValue();
			}
			if (contentType != null) {
				contentType = contentType.trim().toLowerCase()
						.replaceAll(":", "=");
				// For "text/vnd.wap.wml; charset=UTF-8" the tokens are "text/vnd.wap.wml" and
				// "charset=utf-8", giving mimeType "text/vnd.wap.wml" and encoding "utf-8".
				StringTokenizer stk = new StringTokenizer(contentType, ";");
				while (stk.hasMoreTokens()) {
					String charsetTmp = stk.nextToken();
					if (charsetTmp == null) {
						break;
					}
					charsetTmp = charsetTmp.trim();
					if (charsetTmp.indexOf("charset") > -1
							&& charsetTmp.indexOf("=") > -1) {
						// Because stk is replaced, the outer loop continues over what remains of
						// this token, so parameters after the charset are not examined.
						stk = new StringTokenizer(charsetTmp, "=");
						stk.nextToken();// drop charset=
						String tmp = stk.nextToken();
						if (tmp != null && !tmp.equals("")) {
							encoding = tmp.trim();
						}
					} else {
						// The pattern matches any string, so each non-charset token overwrites
						// mimeType and the last one read wins.
						if (charsetTmp.matches(".*\\.*")) {
							mimeType = charsetTmp.trim();
						}
					}
				}
				displayPage(entity, mimeType, encoding, webview, target);
			} else {
				handler.sendEmptyMessage(1);
			}
		} else {
			// A 502 also switches later https GETs to the direct connection. Every non-200,
			// non-redirect code is reported as what=4 with an Exception whose message contains the
			// target URL and the code.
			if (respCode == 502) {
				is502 = true;
			}
			Message msg = new Message();
			msg.what = 4;
			System.out.println("RESP:" + respCode + "[" + target + "]");
			Exception e = new Exception("您访问的网页无" + target
					+ "法打开，错误代码：" + respCode);
			msg.obj = e;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Decodes binary WMLC into WML text; the final toString uses the platform default charset.
	 */
	private static String wmlc2wml(byte[] wmlc) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WmlcParser xmlcParser = new WmlcParser();
		InputStream in = new ByteArrayInputStream(wmlc);
        xmlcParser.paseXmlc(in, out);
		return out.toString();
	}

	private void displayPage(HttpEntity entity, String mimeType,
			String encoding, CyberWebView webview, String url)
			throws ParseException, IOException {

		mimeType = mimeType.toLowerCase();
		System.out.println("#### charset:" + encoding + ",mimeType:" + mimeType);
		String html;
		// "wmlc" is tested before "wml" because every WMLC mime type also contains "wml" and would
		// otherwise be read as text.
		if (mimeType.indexOf("wmlc") > -1) {
			System.out.println("### WMLC content");
			byte[] wmlcContent = EntityUtils.toByteArray(entity);
			String wml = wmlc2wml(wmlcContent);
			// Escapes any '&' that does not already start a known entity so the XML parser accepts
			// the text; "a&b&amp;c" becomes "a&amp;b&amp;c".
			wml = wml.replaceAll("&(?!amp;|lt;|gt;|quot;|apos;|#[0-9]+;|#x[0-9a-fA-F]+;)","&amp;").trim();
			html = wml2html(wml, encoding);
			HtmlModify hm = new HtmlModify(url, html);
			String result = hm.getModifiedHtml2();
			System.out.println("###############WML2HTML RESULT################");

			// 发送服务器返回的数据
			Message msg = new Message();
			msg.what = 7;
			// Message payload order is URL, converted HTML, fixed mime type "text/html", encoding,
			// and the view's current URL; the HTML branch uses the same layout.
			String[] objs = { url, result, "text/html", encoding, webview.getCurrentUrl() };
			msg.obj = objs;
			handler.sendMessage(msg);

		} else if (mimeType.indexOf("wml") > -1) {
			System.out.println("###  WML content ");
			try {

				String wml = EntityUtils.toString(entity, encoding);
				wml = wml.replaceAll("&(?!amp;|lt;|gt;|quot;|apos;|#[0-9]+;|#x[0-9a-fA-F]+;)","&amp;").trim();
				html = wml2html(wml, encoding);
				HtmlModify hm = new HtmlModify(url, html);
				String result = hm.getModifiedHtml2();

				// 发送服务器返回的数据
				Message msg = new Message();
				msg.what = 7;
				String[] objs = { url, result, "text/html", encoding, webview.getCurrentUrl() };
				msg.obj = objs;
				handler.sendMessage(msg);

			} catch (IOException e) {
				throw e;// 交给 run() 发出错误消息，页面不会一直停在载入中
			}
		} else {
			System.out.println("###  HTML content ### encoding:" + encoding + ",mimeType:" + mimeType);
			html = EntityUtils.toString(entity, encoding);
			// The image link is localized only when three things hold: the URL is one exact URL,
			// the page contains the token-image marker, and isCMWAP is true. localizeTokenGif
			// relies on the marker being present.
			if (url.equals("https://mywap2.icbc.com.cn/ICBCWAPBank/servlet/WAPReqServlet") && html.indexOf("/ICBCWAPBank/servlet/TokenMessageImageServlet?sessionId=") > -1 && CyberWebView.isCMWAP()) {
				html = localizeTokenGif(html, url);
			}
			HtmlModify hm = new HtmlModify(url, html);
			// Plain HTML goes through getModifiedHtml, while both WML branches use
			// getModifiedHtml2.
			String result = hm.getModifiedHtml();
			if (url.indexOf("netpay.cmbchina.com/netpayment/BaseHttp.dll") > -1) {
				// The body was already decoded on the earlier line, so this only changes the
				// encoding reported in the message.
				encoding = "utf-8";
			}

			if (url.indexOf("wap.spdb.com.cn") > -1) {
			}
			
			if (url.indexOf("wap2.icbc.com.cn") <= -1 && url.indexOf("mywap2.icbc.com") > -1) {
			}
			
			Message msg = new Message();
			msg.what = 7;
			String[] objs = { url, result.trim(), "text/html", encoding, webview.getCurrentUrl() };
			msg.obj = objs;
			handler.sendMessage(msg);

		}

	}

	/**
	 * Builds a client with 10-second connect and read timeouts, redirects turned off so
	 * processResponse sees 301 and 302 itself, and browser-compatible cookie handling. When
	 * isCMWAP is true, every request goes through a fixed proxy on port 80.
	 */
	private HttpClient generateHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpClientParams.setRedirecting(params, false);
		HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);

		// ------------SET PROXY----------------//

		if (CyberWebView.isCMWAP()) {
			System.out.println("###### CMWAP #####");
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		HttpClient hc = new DefaultHttpClient(params);
		return hc;
	}

	public void doGet(HttpClient hc, CyberWebView view, String httpUrl,boolean flag) throws Exception {
		BackPageType pagetype = null;
		if (!flag) {
		pagetype = new BackPageType();
		pagetype.setDotype(0);
		pagetype.setHc(hc);
		pagetype.setUrl(httpUrl);
		backpage.add(pagetype);
		}
		
		String url = httpUrl;
		if (!(url.startsWith("http://") || url.startsWith("https://"))) {
			url = "http://" + url;
		}

		handler.sendEmptyMessage(0);

		HttpResponse response = null;
		System.out.println("try to get url : " + url);
		response = doLoadUrl(view, hc, url);
		if (response != null) {
			processResponse(hc, view, url, response, pagetype);
		} else {
			System.out.println("#### GET URL is NULL");
		}
	}

	private String getRootPath(String url) {
		String basePath = url;
		if (url.startsWith("http://")) {
			basePath = basePath.replaceFirst("http://", "");
			int index = basePath.indexOf('/');
			if (index > -1) {
				basePath = basePath.substring(0, index);
			}
			basePath = "http://" + basePath;
		} else if (url.startsWith("https://")) {
			basePath = basePath.replaceFirst("https://", "");
			int index = basePath.indexOf('/');
			if (index > -1) {
				basePath = basePath.substring(0, index);
			}
			basePath = "https://" + basePath;
		}
		return basePath;
	}

	private String getBasePath(String url) {
		String tmp = url;
		if (tmp.startsWith("http://")) {
			tmp = tmp.replaceFirst("http://", "");
		} else if (tmp.startsWith("https://")) {
			tmp = tmp.replaceFirst("https://", "");
		}
		int index = tmp.lastIndexOf('/');
		String ret = url;
		if (index > -1) {
			if (url.startsWith("http://")) {
				ret = "http://" + tmp.substring(0, index);
			} else if (url.startsWith("https://")) {
				ret = "https://" + tmp.substring(0, index);
			}

		}
		return ret;

	}

	/**
	 * Builds the image URL from the first 26 characters of url plus the marker and the 40
	 * characters after it. It downloads that image to a local file and replaces that span in the
	 * page with the local path. Only the first occurrence is replaced. The page must contain the
	 * marker followed by at least 40 characters, or a StringIndexOutOfBoundsException reaches run
	 * as a what=4 message.
	 */
	private String localizeTokenGif(String html, String url) {

		String htmlencodinggif = html;
		String rootPath = url;
		rootPath = rootPath.substring(0, 26);
		System.out.println("gif ################" + rootPath);
		String gifPath = null;
		int gifindex = html.indexOf("/ICBCWAPBank/servlet/TokenMessageImageServlet?sessionId=");
		System.out.println("#####gifindex######" + gifindex);
		if (gifindex > -1) {
			int start = gifindex + "/ICBCWAPBank/servlet/TokenMessageImageServlet?sessionId=".length();
			gifPath = "/ICBCWAPBank/servlet/TokenMessageImageServlet?sessionId=" + htmlencodinggif.substring(start, start + 40);
		}

		System.out.println("gifPath#########" + gifPath);
		String intentgifpath = rootPath + gifPath;
		System.out.println("intentgifpath##############" + intentgifpath);

		String giflocalpath = downloadGifOnCmwap(intentgifpath);
		String prefix = htmlencodinggif.substring(0, gifindex);
		prefix += giflocalpath;
		String suffix = htmlencodinggif.substring(gifindex + gifPath.length(), htmlencodinggif.length());
		htmlencodinggif = prefix + suffix;
		return htmlencodinggif;
	}

	private String downloadGifOnCmwap(String url) {
		System.out.println("##################  socket  doGet  gif ####################");
		HttpResponse ret = null;

		Socket socket;
		DataOutputStream out;
		DataInputStream in;
		try {
			socket = new Socket("10.0.0.172", 80);
			socket.setSoTimeout(60 * 1000);
			out = new DataOutputStream(socket.getOutputStream());
			in = new DataInputStream(socket.getInputStream());
			StringBuffer req = new StringBuffer();
			req.append("GET " + url + " HTTP/1.1\r\n");
			req.append("Host:mywap2.icbc.com.cn\r\n");
			req.append("Accept: application/smil, application/vnd.oma.drm.content, application/vnd.oma.drm.message, application/vnd.oma.drm.rights+wbxml, application/vnd.oma.drm.rights+xml, application/vnd.phonecom.mmc-wbxml, application/vnd.phonecom.mmc-xml, application/vnd.wap.connectivity-wbxml, application/vnd.wap.mms-message, application/vnd.wap.multipart.mixed, application/vnd.wap.multipart.related, application/vnd.wap.wmlc;type=4365, application/vnd.wap.wmlscriptc, application/vnd.wap.xhtml+xml, application/xhtml+xml;profile=http://www.wapforum.org/xhtml, image/bmp, image/gif, image/jpeg, image/png, image/vnd.wap.wbmp, multipart/mixed, multipart/related, text/html, text/plain, text/vnd.wap.connectivity-xml, text/vnd.wap.wml;type=4365, image/svg+xml, image/pjpeg, application/x-shockwave-flash, image/x-vnd.openwave.lzrw1, application/vnd.openwave.svg, text/vnd.sun.j2me.app-descriptor, application/java-archive, application/java, application/vnd.oma.dd+xml, image/ems, audio/wav, audio/x-wav, audio/midi, audio/x-midi\r\n");
			req.append("Accept-Charset: utf-8;q=1.0,big5;q=0.5,euc-jp;q=0.5,euc-kr;q=0.5,gb2312;q=0.5,gbk;q=0.5,iso-10646-ucs-2;q=0.5,iso-2022-jp;q=0.5,iso-8859-1;q=0.5,iso-8859-15;q=0.5,iso-8859-2;q=0.5,iso-8859-3;q=0.5,iso-8859-7;q=0.5,iso-8859-9;q=0.5,korean;q=0.5,ks_c_5601;q=0.5,ks_c_5601-1987;q=0.5,shift_jis;q=0.5,us-ascii;q=0.5,utf-16;q=0.5,utf-16be;q=0.5,utf-16le;q=0.5,windows-1252;q=0.5,windows-1253;q=0.5,windows-1254;q=0.5,windows-1255;q=0.5,windows-1256;q=0.5,windows-1257;q=0.5,windows-1258;q=0.5,x-euc-jp;q=0.5,x-sjis;q=0.5;\r\n");
			req.append("Accept: text/html, application/xml;q=0.9, application/xhtml+xml, image/png, image/webp, image/jpeg, image/gif, image/x-xbitmap, */*;q=0.1, text/vnd.wap.wml\r\n");
			req.append("Accept-Language: en-GB; q=1.0, en; q=0.8\r\n");
			req.append("Accept-Encoding:deflate,gzip;\r\n");
			req.append("User-Agent:OPWV-SDK UP.Browser/7.0.2.3.119 (GUI) MMP/2.0 Push/PO\r\n");

			// The empty line ends the header block; without it the server keeps waiting for more
			// headers.
			req.append("\r\n");
			System.out.println("#### ### SEND HTTP GET REQ  ### ####");
			System.out.println("cmwap get request##########"+req);
			// The request text is converted with the platform default charset.
			out.write(req.toString().getBytes());
			out.flush();
			ret = recvResponse(in);
			try {
				in.close();
			} catch (Exception e) {
			}
			try {
				out.close();
			} catch (Exception e) {
			}
			try {
				socket.close();
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Requires recvResponse to return a response whose entity is a BasicHttpEntity.
		BasicHttpEntity entity = (BasicHttpEntity) ret.getEntity();
		InputStream gifins = entity.getContent();
		if (entity.getContentEncoding() != null && entity.getContentEncoding().getValue().contains("gzip")) {
			System.out.println("gzip解码##################");
			System.out.println("GZIP 长度#################" + entity.getContentLength());
			try {
				gifins = new GZIPInputStream(gifins);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String path = "file:///" + creategifpath(gifins);
		return path;
	}

	/**
	 * Fetches an image over HttpsURLConnection with fixed browser-like headers and no cookies.
	 * When isCMWAP is true it goes through a java.net.Proxy at the fixed proxy address and sets
	 * the Host header explicitly. The body is handled as in downloadGifOnCmwap and saved with
	 * creategifpath.
	 */
	private String downloadGif(String gifpath) {
		HttpURLConnection conn;
		BasicHttpEntity entity = null;
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			URL console = new URL(gifpath);
			if (CyberWebView.isCMWAP()) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
				conn = (HttpsURLConnection) console.openConnection(proxy);
				conn.setRequestProperty("Host", "mywap2.icbc.com.cn");
			} else {
				conn = (HttpsURLConnection) console.openConnection();
			}
			((HttpsURLConnection) conn).setSSLSocketFactory(sc.getSocketFactory());
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "application/smil, application/vnd.oma.drm.content, application/vnd.oma.drm.message, application/vnd.oma.drm.rights+wbxml, application/vnd.oma.drm.rights+xml, application/vnd.phonecom.mmc-wbxml, application/vnd.phonecom.mmc-xml, application/vnd.wap.connectivity-wbxml, application/vnd.wap.mms-message, application/vnd.wap.multipart.mixed, application/vnd.wap.multipart.related, application/vnd.wap.wmlc;type=4365, application/vnd.wap.wmlscriptc, application/vnd.wap.xhtml+xml, application/xhtml+xml;profile=http://www.wapforum.org/xhtml, image/bmp, image/gif, image/jpeg, image/png, image/vnd.wap.wbmp, multipart/mixed, multipart/related, text/html, text/plain, text/vnd.wap.connectivity-xml, text/vnd.wap.wml;type=4365, image/svg+xml, image/pjpeg, application/x-shockwave-flash, image/x-vnd.openwave.lzrw1, application/vnd.openwave.svg, text/vnd.sun.j2me.app-descriptor, application/java-archive, application/java, application/vnd.oma.dd+xml, image/ems, audio/wav, audio/x-wav, audio/midi, audio/x-midi ");
			conn.setRequestProperty("Accept-Charset", "utf-8;q=1.0,big5;q=0.5,euc-jp;q=0.5,euc-kr;q=0.5,gb2312;q=0.5,gbk;q=0.5,iso-10646-ucs-2;q=0.5,iso-2022-jp;q=0.5,iso-8859-1;q=0.5,iso-8859-15;q=0.5,iso-8859-2;q=0.5,iso-8859-3;q=0.5,iso-8859-7;q=0.5,iso-8859-9;q=0.5,korean;q=0.5,ks_c_5601;q=0.5,ks_c_5601-1987;q=0.5,shift_jis;q=0.5,us-ascii;q=0.5,utf-16;q=0.5,utf-16be;q=0.5,utf-16le;q=0.5,windows-1252;q=0.5,windows-1253;q=0.5,windows-1254;q=0.5,windows-1255;q=0.5,windows-1256;q=0.5,windows-1257;q=0.5,windows-1258;q=0.5,x-euc-jp;q=0.5,x-sjis;q=0.5 ");
			conn.setRequestProperty("User-Agent", "OPWV-SDK UP.Browser/7.0.2.3.119 (GUI) MMP/2.0 Push/PO");
			conn.setRequestProperty("Accept-Encoding", "deflate,gzip ");
			conn.setRequestProperty("Accept-Language", "en-GB; q=1.0, en; q=0.8 ");

			conn.setDoInput(true);
			conn.setDoOutput(false);// GET 不带请求体
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			System.out.println("try to connect ... ");
			conn.connect();
			int respCode = conn.getResponseCode();
			if (conn.getHeaderFields() != null) {
				int headSize = conn.getHeaderFields().size();
				for (int i = 0; i < headSize; i++) {
					String key = conn.getHeaderFieldKey(i);
					System.out.println("header" + i + "[" + key + "]");
				}
			}
			entity = new BasicHttpEntity();
			if (respCode == 200) {
				entity.setContent(conn.getInputStream());
				String strTE = conn.getHeaderField("Transfer-Encoding");
				if (strTE != null && strTE.toLowerCase().indexOf("chunked") > -1) {
					entity.setChunked(true);
				} else {
					entity.setChunked(false);
				}
				entity.setContentEncoding(conn.getContentEncoding());
				entity.setContentType(conn.getContentType());
				entity.setContentLength(conn.getContentLength());
			} else {
				entity.setContent(conn.getErrorStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		InputStream gifins = entity.getContent();
		if (entity.getContentEncoding() != null && entity.getContentEncoding().getValue().contains("gzip")) {
			System.out.println("gzip解码##################");
			System.out.println("GZIP 长度#################" + entity.getContentLength());
			try {
				gifins = new GZIPInputStream(gifins);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "file:///" + creategifpath(gifins);
	}

	/**
	 * Every call writes to the same fixed file path, deleting it first, so each download replaces
	 * the previous image. The stream is copied in 4 KB chunks, and the input stream is left open
	 * for the caller.
	 */
	private String creategifpath(InputStream ins) {
		String path = "/sdcard/dtkl.gif";
		OutputStream outs = null;
		File file = new File(path);
		file.delete();
		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			outs = new FileOutputStream(file);
			int n;
			byte[] b = new byte[4096];
			while ((n = ins.read(b)) != -1) {
				outs.write(b, 0, n);
			}
			outs.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (outs != null) {
					outs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}

	/**
	 * Installs a TLS socket factory built with the platform default managers as the process-wide
	 * default for every HttpsURLConnection created afterwards.
	 */
	private void useDefaultSslSocketFactory() {
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Public static entry point that hands response parsing to HttpsConnOnCmwap, used by
	 * downloadGifOnCmwap.
	 */
	public static HttpResponse recvResponse(DataInputStream in) throws IOException {
		return HttpsConnOnCmwap.recvResponse(in);
	}
}
