/*
 * Wraps FinalHttp posts so each request carries a requestHeaderKey header holding Base64 of
 * "Android" plus today's yyyyMMdd date, then delegates with UTF-8 as charset, asynchronously
 * through the callback or synchronously.
 */
package com.garvavo.cmpay;

import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class FinalHttpEncryption extends FinalHttp {
	public void post(String url, HttpEntity entity,
			AjaxCallBack<? extends Object> callBack) {
		// Read on every call, so the header value changes when the local date rolls over.
		String currentDateTime = DateTools.dateFormat(new Date(), "yyyyMMdd");

		Header[] headers = {
				new BasicHeader("requestHeaderKey", Base64.encode(String
						.format("Android%s", currentDateTime).getBytes())),
		};
		
		super.post(url, headers, entity,"UTF-8", callBack);
	}
	
	
	public Object postSync(String url, HttpEntity entity) {
		String currentDateTime = DateTools.dateFormat(new Date(), "yyyyMMdd");

		Header[] headers = {
				new BasicHeader("requestHeaderKey", Base64.encode(String
						.format("Android%s", currentDateTime).getBytes())),
		};
		return super.postSync(url, headers, entity,"UTF-8");
	}

}
