/*
 * Holds one exercise session as ten serializable String fields: ids, start and end times,
 * distance, step count, duration, speed, calories and an update time. Every numeric quantity is
 * kept as text. Nothing here parses values, converts units or checks that the end follows the
 * start, so callers must parse values themselves. Build instances with the ten-argument
 * constructor, or with the no-argument one plus setters.
 */
package com.example.bluetoothproject.bean;

import java.io.Serializable;

/**
 * 运动数据
 * -run_id 运动id
 * run_user_id 用户id
 * -run_start_time 运动开始时间
 * -run_end_time 跑步结束时间
 * -run_long 跑步距离
 * -run_cont 跑步步数
 * -run_lock_time 跑步时长
 * -run_speed 速度
 * -run_kall 卡路里
 * -run_time 数据更新时间
 *
 */
public class HisSportData  implements Serializable{
	
	/**
	 * A negative value works as well as any other. What matters is that it stays fixed so existing
	 * serialized records still load.
	 */
	private static final long serialVersionUID = -4389692112975688431L;
	private String run_id;// 运动id
	private String run_user_id;//用户id
	private String run_start_time;//运动开始时间
	private String run_end_time;//跑步结束时间
	/**
	 * Stored as text, not a number, so parse it before summing or comparing. String order differs
	 * from numeric order: "9" sorts after "10".
	 */
	private String run_long;//跑步距离
	private String run_cont;//跑步步数
	private String run_lock_time;//跑步时长
	private String run_speed;//速度
	private String run_kall;//卡路里
	private String run_time;//数据更新时间
	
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
	public String getRun_time() {
		return run_time;
	}
	public void setRun_time(String run_time) {
		this.run_time = run_time;
	}
	/**
	 * Parameter order matches field order. With ten String parameters a transposed argument still
	 * compiles, so check call sites against this order.
	 */
	public HisSportData(String run_id, String run_user_id,
			String run_start_time, String run_end_time, String run_long,
			String run_cont, String run_lock_time, String run_speed,
			String run_kall, String run_time) {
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
		this.run_time = run_time;
	}
	/**
	 * Every field starts null, and each getter returns null until its setter runs.
	 */
	public HisSportData() {
		super();
	}
	/**
	 * Null fields appear as the text null in the output.
	 */
	@Override
	public String toString() {
		return "HisSportData [run_id=" + run_id + ", run_user_id="
				+ run_user_id + ", run_start_time=" + run_start_time
				+ ", run_end_time=" + run_end_time + ", run_long=" + run_long
				+ ", run_cont=" + run_cont + ", run_lock_time=" + run_lock_time
				+ ", run_speed=" + run_speed + ", run_kall=" + run_kall
				+ ", run_time=" + run_time + "]";
	}
	
}
