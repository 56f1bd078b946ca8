/*
 * Serializable record for a single history session, with nine String fields for ids, times,
 * distance, steps, duration, speed and calories. HistoryRecordBean holds these records as list
 * items. It has the same fields as HisSportData minus the update time, and it likewise keeps
 * numbers as text with no parsing or validation.
 */
package com.example.bluetoothproject.bean;

import java.io.Serializable;

/**
 * 历史运动记录的详细的数据类
 */
public class HistoryRecordList implements Serializable {

	/**
	 * Fixed serialization version. HistoryRecordBean serializes its list, so changing this breaks
	 * reading stored beans that contain entries.
	 */
	private static final long serialVersionUID = -218994506672932450L;
	private String run_id;                   //运动id
	private String run_user_id;              // 用户id
	private String run_start_time;          //运动开始时间
	private String run_end_time;            //跑步结束时间
	private String run_long;                //  跑步距离
	private String run_cont;                //跑步步数
	private String run_lock_time;           // 跑步时长
	/**
	 * Stored as provided, not computed from run_long and run_lock_time, so the values can
	 * disagree.
	 */
	private String run_speed;               //速度
	private String run_kall;                // 卡路里
	/**
	 * Assigns the nine Strings in field order. No argument is checked, so nulls and non-numeric
	 * text are stored as given.
	 */
	public HistoryRecordList(String run_id, String run_user_id,
			String run_start_time, String run_end_time, String run_long,
			String run_cont, String run_lock_time, String run_speed,
			String run_kall) {
		super();
		this.run_id = run_id;
		this.run_user_id = run_user_id;
		this.run_start_time = run_start_time;
		this.run_end_time = run_end_time;
		this.run_long = run_long;
		this.run_cont = run_cont;
		this.run_lock_time = run_lock_time;
		this.run_speed = run_speed;
		this.run_kall = run_kall;
	}
	/**
	 * Fields stay null until their setters run.
	 */
	public HistoryRecordList() {
		super();
	}
	public String getRun_id() {
		return run_id;
	}
	public void setRun_id(String run_id) {
		this.run_id = run_id;
	}
	public String getRun_user_id() {
		return run_user_id;
	}
	public void setRun_user_id(String run_user_id) {
		this.run_user_id = run_user_id;
	}
	public String getRun_start_time() {
		return run_start_time;
	}
	public void setRun_start_time(String run_start_time) {
		this.run_start_time = run_start_time;
	}
	public String getRun_end_time() {
		return run_end_time;
	}
	public void setRun_end_time(String run_end_time) {
		this.run_end_time = run_end_time;
	}
	public String getRun_long() {
		return run_long;
	}
	public void setRun_long(String run_long) {
		this.run_long = run_long;
	}
	public String getRun_cont() {
		return run_cont;
	}
	public void setRun_cont(String run_cont) {
		this.run_cont = run_cont;
	}
	public String getRun_lock_time() {
		return run_lock_time;
	}
	public void setRun_lock_time(String run_lock_time) {
		this.run_lock_time = run_lock_time;
	}
	public String getRun_speed() {
		return run_speed;
	}
	public void setRun_speed(String run_speed) {
		this.run_speed = run_speed;
	}
	public String getRun_kall() {
		return run_kall;
	}
	public void setRun_kall(String run_kall) {
		this.run_kall = run_kall;
	}
	/**
	 * Prints every field by name, with unset fields shown as null.
	 */
	@Override
	public String toString() {
		return "HistoryRecordList [run_id=" + run_id + ", run_user_id="
				+ run_user_id + ", run_start_time=" + run_start_time
				+ ", run_end_time=" + run_end_time + ", run_long=" + run_long
				+ ", run_cont=" + run_cont + ", run_lock_time=" + run_lock_time
				+ ", run_speed=" + run_speed + ", run_kall=" + run_kall + "]";
	}
	
}
