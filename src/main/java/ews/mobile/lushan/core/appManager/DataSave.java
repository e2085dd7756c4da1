/*
 * Static store shared by the whole process: a fixed area id, money cap and version string, window
 * dimensions set through SetWindowsWidthHeigth, and a list of registered activities.
 */
package ews.mobile.lushan.core.appManager;

import android.app.Activity;

import java.util.ArrayList;

public class DataSave
{
	private static final String AREA_ID = "332000";
	/**
	 * GetActivityList hands out this live list, so callers' changes alter the shared state;
	 * RemoveAllActivity only drops the references and does not finish any activity.
	 */
	private static ArrayList<Activity> ACTIVITY_LIST = new ArrayList<Activity>();
	private static final long MAX_BUSINESS_MONEY = 999999;
	private static final String VERSION_NUMBER = "R 1.000.0.1";
	
	/**
	 * Both dimensions read 0 until SetWindowsWidthHeigth is called.
	 */
	private static int WINDOW_HEIGTH=0;
	private static int WINDOW_WIDTH=0;
	
	public static void AddActivity(Activity activity)
	{
		ACTIVITY_LIST.add(activity);
	}
	
	public static String GetAreaID()
	{
		return AREA_ID;
	}
	
	public static ArrayList<Activity> GetActivityList()
	{
		return ACTIVITY_LIST;
	}
	
	public static long GetMaxBusinessMoney()
	{
		return MAX_BUSINESS_MONEY;
	}
	
	public static String GetVersionNumber()
	{
		return VERSION_NUMBER;
	}
	
	public static int GetWindowHeigth(){
		return WINDOW_HEIGTH;
	}
	
	public static int GetWindowWidth(){
		return WINDOW_WIDTH;
	}
	
	public static void RemoveAllActivity()
	{
		ACTIVITY_LIST.clear();
	}
	
	public static void SetWindowsWidthHeigth(int width,int heigth)
	{
		WINDOW_WIDTH=width;
		WINDOW_HEIGTH=heigth;
	}
}
