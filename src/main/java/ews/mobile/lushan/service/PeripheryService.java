/*
 * Static lookups for nearby food, hotels, leisure, specialties and hot items; every method returns
 * null, so callers must handle a null result.
 */
package ews.mobile.lushan.service;

/**
 * 周边信息
 *
 */
public class PeripheryService {
	
	/**
	 * 周边美食信息
	 */
	public static String getRepastInfo(){
		return null;
	}
	
	/**
	 * 周边酒店信息
	 */
	public static String getHotelInfo(){
		return null;
    
	}
	
	/**
	 * 周边休闲信息
	 */
	public static String getLeisureInfo(){
		return null;
	}
	
	/**
	 * 周边特产信息
	 */
	public static String getSpecialtyInfo(){
		return null;
	}
	
	/**
	 * 热点
	 */
	public static String getHotItemInfo(){
		return null;
	}

	
}
