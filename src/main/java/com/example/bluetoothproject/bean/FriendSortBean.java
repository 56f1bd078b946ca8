/*
 * One row of the friend ranking, with user fields, speed and rank as strings plus the IS_YELLOW
 * flag. All values are fixed at construction.
 */
package com.example.bluetoothproject.bean;

import java.io.Serializable;

/**
 * 好友排名：前三名 IS_YELLOW 为 true
 */
public class FriendSortBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String user_id;
	private String user_nikename;
	private String user_head_img;
	private String user_sex;
	private String run_long;
	private String run_speed;
	/**
	 * Whoever builds the ranking sets this flag; the bean does not derive it from rank.
	 */
	private boolean IS_YELLOW;
	/**
	 * Rank is text, so comparing ranks as strings would put "10" before "2".
	 */
	private String rank;

	public FriendSortBean(String user_id, String user_nikename, String user_head_img, String user_sex, String run_long, String run_speed, boolean IS_YELLOW, String rank) {
		this.user_id = user_id;
		this.user_nikename = user_nikename;
		this.user_head_img = user_head_img;
		this.user_sex = user_sex;
		this.run_long = run_long;
		this.run_speed = run_speed;
		this.IS_YELLOW = IS_YELLOW;
		this.rank = rank;
	}

	public String getUser_nikename() {
		return user_nikename;
	}

	public String getUser_head_img() {
		return user_head_img;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public String getRun_speed() {
		return run_speed;
	}

	public boolean isIS_YELLOW() {
		return IS_YELLOW;
	}

	public String getRank() {
		return rank;
	}
}
