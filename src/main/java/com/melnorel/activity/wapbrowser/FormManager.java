/*
 * Holds one form to submit: its action address and its name/value pairs, kept in the order they
 * were added and ready to be sent with a request.
 */
package com.melnorel.activity.wapbrowser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 页面提交的表单：提交地址和按顺序收集的字段
 */
public class FormManager {

	public String action;
	private List<NameValuePair> elements = new ArrayList<NameValuePair>();

	private FormManager(String action) {
		this.action = action;
	}

	// 每次提交取一个新的表单
	public static FormManager getInstance(String name, String action) {
		// The name argument is not used; each call returns a new empty form, so fields never carry
		// over.
		return new FormManager(action);
	}

	public void addElement(String name, String value) {
		elements.add(new BasicNameValuePair(name, value));
	}

	public String getAction() {
		return action;
	}

	public List<NameValuePair> getElements() {
		// Returns the live list, so changes made by a caller alter this form.
		return elements;
	}

}
