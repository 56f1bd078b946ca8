/*
 * Formats the current time or a given time as text, using a new formatter per call in the device
 * time zone.
 */
package com.example.bluetoothproject.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 今天的日期 yyyy-MM-dd */
	public static String getCurrentDate() {
		return format("yyyy-MM-dd", new Date());
	}

	/** 今天的日期 yyyy-MM-dd */
	public static String getYearDate() {
		return getCurrentDate();
	}

	/** 当前年份 */
	public static String getCurrentYear() {
		return format("yyyy", new Date());
	}

	/** 当前 Unix 时间（秒） */
	public static String getTimeC() {
		// Integer division drops the milliseconds.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** Unix 时间（秒）转为日期时间 */
	public static String TimeToData(String seconds) {
		// The text must be whole seconds, which are turned into milliseconds; non-numeric text
		// throws NumberFormatException.
		return format("yyyy-MM-dd HH:mm:ss", new Date(Long.valueOf(seconds) * 1000));
	}
}
