/*
 * One segment for the sleep chart. Its fields match the keys of each segment object that
 * BtSerializeation.decodeNight writes.
 */
package com.example.bluetoothproject.bean;

/**
 * 睡眠图上的一段：几点几分开始，睡眠状态 mode，离入睡的分钟数 offset，持续分钟数 duration
 */
public class SleepShowData {

	private String hour;
	private String minute;
	private String mode;
	/**
	 * A long, while duration is an int.
	 */
	private long offset;
	private int duration;

	/**
	 * Leaves offset and duration at 0.
	 */
	public SleepShowData(String hour, String minute, String mode) {
		this.hour = hour;
		this.minute = minute;
		this.mode = mode;
	}

	public SleepShowData(String hour, String minute, String mode, long offset, int duration) {
		this(hour, minute, mode);
		this.offset = offset;
		this.duration = duration;
	}

	public String getHour() {
		return hour;
	}

	public String getMode() {
		return mode;
	}

	public long getOffset() {
		return offset;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public String toString() {
		return "SleepShowData [hour=" + hour + ", minute=" + minute + ", mode=" + mode + ", offset=" + offset
				+ ", duration=" + duration + "]";
	}
}
