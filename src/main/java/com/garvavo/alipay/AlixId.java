/*
 * Request codes offset from a zero base: pay is 1, install-check 2.
 */
package com.garvavo.alipay;

public final class AlixId {

	public final static int BASE_ID =0x0;
	public final static int RQF_PAY = BASE_ID + 1;
	public final static int RQF_INSTALL_CHECK = BASE_ID + 2;
}
