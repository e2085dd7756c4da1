/*
 * Holds one back-history entry that CyberWebView replays on the back key, either a URL to reopen
 * or a form to resubmit.
 */
package com.melnorel.activity.wapbrowser;

import org.apache.http.client.HttpClient;

public class BackPageType {
	
	/**
	 * Entries set to 302 are skipped on back.
	 */
	private int auto;
	/**
	 * 0 reopens url; 1 resubmits form to location.
	 */
	private int dotype;
	private HttpClient hc;
	private String url;
	private String location;
	private FormManager form;
	public int getAuto() {
		return auto;
	}
	public void setAuto(int auto) {
		this.auto = auto;
	}
	public int getDotype() {
		return dotype;
	}
	public void setDotype(int dotype) {
		this.dotype = dotype;
	}
	
	public HttpClient getHc() {
		return hc;
	}
	public void setHc(HttpClient hc) {
		this.hc = hc;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public FormManager getForm() {
		return form;
	}
	public void setForm(FormManager form) {
		this.form = form;
	}
	
}
