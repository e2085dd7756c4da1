/*
 * Feeds raw HTTP response text to HttpsConnOnCmwap.recvResponse, and in one test also to
 * Worker.recvResponse, to check how a response is parsed from a DataInputStream. The checks cover
 * the status line, headers, content type and a body read by Content-Length, by chunked encoding or
 * until the stream ends. A last test checks that parsing prints neither a cookie value nor the
 * body to System.out.
 */
package com.melnorel.activity.wapbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

public class HttpsConnOnCmwapTest {

	/**
	 * Encodes as UTF-8 so the stream holds the same bytes a server would send for this text.
	 */
	private static DataInputStream in(String raw) throws Exception {
		return new DataInputStream(new ByteArrayInputStream(raw.getBytes("UTF-8")));
	}

	private static HttpResponse recv(String raw) throws Exception {
		return HttpsConnOnCmwap.recvResponse(in(raw));
	}

	@Test
	public void readsRawResponseWithAndWithoutLength() throws Exception {
		HttpResponse r = recv("HTTP/1.1 200 OK\r\nContent-Type: text/vnd.wap.wml\r\nSet-Cookie: s=1\r\nContent-Length: 5\r\n\r\nHelloMORE");
		assertEquals(200, r.getStatusLine().getStatusCode());
		assertEquals("s=1", r.getFirstHeader("Set-Cookie").getValue());
		assertEquals("text/vnd.wap.wml", r.getEntity().getContentType().getValue());
		// Content-Length 5 ends the body after "Hello", leaving "MORE" unread in the stream.
		assertEquals("Hello", EntityUtils.toString(r.getEntity()));

		// 无长度时读到连接关闭
		r = recv("HTTP/1.0 404 Not Found\r\n\r\nno page\r\nhere");
		assertEquals("HTTP/1.0 404 Not Found", r.getStatusLine().toString());
		// With no length and no chunking, the body is read to the end of the stream, and the CRLF
		// inside it is kept.
		assertEquals("no page\r\nhere", EntityUtils.toString(r.getEntity()));
	}

	@Test
	public void readsChunkedAndEmptyBodiesOfKeptAliveConnection() throws Exception {
		// NEXT：同一连接上的下一个响应，不属于这个正文
		String[][] cases = { { "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nHello\r\n4;x=1\r\n WAP\r\n0\r\n\r\nNEXT", "Hello WAP" },
				{ "HTTP/1.1 302 Found\r\nLocation: /a\r\nContent-Length: 0\r\n\r\nNEXT", "" } };
		// Each case runs through both parsers, so they must agree. Chunk sizes are hex, 5 then 4;
		// the ";x=1" extension is skipped and the 0 chunk ends the body, giving "Hello WAP".
		for (String[] c : cases) {
			assertEquals(c[1], EntityUtils.toString(recv(c[0]).getEntity()));
			assertEquals(c[1], EntityUtils.toString(Worker.recvResponse(in(c[0])).getEntity()));
		}
	}

	@Test
	public void logsNeitherCookiesNorBody() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			recv("HTTP/1.1 200 OK\r\nSet-Cookie: sid=k7Q2\r\nContent-Length: 8\r\n\r\npin=4711");
		} finally {
			System.setOut(out);
		}
		// (?s) lets . cross line breaks, so the marker strings are caught anywhere in the captured
		// output. The captured text doubles as the failure message.
		assertFalse(log.toString("UTF-8"), log.toString("UTF-8").matches("(?s).*(k7Q2|4711).*"));
	}
}
