/*
 * Holds one night's sleep record as a serializable bean. It has an int id plus ten String fields
 * for the user, bed and wake times, a per-interval sleep data string, deep and light sleep
 * amounts, total, date and update time. All values pass through the constructor and accessors
 * unchanged. Nothing here splits the interval string or checks that its parts add up to the total.
 * Build it with the eleven-argument constructor, or with the empty one plus setters.
 */
package com.example.bluetoothproject.bean;

import java.io.Serializable;

/**
 * 睡眠数据
 * -id 数据id
 * -sleep_user_id 用户id
 * -sleep_time 上床时间
 * -sleep_data 每个10分钟的情况 一天144条数据
 * -sleep_start 睡眠时间
 * -sleep_sd 深度睡眠
 * --sleep_qd 浅度睡眠
 * -sleep_end 起床时间
 * -sleep_total 睡眠时长
 * -sleep_date 日期
 * -sleep_lock_time 更新时间
 *
 */
public class SleepData implements Serializable {
	/**
	 * Primitive int, so it reads 0 when unset, while the String fields read null. The class
	 * declares no serialVersionUID, so Java derives one from its members. Adding or changing any
	 * member changes that value and makes older serialized instances unreadable.
	 */
	private int	id;
	private String sleep_user_id;               //用户id
	private String	sleep_time;			        //上床时间
	/**
	 * Stored as one opaque String. Any splitting into per-interval values happens outside this
	 * class.
	 */
	private String	sleep_data;	                //每个10分钟的情况 一天144条数据
	private String	sleep_start;                //睡眠时间
	private	String sleep_sd;                    //深度睡眠
	private	String sleep_qd;                    //浅度睡眠
	private String	sleep_end;	                //起床时间
	private String	sleep_total;                //睡眠时长
	private String	sleep_date;                 //日期
	private String	sleep_lock_time;            //更新时间
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSleep_user_id() {
		return sleep_user_id;
	}
	public void setSleep_user_id(String sleep_user_id) {
		this.sleep_user_id = sleep_user_id;
	}
	public String getSleep_time() {
		return sleep_time;
	}
	public void setSleep_time(String sleep_time) {
		this.sleep_time = sleep_time;
	}
	public String getSleep_data() {
		return sleep_data;
	}
	public void setSleep_data(String sleep_data) {
		this.sleep_data = sleep_data;
	}
	public String getSleep_start() {
		return sleep_start;
	}
	public void setSleep_start(String sleep_start) {
		this.sleep_start = sleep_start;
	}
	public String getSleep_sd() {
		return sleep_sd;
	}
	public void setSleep_sd(String sleep_sd) {
		this.sleep_sd = sleep_sd;
	}
	public String getSleep_qd() {
		return sleep_qd;
	}
	public void setSleep_qd(String sleep_qd) {
		this.sleep_qd = sleep_qd;
	}
	public String getSleep_end() {
		return sleep_end;
	}
	public void setSleep_end(String sleep_end) {
		this.sleep_end = sleep_end;
	}
	public String getSleep_total() {
		return sleep_total;
	}
	public void setSleep_total(String sleep_total) {
		this.sleep_total = sleep_total;
	}
	public String getSleep_date() {
		return sleep_date;
	}
	public void setSleep_date(String sleep_date) {
		this.sleep_date = sleep_date;
	}
	public String getSleep_lock_time() {
		return sleep_lock_time;
	}
	public void setSleep_lock_time(String sleep_lock_time) {
		this.sleep_lock_time = sleep_lock_time;
	}
	
	
	/**
	 * Assigns the eleven arguments in field order. Ten of them are Strings, so a transposed pair
	 * compiles silently.
	 */
	public SleepData(int id, String sleep_user_id, String sleep_time,
			String sleep_data, String sleep_start, String sleep_sd,
			String sleep_qd, String sleep_end, String sleep_total,
			String sleep_date, String sleep_lock_time) {
		super();
		this.id = id;
		this.sleep_user_id = sleep_user_id;
		this.sleep_time = sleep_time;
		this.sleep_data = sleep_data;
		this.sleep_start = sleep_start;
		this.sleep_sd = sleep_sd;
		this.sleep_qd = sleep_qd;
		this.sleep_end = sleep_end;
		this.sleep_total = sleep_total;
		this.sleep_date = sleep_date;
		this.sleep_lock_time = sleep_lock_time;
	}
	public SleepData() {
		super();
	}
	/**
	 * Includes the full sleep_data string, so the output can be long.
	 */
	@Override
	public String toString() {
		return "SleepData [id=" + id + ", sleep_user_id=" + sleep_user_id
				+ ", sleep_time=" + sleep_time + ", sleep_data=" + sleep_data
				+ ", sleep_start=" + sleep_start + ", sleep_sd=" + sleep_sd
				+ ", sleep_qd=" + sleep_qd + ", sleep_end=" + sleep_end
				+ ", sleep_total=" + sleep_total + ", sleep_date=" + sleep_date
				+ ", sleep_lock_time=" + sleep_lock_time + "]";
	}
	
	
}
