package com.melnorel.activity.wapbrowser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

public class HttpsConnOnCmwapTest {

	private static HttpResponse recv(String raw) throws Exception {
		return HttpsConnOnCmwap.recvResponse(new DataInputStream(new ByteArrayInputStream(raw.getBytes("UTF-8"))));
	}

	@Test
	public void readsRawResponseWithAndWithoutLength() throws Exception {
		HttpResponse r = recv("HTTP/1.1 200 OK\r\nContent-Type: text/vnd.wap.wml\r\nSet-Cookie: s=1\r\nContent-Length: 5\r\n\r\nHelloMORE");
		assertEquals(200, r.getStatusLine().getStatusCode());
		assertEquals("s=1", r.getFirstHeader("Set-Cookie").getValue());
		assertEquals("text/vnd.wap.wml", r.getEntity().getContentType().getValue());
		assertEquals("Hello", EntityUtils.toString(r.getEntity()));

		// 无长度时读到连接关闭
		r = recv("HTTP/1.0 404 Not Found\r\n\r\nno page\r\nhere");
		assertEquals("HTTP/1.0 404 Not Found", r.getStatusLine().toString());
		assertEquals("no page\r\nhere", EntityUtils.toString(r.getEntity()));
	}
}
