/*
 * Static date helpers that parse and format with a caller-given pattern and build Chinese
 * day-of-month and weekday labels through Calendar in the default time zone.
 */
package com.garvavo.cmpay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTools {
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
	 */
	private static String[] week={"星期日","星期一","星期二","星期三","星期四","星期五","星期六", "星期日"};
	
	/**
	 * 解析日期
	 * @param date text to parse
	 * @param formatStr SimpleDateFormat pattern
	 * @return parsed date, or null if date is null or cannot be parsed
	 */
	public static Date parseDate(String date,String formatStr){
		Date dt=null;
		if(date!=null){
			SimpleDateFormat format=new SimpleDateFormat(formatStr);
			try {
				dt=format.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return dt;
	}
	
	public static String dateFormat(Date date,String formatStr){
		// A new formatter per call means no SimpleDateFormat state is shared between threads.
		SimpleDateFormat format=new SimpleDateFormat(formatStr);
		return format.format(date);
	}
	
	public static String getWeekCn(Date date){
		Calendar c=Calendar.getInstance();
		c.setTime(date);
		// Monday gives DAY_OF_WEEK 2, so index 1, the Monday label.
		return week[c.get(Calendar.DAY_OF_WEEK)-1];
	}
	
	
	public static String PATTERN_YEAR_MONTH_DAY_CN = "yyyy年MM月dd日";
	
	
	public static String getDayCn(Date date){
		Calendar c=Calendar.getInstance();
		c.setTime(date);
		int day=c.get(Calendar.DATE);
		// Day of month without padding, e.g. the 5th gives "5日".
		return String.format("%d日", day);
	}
	
	public static String getDayAndOfWeek(Date date){
		return String.format("%s  %s", getDayCn(date),getWeekCn(date));
	}
	
	
	public static void main(String[] agr){
		Calendar c=Calendar.getInstance();
		System.out.println("calendar = "+c.get(Calendar.DAY_OF_WEEK));
		// Runs 31 times and advances one day before each print, so output starts with tomorrow.
		for(int i=0;i<=30;i++){
			c.add(Calendar.DAY_OF_YEAR, 1);
			System.out.println("getDayCn(calendar.getTime()) = "+getWeekCn(c.getTime()));
		}
	}
}
