package com.melnorel.activity.wapbrowser;

/**
 * Worker 的任务：type 0 为 GET，1 为表单 POST，2 为表单 GET；data 为参数数组
 */
public class Task {

	private int type;
	private Object data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
