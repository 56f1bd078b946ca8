/*
 * One nearby user with profile fields, all stored as strings by the constructor. Only marker_id
 * changes later, through its setter. It is Serializable, so it can be passed in an Intent.
 */
package com.example.bluetoothproject.bean;

import java.io.Serializable;

/**
 * 身边的人；marker_id 是地图上对应标记的 id
 */
public class NearFriendsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String user_id;
	private String user_name;
	private String user_head_img;
	private String user_sex;
	private String user_jingdu;
	private String user_weidu;
	private String user_age;
	private String user_address;
	/**
	 * Not set by the constructor, so it stays null until setMarker_id is called.
	 */
	private String marker_id;

	/**
	 * Every value is stored as given, without parsing.
	 */
	public NearFriendsBean(String user_id, String user_name, String user_head_img, String user_sex, String user_jingdu, String user_weidu, String user_age, String user_address) {
		this.user_id = user_id;
		this.user_name = user_name;
		this.user_head_img = user_head_img;
		this.user_sex = user_sex;
		this.user_jingdu = user_jingdu;
		this.user_weidu = user_weidu;
		this.user_age = user_age;
		this.user_address = user_address;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_head_img() {
		return user_head_img;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public String getUser_jingdu() {
		return user_jingdu;
	}

	public String getUser_weidu() {
		return user_weidu;
	}

	public String getUser_age() {
		return user_age;
	}

	public String getUser_address() {
		return user_address;
	}

	public String getMarker_id() {
		return marker_id;
	}

	public void setMarker_id(String marker_id) {
		this.marker_id = marker_id;
	}
}
