/*
 * Static helpers that turn epoch milliseconds into display strings and parse strings back into
 * milliseconds, with a new SimpleDateFormat on each call, so the default time zone applies unless
 * one is set. The relative formatters measure a timestamp against the current clock. formatTimeAgo
 * fills a string resource through the application context with the largest whole unit. Failed
 * parses fall back to 0, which formatTimeAgo then renders as an empty string.
 */
package com.garnonia.chongwu.common.util;

import android.text.TextUtils;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.component.application.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";
	public static final String DATE_FORMAT_MINUTE = "yyyy-MM-dd HH:mm";
	public static final String DATE_FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 24 * 60 * 60 * 1000; subtracting whole multiples from today's bounds gives the earlier day
	 * windows in formatRelativeDay.
	 */
	private static int ONE_DAY_MILLIS = 86400000;

	/**
	 * Local midnight of today; setSeconds leaves the current milliseconds in place, so dividing
	 * and multiplying by 1000 drops them and the bound lands on 00:00:00.000.
	 */
	private static Long getTodayStart() {
		Date date = new Date();
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		return date.getTime() / 1000 * 1000;
	}

	private static Long getTodayEnd() {
		Date date = new Date();
		date.setHours(23);
		date.setMinutes(59);
		date.setSeconds(59);
		return date.getTime();
	}

	/**
	 * 获取指定格式的当前时间
	 *
	 * @param format
	 * @return
	 */
	public static String formatCurrentTime(String format) {
		return formatTime(format, System.currentTimeMillis());
	}

	/**
	 * 获取指定格式的时间
	 *
	 * @param format
	 * @param time
	 * @return
	 */
	public static String formatTime(String format, long time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(time);
	}

	/**
	 * 以DATE_FORMAT_SECOND格式获取当前时间
	 *
	 * @return
	 */
	public static String formatNow() {
		return formatTime(DATE_FORMAT_SECOND, System.currentTimeMillis());
	}

	/**
	 * long -> string 到分钟 2016.04.08 13:50
	 *
	 * @param time
	 * @return
	 */
	public static String formatDotDateMinute(long time) {
		return formatTime("yyyy.MM.dd HH:mm", time);
	}

	/**
	 * long -> string 到分钟 2016-04-08 13:50
	 *
	 * @param time
	 * @return
	 */
	public static String formatDateMinute(long time) {
		return formatTime(DATE_FORMAT_MINUTE, time);
	}

	/**
	 * long -> string 到天 2016-04-08
	 *
	 * @param time
	 * @return
	 */
	public static String formatDate(long time) {
		return formatTime(DATE_FORMAT_DATE, time);
	}

	/**
	 * Times inside today, yesterday or the day before get that day's label plus HH:mm; anything
	 * else gets the full date and minute. Example: at 10:00, a time of 01:30 two calendar days
	 * back lies between todayStart and todayEnd shifted by two days, so it returns the 前天 label
	 * with 01:30.
	 */
	public static String formatRelativeDay(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long todayStart = getTodayStart();
		long todayEnd = getTodayEnd();
		if (time >= todayStart && time <= todayEnd) {
			return "今天  " + sdf.format(time);
		} else if (time >= todayStart - ONE_DAY_MILLIS && time <= todayEnd - ONE_DAY_MILLIS) {
			return "昨天  " + sdf.format(time);
		} else if (time >= todayStart - ONE_DAY_MILLIS * 2 && time <= todayEnd - ONE_DAY_MILLIS * 2) {
			return "前天  " + sdf.format(time);
		} else {
			return sdf1.format(time);
		}
	}

	/**
	 * Shows mm:ss in UTC, prefixed by the hour count (within one day) and a colon when it is at
	 * least 1. Example: 3,725,000 ms gives hour 1 and 1:02:05, while 65,000 ms gives 01:05.
	 */
	public static String formatDuration(long duration) {
		long hour = (duration % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);

		SimpleDateFormat sdfDuration = new SimpleDateFormat("mm:ss");
		sdfDuration.setTimeZone(TimeZone.getTimeZone("UTC"));

		return hour > 0 ? hour + ":" + sdfDuration.format(duration) :
				(hour > 0 && hour < 10 ? "0" + hour + ":" + sdfDuration.format(duration) :
						sdfDuration.format(duration));
	}

	/**
	 * Always shows hours, padded to two digits below 10; 65,000 ms gives hour 0 and 00:01:05.
	 */
	public static String formatPaddedDuration(long duration) {
		long hour = (duration % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		SimpleDateFormat sdfDuration = new SimpleDateFormat("mm:ss");
		sdfDuration.setTimeZone(TimeZone.getTimeZone("UTC"));
		return hour > 9 ? hour + ":" + sdfDuration.format(duration) :
				("0" + hour + ":" + sdfDuration.format(duration));
	}

	/**
	 * Example: 01:02:05 gives 3600 + 120 + 5 = 3725; if parsing fails the stack trace is printed
	 * and all parts stay 0, so the result is 0.
	 */
	public static int parseClockSeconds(String clockStr) {
		//HH:MM:SS
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		long seconds = 0L, minutes = 0l, hours = 0l;
		try {
			seconds = sdf.parse(clockStr).getSeconds();
			minutes = sdf.parse(clockStr).getMinutes();
			hours = sdf.parse(clockStr).getHours();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int) (hours * 3600 + minutes * 60 + seconds);
	}

	/**
	 * Parses with the given pattern into epoch milliseconds, returning 0 when the text does not
	 * match.
	 */
	public static long parseTime(String time, String dateFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		long millis = 0L;
		try {
			millis = sdf.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	/**
	 * Whole 365-day years, truncated; a start of 0 counts as unset and gives 0. Example: 800 days
	 * apart gives 800 / 365 = 2.
	 */
	public static int yearsBetween(long startTime, long endTime) {
		if (startTime == 0) {
			return 0;
		}
		long seconds = endTime / 1000 - startTime / 1000;
		return (int) (seconds / 86400 / 365);
	}

	/**
	 * Like parseTime but with the default locale set explicitly, and it prints only the exception
	 * message on failure.
	 */
	public static long parseTimeLocale(String time, String dateFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
		long millis = 0L;
		try {
			millis = sdf.parse(time).getTime();
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}
		return millis;
	}

	/**
	 * Null or empty input gives an empty string; unparseable text becomes 0, which formatTimeAgo
	 * also turns into an empty string.
	 */
	public static String formatDateString(String time, String dateFormat) {
		return TextUtils.isEmpty(time) ? "" : formatTimeAgo(parseTimeLocale(time, dateFormat), System.currentTimeMillis());
	}

	/**
	 * end is the earlier moment and start the later; a negative gap or an end of 0 gives an empty
	 * string. Under a day it reports seconds, minutes or hours; beyond that, 365-day years, else
	 * 30-day months, else days. Example: a 45-day gap gives 45 / 30 = 1 and the month resource
	 * with 1.
	 */
	public static String formatTimeAgo(long end, long start) {

		if (end == 0) {
			return "";
		}

		long seconds = start / 1000 - end / 1000;
		long minus = seconds / 60;
		long hours = seconds / 3600;

		long days = hours / 24;
		if (seconds < 0) {
			return "";
		} else if (days == 0) {
			if (seconds / 60 == 0) {
				return MyApplication.getContext().getString(R.string.tips_millis_diff, String.valueOf(seconds));
			} else if (minus / 60 == 0) {
				return MyApplication.getContext().getString(R.string.tips_min_diff, String.valueOf(minus));
			} else {
				return MyApplication.getContext().getString(R.string.tips_hour_diff, String.valueOf(hours));
			}
		} else {
			long diffYears = days / 365;
			long diffMonths = days / 30;
			if (diffYears > 0) {
				return MyApplication.getContext().getString(R.string.tips_year_diff, String.valueOf(diffYears));
			} else if (diffMonths > 0) {
				return MyApplication.getContext().getString(R.string.tips_month_diff, String.valueOf(diffMonths));
			} else {
				return MyApplication.getContext().getString(R.string.tips_day_diff, String.valueOf(days));
			}
		}

	}

}
