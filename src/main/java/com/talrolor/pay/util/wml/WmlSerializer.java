package com.talrolor.pay.util.wml;

import java.io.IOException;

import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * 把 WmlcParser 解析出的文档写成 WML 文本（kxml2 的 KXmlSerializer 完成写出）；
 * 文本中的 @ 与非 ASCII 字符写成 &#xHHHH; 形式的字符引用
 */
public class WmlSerializer extends KXmlSerializer {

	public XmlSerializer text(String text) throws IOException {
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '@' || c > 126) {
				super.text(text.substring(start, i));
				entityRef(String.format("#x%04x", (int) c));
				start = i + 1;
			}
		}
		return super.text(text.substring(start));
	}
}
