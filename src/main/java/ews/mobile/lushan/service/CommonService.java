/*
 * Static accessors that each return a new, empty, modifiable ArrayList; an instance only stores
 * the Context it is given, and the no-arg constructor leaves that Context null.
 */
package ews.mobile.lushan.service;

import android.content.Context;

import ews.mobile.lushan.entity.Hotel;
import ews.mobile.lushan.entity.Scenic;

import java.util.ArrayList;
import java.util.List;

public class CommonService {
	private Context context;
	
	public CommonService() {
		
	}
	
	public CommonService(Context context) {
		this.context = context;
	}
	
	/**
	 * 获取宾馆信息
	 * @return List<Hotel> 宾馆信息的集合（当前为空）
	 */
	public static List<Hotel> getHotels() {
		// A fresh list is made on every call, so a caller may add to it without affecting any
		// other caller.
		List<Hotel> lists = new ArrayList<Hotel>();
		return lists;
	}
	
	/**
	 * 获取景点信息
	 * @return List<Scenic> 景点信息的集合（当前为空）
	 */
	public static List<Scenic> getScenics() {
		List<Scenic> lists = new ArrayList<Scenic>();
		return lists;
	}
	
}
