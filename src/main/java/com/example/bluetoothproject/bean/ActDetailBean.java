/*
 * Holds one activity's details as strings, set once in the constructor and read through getters.
 * It is Serializable, so it can travel in an Intent or Bundle.
 */
package com.example.bluetoothproject.bean;

import java.io.Serializable;

/**
 * 活动详情
 */
public class ActDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String act_id;
	private String act_title;
	private String act_img;
	private String act_start;
	private String act_end;
	private String act_address;
	private String is_join;

	/**
	 * Every value, including start and end, is stored as given, with no parsing or checks.
	 */
	public ActDetailBean(String act_id, String act_title, String act_img, String act_start, String act_end, String act_address, String is_join) {
		this.act_id = act_id;
		this.act_title = act_title;
		this.act_img = act_img;
		this.act_start = act_start;
		this.act_end = act_end;
		this.act_address = act_address;
		this.is_join = is_join;
	}

	public String getAct_id() {
		return act_id;
	}

	public String getAct_title() {
		return act_title;
	}

	public String getAct_img() {
		return act_img;
	}

	public String getAct_start() {
		return act_start;
	}

	public String getAct_end() {
		return act_end;
	}

	public String getAct_address() {
		return act_address;
	}
}
