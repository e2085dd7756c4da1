package com.talrolor.pay.util.wml;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class WmlcParserTest {

	@Test
	public void turnsWbxmlIntoWmlText() throws Exception {
		// WBXML 1.1, WML 1.1, UTF-8, no string table: <wml><card title="Pay"><p>Hello</p></card></wml>
		byte[] wmlc = { 0x01, 0x04, 0x6A, 0x00,
				0x7F, // wml + content
				(byte) 0xE7, 0x36, 0x03, 'P', 'a', 'y', 0x00, 0x01, // card + attributes (title) + content
				0x60, 0x03, 'H', 'e', 'l', 'l', 'o', 0x00, 0x01, // p
				0x01, 0x01 };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new WmlcParser().paseXmlc(new ByteArrayInputStream(wmlc), out);
		String wml = out.toString("UTF-8");
		assertTrue(wml, wml.startsWith("<?xml") && wml.endsWith("<wml><card title=\"Pay\"><p>Hello</p></card></wml>"));
	}

	@Test(expected = RuntimeException.class)
	public void truncatedWbxmlFails() {
		// WBXML 1.1, WML 1.1, UTF-8, cut off after <wml><card
		byte[] wmlc = { 0x01, 0x04, 0x6A, 0x00, 0x7F, (byte) 0xE7 };
		new WmlcParser().paseXmlc(new ByteArrayInputStream(wmlc), new ByteArrayOutputStream());
	}
}
