package com.melnorel.activity.wapbrowser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;

public class HttpsConnOnCmwap {

	// Form values remembered from earlier posts, reused to fill empty fields later
	private static HashMap jxpostdata = new HashMap();

	/**
	 * Builds a GET request that carries the form fields in the URL query string rather than a
	 * body. rootPath supplies only the Host header and port, and url is sent as the request
	 * target.
	 */
	public static HttpResponse doGet(String ua, String url, String rootPath,
			FormManager fm, CookieStore cs) throws UnknownHostException,
			IOException {

		System.out.println("##################  HttpsConnOnCmwap doGet   ####################");

		// Requests go through the CMWAP gateway proxy
		Socket s = new Socket("10.0.0.172", 80);
		// This sixty-second read timeout means a silent server makes recvResponse throw
		// SocketTimeoutException instead of blocking.
		s.setSoTimeout(1000 * 60);

		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		DataInputStream in = new DataInputStream(s.getInputStream());

		if (rootPath.startsWith("https://")) {
			rootPath = rootPath.substring(8);
		}
		int port = 443;
		int index = rootPath.indexOf(':');
		if (index > -1) {
			port = Integer.parseInt(rootPath.substring(index + 1));
			rootPath = rootPath.substring(0, index);
		}

		// Only a non-empty form produces a query. Values are UTF-8 URL-encoded but names are
		// appended raw, and pairs are joined by '&' with none trailing, so fields a="x y" and
		// b="1" give "a=x+y&b=1".
		StringBuffer postSb = null;
		if (fm != null && fm.getElements() != null
				&& fm.getElements().size() > 0) {
			int esize = fm.getElements().size();
			postSb = new StringBuffer();
			for (int i = 0; i < esize; i++) {
				postSb.append(fm.getElements().get(i).getName());
				postSb.append("=");
				postSb.append(URLEncoder.encode(fm.getElements().get(i)
						.getValue(), "utf-8"));
				if (i < esize - 1) {
					postSb.append("&");
				}
			}
		}

		StringBuffer req = new StringBuffer();
		// The form is joined with '&' when url already has a query, and with '?' when it does not.
		if (postSb != null) {
			if (url.indexOf('?') > -1) {
				url += "&" + postSb.toString();
			} else {
				url += "?" + postSb.toString();
			}
		}
		req.append("GET " + url + " HTTP/1.1\r\n");
		req.append("Host: " + rootPath + ":" + port + "\r\n");
		req.append("User-Agent: " + ua + "\r\n");
		req.append("Accept-Charset: utf-8;\r\n");
		req.append("Accept: text/html, application/xml;q=0.9, application/xhtml+xml, image/png, image/webp, image/jpeg, image/gif, image/x-xbitmap, */*;q=0.1, text/vnd.wap.wml\r\n");
		req.append("Accept-Language: en-GB; q=1.0, en; q=0.8\r\n");
		req
				.append("Content-Type: application/x-www-form-urlencoded; charset=utf-8\r\n");

		// Every stored cookie is sent as name=value, joined by "; " in store order, with no domain
		// or path filtering.
		if (cs != null) {
			List<Cookie> cookies = cs.getCookies();
			if (cookies != null && cookies.size() > 0) {
				StringBuffer cookieString = new StringBuffer();
				for (int i = 0; i < cookies.size(); i++) {
					cookieString.append(cookies.get(i).getName() + "="
							+ cookies.get(i).getValue());
					if (i < cookies.size() - 1) {
						cookieString.append("; ");
					}
				}
				req.append("Cookie: " + cookieString.toString() + "\r\n");
			}
		}

		// A blank line ends the header block; a GET sends no body, so there is no Content-Length.
		req.append("\r\n");
		System.out.println("#### ### SEND HTTP GET REQ  ### ####");
		System.out.println("cmwap get request##########" + rootPath + ":" + port);
		out.write(req.toString().getBytes());
		out.flush();

		// Each socket serves one exchange. The body is fully buffered into memory before the
		// streams are closed, so the returned entity can still be read after this method returns.
		HttpResponse ret = recvResponse(in);

		// Failures while closing are ignored, so the parsed response is still returned.
		try {
			in.close();
		} catch (Exception e) {
		}
		try {
			out.close();
		} catch (Exception e) {
		}
		try {
			s.close();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Sends the form as a urlencoded body with Content-Length and uses a ten-second read timeout.
	 * Otherwise it sets up the connection and headers the same way as doGet, apart from its
	 * Accept-Charset and Accept-Language values.
	 */
	public static HttpResponse doPost(String ua, String url, String rootPath,
			FormManager fm, CookieStore cs) throws UnknownHostException,
			IOException {

		System.out.println("##################  HttpsConnOnCmwap doPost   ####################" + url);

		// Requests go through the CMWAP gateway proxy
		Socket s = new Socket("10.0.0.172", 80);
		s.setSoTimeout(1000 * 10);

		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		DataInputStream in = new DataInputStream(s.getInputStream());

		if (rootPath.startsWith("https://")) {
			rootPath = rootPath.substring(8);
		}
		int port = 443;
		int index = rootPath.indexOf(':');
		if (index > -1) {
			port = Integer.parseInt(rootPath.substring(index + 1));
			rootPath = rootPath.substring(0, index);
		}

		StringBuffer postSb = null;
		if (fm != null && fm.getElements() != null
				&& fm.getElements().size() > 0) {
			int esize = fm.getElements().size();
			postSb = new StringBuffer();
			for (int i = 0; i < esize; i++) {
				postSb.append(fm.getElements().get(i).getName());
				postSb.append("=");
				// Special case for the pay_account URL when a field's encoded value is empty. If
				// jxpostdata has the upper-cased name, txcode gets the fixed value MP6000 and
				// other names get the stored value. Otherwise merchandcode, amount, curflag and
				// serviceprovider take the stored MERCHANTID, PAYMENT, CURCODE and CM, and any
				// other field keeps its own empty value. Stored values were already encoded when
				// recorded, so they are appended as they are, and a missing key appends the text
				// "null".
				if (url.equals("https://wap.ccb.cn/mbs/pay_account.do")) {
					if (URLEncoder.encode(fm.getElements().get(i).getValue()) == null
							|| URLEncoder.encode(fm.getElements().get(i).getValue()).length() == 0) {
						if (jxpostdata.containsKey(fm.getElements().get(i)
								.getName().toUpperCase())) {
							System.out
									.println("jxpost data######get to next#########"
											+ fm.getElements().get(i).getName());
							if (fm.getElements().get(i).getName()
									.toLowerCase().equals("txcode")) {
								postSb.append("MP6000");
							} else {
								postSb
										.append(jxpostdata.get(fm.getElements()
												.get(i).getName()
												.toUpperCase()));
							}
						} else {
							if (fm.getElements().get(i).getName()
									.toLowerCase().equals("merchandcode")) {
								postSb.append(jxpostdata.get("MERCHANTID"));
							} else if (fm.getElements().get(i).getName()
									.toLowerCase().equals("amount")) {
								postSb.append(jxpostdata.get("PAYMENT"));
							} else if (fm.getElements().get(i).getName()
									.toLowerCase().equals("curflag")) {
								postSb.append(jxpostdata.get("CURCODE"));
							} else if (fm.getElements().get(i).getName()
									.toLowerCase().equals("serviceprovider")) {
								postSb.append(jxpostdata.get("CM"));
							} else {
								postSb.append(URLEncoder.encode(fm.getElements()
										.get(i).getValue(), "utf-8"));
							}
						}
					} else {
						postSb.append(URLEncoder.encode(fm.getElements()
								.get(i).getValue(), "utf-8"));
					}
				} else {
					postSb.append(URLEncoder.encode(fm.getElements().get(i)
							.getValue(), "utf-8"));
				}

				// Posts to the ccbMain URL record each field's encoded value under its name
				// exactly as posted, overwriting earlier values. Because lookups at 156 and 165
				// upper-case the name, a field is later found only if it was posted in upper case.
				if (url.equals("https://wap.ccb.cn/cmccb/servlet/ccbMain")) {
					System.out.println("jxpost data###############"
							+ fm.getElements().get(i).getName());
					jxpostdata.put(fm.getElements().get(i).getName(), URLEncoder.encode(fm.getElements().get(i).getValue(), "utf-8"));
				}
				if (i < esize - 1) {
					postSb.append("&");
				}
			}
		}

		StringBuffer req = new StringBuffer();
		req.append("POST " + url + " HTTP/1.1\r\n");
		req.append("Host: " + rootPath + ":" + port + "\r\n");
		req.append("User-Agent: " + ua + "\r\n");
		req.append("Accept-Charset:GBK,utf-8;q=0.7,*;q=0.3\r\n");
		req.append("Accept: text/html, application/xml;q=0.9, application/xhtml+xml, image/png, image/webp, image/jpeg, image/gif, image/x-xbitmap, */*;q=0.1, text/vnd.wap.wml\r\n");
		req.append("Accept-Language: zh-CN, zh; en-GB; q=1.0, en; q=0.8\r\n");
		req
				.append("Content-Type: application/x-www-form-urlencoded; charset=utf-8\r\n");

		if (cs != null) {
			List<Cookie> cookies = cs.getCookies();
			if (cookies != null && cookies.size() > 0) {
				StringBuffer cookieString = new StringBuffer();
				for (int i = 0; i < cookies.size(); i++) {
					cookieString.append(cookies.get(i).getName() + "="
							+ cookies.get(i).getValue());
					if (i < cookies.size() - 1) {
						cookieString.append("; ");
					}
				}
				req.append("Cookie: " + cookieString.toString() + "\r\n");
			}
		}

		// The body length counts the bytes from getBytes() in the default charset, the same
		// conversion used to write the body at 243, so the header and the body agree.
		req.append("Content-Length: "
				+ (postSb == null ? 0 : postSb.toString().getBytes().length)
				+ "\r\n");
		req.append("\r\n");
		System.out.println("#### ### SEND HTTP POST REQ  ### ####");
		System.out.println("POST " + url);
		// The headers are flushed before the body; both are written on the same stream, so the
		// body follows the blank line directly.
		out.write(req.toString().getBytes());
		out.flush();

		if (postSb != null) {
			out.write(postSb.toString().getBytes());
		}

		out.flush();

		HttpResponse ret = recvResponse(in);

		try {
			in.close();
		} catch (Exception e) {
		}
		try {
			out.close();
		} catch (Exception e) {
		}
		try {
			s.close();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Reads header lines up to the blank line and builds a BasicHttpResponse from the status line.
	 * It then reads the body as chunked, by Content-Length, or to end of stream, and wraps it in
	 * an in-memory entity. It returns null when no status line arrives, and returns a response
	 * with no entity if the stream ends before the blank line.
	 */
	public static HttpResponse recvResponse(DataInputStream in)
			throws IOException {
		HttpResponse ret = null;
		byte buffer[] = new byte[128];
		String line = null;
		int contentLength = -1;
		String content_type = null;
		boolean chunked = false;

		String content_encoding = null;
		// DataInputStream.readLine strips CR and LF and turns each byte into one char, so header
		// text is decoded byte for byte.
		while ((line = in.readLine()) != null && !line.equals("")) {
			if (line.startsWith("HTTP")) {
				System.out.println("RESP:" + line);
				ProtocolVersion pv;
				if (line.startsWith("HTTP/1.1")) {
					pv = new ProtocolVersion("HTTP", 1, 1);
				} else {
					pv = new ProtocolVersion("HTTP", 1, 0);
				}

				// For example, "HTTP/1.1 302 Found" leaves "302 Found", giving code 302 and reason
				// "Found", while "HTTP/1.0 200" gives an empty reason. Any version other than 1.1
				// is recorded as 1.0.
				line = line.substring(line.indexOf(' ') + 1);
				int sp = line.indexOf(' ');
				String rc = sp > -1 ? line.substring(0, sp) : line;
				String reason = sp > -1 ? line.substring(sp + 1) : "";
				ret = new BasicHttpResponse(pv, Integer.parseInt(rc), reason);
			} else if (line.indexOf(':') > -1) {
				// The line is split at the first colon only, so values that contain colons keep
				// them. A header seen before the status line is not added to the response but
				// still sets the length, type and encoding variables.
				String key = line.substring(0, line.indexOf(':'));
				String value = line.substring(line.indexOf(':') + 1).trim();
				if (ret != null) {
					System.out.println("#### recv header [" + key + "]");
					ret.addHeader(key, value);
				}
				if (key.equalsIgnoreCase("Content-Length")) {
					contentLength = Integer.parseInt(value);
				}
				if (key.equalsIgnoreCase("Content-Type")) {
					content_type = value;
				}

				if (key.equalsIgnoreCase("Content-Encoding")) {
					content_encoding = value;
				}
				if (key.equalsIgnoreCase("Transfer-Encoding")) {
					// When chunked is set, it takes priority over Content-Length in the body read
					// below.
					chunked = value.toLowerCase().indexOf("chunked") > -1;
				}

			} else {
				System.out.println("## UNKNOWN LINE:" + line);
			}
		}

		if (line != null && ret != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			if (chunked) {
				// 分块传输：每块前一行是十六进制长度，长度为 0 的块结束
				int n;
				// Chunk extensions after ';' are dropped, so a size line "1a;x=1" reads 26 bytes.
				// The loop stops at the zero-size chunk, and any trailer lines after it are not
				// read.
				while ((n = Integer.parseInt(in.readLine().split(";")[0].trim(), 16)) > 0) {
					buffer = new byte[n];
					in.readFully(buffer);
					bos.write(buffer);
					in.readLine();// 块后的换行
				}
			} else if (contentLength > -1) {
				// readFully throws EOFException if the stream ends before contentLength bytes
				// arrive.
				buffer = new byte[contentLength];
				in.readFully(buffer);
				bos.write(buffer);
			} else {
				// No length given: read until the connection closes
				do {
					// read returns -1 only at end of stream, and a zero-byte read just loops. If a
					// server never closes the connection, the socket timeout ends this loop with
					// an exception.
					int len = in.read(buffer);
					if (len > -1) {
						if (len > 0) {
							bos.write(buffer, 0, len);
						}
					} else {
						break;
					}
				} while (true);
			}
			byte data[] = bos.toByteArray();
			ByteArrayInputStream bin = new ByteArrayInputStream(data);
			BasicHttpEntity entity = new BasicHttpEntity();
			// The recorded length is the header value or -1, not data.length. The entity is marked
			// non-chunked because the body has already been de-chunked.
			entity.setContentLength(contentLength);
			entity.setContent(bin);
			entity.setChunked(false);
			// The Content-Encoding header is only recorded and the body is not decoded, so a gzip
			// body reaches the caller still compressed.
			entity.setContentEncoding(content_encoding);
			entity.setContentType(content_type);
			ret.setEntity(entity);
		} else {
			System.out
					.println("##########   NO RECV HTTP RESPONSE ###########");
		}
		return ret;
	}

}
