/*
 * Builds the text for the current year and month.
 */
package com.example.bluetoothproject.util;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {

	/** 当前月份：2026年12月 */
	public static String getCurrDate() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH starts at 0, so 1 is added.
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
	}
}
