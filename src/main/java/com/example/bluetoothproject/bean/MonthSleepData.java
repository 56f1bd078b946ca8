/*
 * Immutable pair of hour and minute strings.
 */
package com.example.bluetoothproject.bean;

/**
 * 月睡眠时长：小时和分钟
 */
public class MonthSleepData {

	private String hour;
	private String minute;

	public MonthSleepData(String hour, String minute) {
		this.hour = hour;
		this.minute = minute;
	}

	public String getHour() {
		return hour;
	}

	public String getMinute() {
		return minute;
	}
}
