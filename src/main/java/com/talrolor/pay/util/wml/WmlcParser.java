package com.talrolor.pay.util.wml;

import java.io.InputStream;
import java.io.OutputStream;

import org.kxml2.kdom.Document;
import org.kxml2.wap.WbxmlParser;
import org.kxml2.wap.wml.Wml;

/**
 * Wmlc 解析
 */
public class WmlcParser {
	public WmlcParser(){	
	}

	/**
	 * Errors reach the caller as a RuntimeException (no checked exception is declared), so partial
	 * output in out is not taken for a page.
	 */
	public void paseXmlc(InputStream in, OutputStream out) {
		WbxmlParser parser;
		
		WmlSerializer ser;
		try {
			parser = Wml.createParser();
			ser = new WmlSerializer();
			
			ser.setOutput(out, null);
			parser.setInput(in, null);
			parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
			
			Document doc = new Document();
			doc.parse (parser);
			doc.write(ser);
			// Flush so buffered serializer output reaches out before returning.
			ser.flush();

		} catch (Exception e) {
			// 解析或写出失败，交给调用者处理
			throw new RuntimeException("WMLC 解析失败", e);
		}
	}
}
