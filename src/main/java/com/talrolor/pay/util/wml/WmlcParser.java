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
	 * Errors are printed and swallowed, so out may already hold partial output when parsing fails.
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
			e.printStackTrace();
		}
	}
}
