/*
 * Holds one alarm's settings as a serializable value object. Every field is a String, set through
 * the twelve-argument constructor or the setters and read back through the getters. Nothing is
 * parsed or validated, and no default is set beyond null. toString renders all fields for logging.
 */
package com.example.bluetoothproject.bean;

import java.io.Serializable;

public class AlarmClockBean implements Serializable {

	/**
	 * Fixed version stamp for Java serialization. Keep it unchanged so that earlier serialized
	 * instances still deserialize, and change it only on purpose when the field layout stops being
	 * compatible.
	 */
	private static final long serialVersionUID = 9038816482436923832L;
	private String hour;
	private String min;
	private String time;
	private String repeat;
	private String is_on;
	private String is_one;
	private String is_two;
	private String is_three;
	private String is_four;
	private String is_five;
	private String is_six;
	private String is_seven;

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public String getIs_on() {
		return is_on;
	}

	public void setIs_on(String is_on) {
		this.is_on = is_on;
	}

	public String getIs_one() {
		return is_one;
	}

	public void setIs_one(String is_one) {
		this.is_one = is_one;
	}

	public String getIs_two() {
		return is_two;
	}

	public void setIs_two(String is_two) {
		this.is_two = is_two;
	}

	public String getIs_three() {
		return is_three;
	}

	public void setIs_three(String is_three) {
		this.is_three = is_three;
	}

	public String getIs_four() {
		return is_four;
	}

	public void setIs_four(String is_four) {
		this.is_four = is_four;
	}

	public String getIs_five() {
		return is_five;
	}

	public void setIs_five(String is_five) {
		this.is_five = is_five;
	}

	public String getIs_six() {
		return is_six;
	}

	public void setIs_six(String is_six) {
		this.is_six = is_six;
	}

	public String getIs_seven() {
		return is_seven;
	}

	public void setIs_seven(String is_seven) {
		this.is_seven = is_seven;
	}

	/**
	 * Assigns each argument straight to the field of the same name, in declaration order. Every
	 * parameter is a String, so swapping two arguments at a call site still compiles.
	 */
	public AlarmClockBean(String hour, String min, String time, String repeat,
			String is_on, String is_one, String is_two, String is_three,
			String is_four, String is_five, String is_six, String is_seven) {
		super();
		this.hour = hour;
		this.min = min;
		this.time = time;
		this.repeat = repeat;
		this.is_on = is_on;
		this.is_one = is_one;
		this.is_two = is_two;
		this.is_three = is_three;
		this.is_four = is_four;
		this.is_five = is_five;
		this.is_six = is_six;
		this.is_seven = is_seven;
	}

	/**
	 * Leaves every field null until the setters run.
	 */
	public AlarmClockBean() {
		super();
	}

	/**
	 * Concatenates each field with its name. A null field prints as the text null, so unset values
	 * never make this throw.
	 */
	@Override
	public String toString() {
		return "AlarmClockBean [hour=" + hour + ", min=" + min + ", time="
				+ time + ", repeat=" + repeat + ", is_on=" + is_on
				+ ", is_one=" + is_one + ", is_two=" + is_two + ", is_three="
				+ is_three + ", is_four=" + is_four + ", is_five=" + is_five
				+ ", is_six=" + is_six + ", is_seven=" + is_seven + "]";
	}

}
