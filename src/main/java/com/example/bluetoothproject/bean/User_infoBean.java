/*
 * One friend, filled through the no-argument constructor and setters. It is Serializable, so it
 * can be passed in an Intent.
 */
package com.example.bluetoothproject.bean;

import java.io.Serializable;

/**
 * 好友列表中的一个好友
 */
public class User_infoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Ids are ints here, unlike the string ids of the other beans.
	 */
	private int user_id;
	private String user_sex;
	private String user_nikename;
	private String user_name;
	/**
	 * Kept separately from user_id; each has its own setter.
	 */
	private int friend_id;
	private String user_head_img;

	public User_infoBean() {
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getUser_nikename() {
		return user_nikename;
	}

	public void setUser_nikename(String user_nikename) {
		this.user_nikename = user_nikename;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getFriend_id() {
		return friend_id;
	}

	public void setFriend_id(int friend_id) {
		this.friend_id = friend_id;
	}

	public String getUser_head_img() {
		return user_head_img;
	}

	public void setUser_head_img(String user_head_img) {
		this.user_head_img = user_head_img;
	}
}
