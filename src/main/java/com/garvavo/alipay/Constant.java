/*
 * Holds the payment server endpoint address as one shared string constant.
 */
package com.garvavo.alipay;

public class Constant {
	public final static String server_url = "https://msp.alipay.com/x.htm";
}
