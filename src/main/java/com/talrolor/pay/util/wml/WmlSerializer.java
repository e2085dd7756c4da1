package com.talrolor.pay.util.wml;

import org.kxml2.io.KXmlSerializer;

/**
 * 把 WmlcParser 解析出的文档写成 WML 文本（kxml2 的 KXmlSerializer 完成写出）
 */
public class WmlSerializer extends KXmlSerializer {
}
