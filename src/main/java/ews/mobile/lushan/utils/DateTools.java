/*
 * Parses and formats dates with SimpleDateFormat and builds Chinese day labels from a Calendar,
 * such as "15日  星期三"; main prints the day of month for the next 31 days.
 */
package ews.mobile.lushan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTools {
	/**
	 * Looked up with Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday
	 * (7) to index 6.
	 */
	private static String[] week = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六", "星期日" };
	public static String PATTERN_YEAR_MONTH_DAY_CN = "yyyy年MM月dd日";

	/**
	 * Returns null when time is null or does not match the pattern; a parse failure only prints
	 * its stack trace.
	 */
	public static Date parseDate(String time, String type) {
		Date date = null;
		if (time != null) {
			SimpleDateFormat sdf;
			try {
				sdf = new SimpleDateFormat(type);
				date = sdf.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	public static String dateFormat(Date date, String type) {
		SimpleDateFormat sdf = new SimpleDateFormat(type);
		return sdf.format(date);
	}

	public static String getWeekCn(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return week[calendar.get(Calendar.DAY_OF_WEEK) - 1];

	}

	public static String getDayCn(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return String.format("%d日", calendar.get(Calendar.DAY_OF_MONTH));
	}

	public static String getDayAndOfWeek(Date date) {
		// Puts two spaces between the day label and the weekday; both helpers read a Calendar in
		// the default time zone.
		return String.format("%s  %s", getDayCn(date), getWeekCn(date));
	}

	public static void main(String[] agr) {
		Calendar calendar = Calendar.getInstance();
		System.out.println("calendar = " + calendar.get(Calendar.DAY_OF_WEEK));

		for (int i = 0; i <= 30; i++) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			System.out
					.println("getDayCn(calendar.getTime()) = " + getDayCn(calendar.getTime()));
		}
	}
}
