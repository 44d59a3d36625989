// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates travel as millisecond timestamps in Strings; these turn them into display text. */
public class TimeUtil {

	private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/** The date cut to the pattern (e.g. "yyyy-MM-dd" keeps the day only), as ms. */
	public static String date2TimeStamp(Date date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
		try {
			return String.valueOf(sdf.parse(sdf.format(date)).getTime());
		} catch (ParseException e) {
			return String.valueOf(date.getTime());
		}
	}

	/** Now, in ms. */
	public static String getCurrentTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** e.g. "03月15日 周五". */
	public static String getDataAndWeek(String timeStamp) {
		long time = Long.parseLong(timeStamp);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return format(time, "MM月dd日") + " " + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String timeStamp2DateStr(String timeStamp, String pattern) {
		return format(Long.parseLong(timeStamp), pattern);
	}

	/** e.g. "2016-03-15". */
	public static String getDateWithoutWeekFromStamp(String timeStamp) {
		return format(Long.parseLong(timeStamp), "yyyy-MM-dd");
	}

	/** Time of day, e.g. "14:05". */
	public static String getTime(String timeStamp) {
		return format(Long.parseLong(timeStamp), "HH:mm");
	}

	/** e.g. "2016-03-15 14:05". */
	public static String formatDateStr(String timeStamp) {
		return format(Long.parseLong(timeStamp), "yyyy-MM-dd HH:mm");
	}

	/** Calendar days from today to the given day: 0 today, 1 tomorrow, negative once it has passed. */
	public static int getDaysFromNow(String timeStamp) {
		long end = Long.parseLong(date2TimeStamp(new Date(Long.parseLong(timeStamp)), "yyyy-MM-dd"));
		long today = Long.parseLong(date2TimeStamp(new Date(), "yyyy-MM-dd"));
		return (int) Math.round((end - today) / (double) DAY);
	}

	/** Month, two digits. */
	public static String getMonth(long time) {
		return format(time, "MM");
	}

	/** Day of month, two digits. */
	public static String getDay(long time) {
		return format(time, "dd");
	}
}
