/*
 * Serializable holder for the main application's settings: a list of AppSub entries, a base URL,
 * local and online version numbers, a state code and an update package URL, all reached through
 * plain getters and setters.
 */
package ews.mobile.lushan.core.appManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppMain implements Serializable {

	/**
	 * The list starts empty, not null, but setAppSubs replaces the reference, so passing null
	 * makes getAppSubs return null.
	 */
	private List<AppSub> appSubs = new ArrayList<AppSub>();
	// 控服地址
	private String urlBase;

	// 软件版本 status状态
	private int version = 1;
	/**
	 * Local and online versions both start at 1, so they are equal until one of them is set.
	 */
	private int onLineVersion = 1;
	private int state = 0;

	// 软件更新安装包地址路径
	private String updateApkUrl;

	public List<AppSub> getAppSubs() {
		return appSubs;
	}

	public void setAppSubs(List<AppSub> appSubs) {
		this.appSubs = appSubs;
	}

	public String getUrlBase() {
		return urlBase;
	}

	public void setUrlBase(String urlBase) {
		this.urlBase = urlBase;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getOnLineVersion() {
		return onLineVersion;
	}

	public void setOnLineVersion(int onLineVersion) {
		this.onLineVersion = onLineVersion;
	}

	public String getUpdateApkUrl() {
		return updateApkUrl;
	}

	public void setUpdateApkUrl(String updateApkUrl) {
		this.updateApkUrl = updateApkUrl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
