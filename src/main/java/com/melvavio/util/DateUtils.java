package com.melvavio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the text the application stores: "yyyy-MM-dd" for days, "yyyy-MM-dd HH:mm:ss" for times.
 */
public class DateUtils {

	/**
	 * Two fixed layouts; day example "2026-03-01", time example "2026-03-01 09:05:00".
	 */
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A null date throws; the text is in the default time zone.
	 */
	public static String convertDateToString(Date date) {
		return new SimpleDateFormat(TIME_PATTERN).format(date);
	}

	/**
	 * A new SimpleDateFormat on each call, as one instance is not safe to share between threads.
	 * Parsing is lenient and stops after the pattern, so "2026-02-30" reads as March 2 and
	 * trailing text is ignored.
	 */
	public static Date convertStringToDate(String date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(date);
	}

	public static Calendar convertToCalendar(String date, String pattern) throws ParseException {
		// The calendar takes the default time zone and locale.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(convertStringToDate(date, pattern));
		return calendar;
	}

	public static String getNow() {
		return getToday(TIME_PATTERN);
	}

	public static String getToday() {
		return getToday(DATE_PATTERN);
	}

	public static String getToday(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String formatDate(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	/** Reads the date with the pattern and writes it back in the same pattern. */
	public static String formatDate(String date, String pattern) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// With "yyyy-MM-dd", "2026-3-1" comes back as "2026-03-01".
		return format.format(format.parse(date));
	}

	/** True when the first date, read with its pattern, is earlier than the second. */
	public static boolean compareMinDate(String date1, String pattern1, String date2, String pattern2)
			throws ParseException {
		return compareMinDate(convertStringToDate(date1, pattern1), convertStringToDate(date2, pattern2));
	}

	/** True when the first date is earlier than the second. */
	public static boolean compareMinDate(Date date1, Date date2) {
		// Strictly earlier: equal instants give false.
		return date1.before(date2);
	}
}
