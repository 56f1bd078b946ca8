/*
 * Holds one user's account record as plain String fields. The fields are filled either by one of
 * two all-field constructors, or by the empty constructor followed by setters. Each getter returns
 * its field unchanged and each setter overwrites it with no checks, so null or empty values pass
 * straight through. Numeric-looking data such as age, step number, height and weight stays as text
 * for callers to parse. The class is Serializable, and UserInfoDb stores an instance through
 * DbUtils after dropping the old table.
 */
package com.example.bluetoothproject.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

	/**
	 * A fixed serial version keeps previously serialized instances readable after recompiling, as
	 * long as the fields stay compatible; changing this number makes streams written before the
	 * change fail to deserialize.
	 */
	private static final long serialVersionUID = 4752534992445069513L;

	/**
	 * The id is a String here, while UserInfoBean keeps its id as an int.
	 */
	private String id;
	private String openid;
	private String user_name;
	private String user_password;
	private String user_nikename;
	private String user_head_img;
	private String user_phone;
	private String user_sex;
	private String user_area;
	private String user_jingdu;
	private String user_weidu;
	private String user_age;
	private String user_card;
	private String user_last_time;
	private String user_create_time;
	private String user_sh;
	private String user_step_number;
	private String user_sleep;

	/**
	 * Sets the first eighteen fields in parameter order. user_height and user_weight are not
	 * parameters here, so they stay null until their setters or the twenty-argument constructor
	 * supply them.
	 */
	public UserBean(String id, String openid, String user_name,
			String user_password, String user_nikename, String user_head_img,
			String user_phone, String user_sex, String user_area,
			String user_jingdu, String user_weidu, String user_age,
			String user_card, String user_last_time, String user_create_time,
			String user_sh, String user_step_number, String user_sleep) {
		super();
		this.id = id;
		this.openid = openid;
		this.user_name = user_name;
		this.user_password = user_password;
		this.user_nikename = user_nikename;
		this.user_head_img = user_head_img;
		this.user_phone = user_phone;
		this.user_sex = user_sex;
		this.user_area = user_area;
		this.user_jingdu = user_jingdu;
		this.user_weidu = user_weidu;
		this.user_age = user_age;
		this.user_card = user_card;
		this.user_last_time = user_last_time;
		this.user_create_time = user_create_time;
		this.user_sh = user_sh;
		this.user_step_number = user_step_number;
		this.user_sleep = user_sleep;
	}

	/**
	 * Leaves every field null, so an instance built this way must be filled through the setters
	 * before its values mean anything.
	 */
	public UserBean() {
		super();
	}

	public String getId() {
		return id;
	}

	/**
	 * The parameter is named user_id, but it is stored in id, the same field getId returns.
	 */
	public void setId(String user_id) {
		this.id = user_id;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_password() {
		return user_password;
	}

	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}

	public String getUser_nikename() {
		return user_nikename;
	}

	public void setUser_nikename(String user_nikename) {
		this.user_nikename = user_nikename;
	}

	public String getUser_head_img() {
		return user_head_img;
	}

	public void setUser_head_img(String user_head_img) {
		this.user_head_img = user_head_img;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getUser_area() {
		return user_area;
	}

	public void setUser_area(String user_area) {
		this.user_area = user_area;
	}

	public String getUser_jingdu() {
		return user_jingdu;
	}

	public void setUser_jingdu(String user_jingdu) {
		this.user_jingdu = user_jingdu;
	}

	public String getUser_weidu() {
		return user_weidu;
	}

	public void setUser_weidu(String user_weidu) {
		this.user_weidu = user_weidu;
	}

	public String getUser_age() {
		return user_age;
	}

	public void setUser_age(String user_age) {
		this.user_age = user_age;
	}

	public String getUser_card() {
		return user_card;
	}

	public void setUser_card(String user_card) {
		this.user_card = user_card;
	}

	public String getUser_last_time() {
		return user_last_time;
	}

	public void setUser_last_time(String user_last_time) {
		this.user_last_time = user_last_time;
	}

	public String getUser_create_time() {
		return user_create_time;
	}

	public void setUser_create_time(String user_create_time) {
		this.user_create_time = user_create_time;
	}

	public String getUser_sh() {
		return user_sh;
	}

	public void setUser_sh(String user_sh) {
		this.user_sh = user_sh;
	}

	public String getUser_step_number() {
		return user_step_number;
	}

	public void setUser_step_number(String user_step_number) {
		this.user_step_number = user_step_number;
	}

	public String getUser_sleep() {
		return user_sleep;
	}

	public void setUser_sleep(String user_sleep) {
		this.user_sleep = user_sleep;
	}

	/**
	 * Declared apart from the other fields. Only the twenty-argument constructor and the two
	 * setters below assign them, so beans built any other way report null for both.
	 */
	private String user_height;
	private String user_weight;

	/**
	 * Makes the same assignments as the eighteen-argument constructor, plus height and weight as
	 * the last two arguments. All twenty are positional Strings, so swapping two arguments
	 * compiles but stores values in the wrong fields.
	 */
	public UserBean(String id, String openid, String user_name,
			String user_password, String user_nikename, String user_head_img,
			String user_phone, String user_sex, String user_area,
			String user_jingdu, String user_weidu, String user_age,
			String user_card, String user_last_time, String user_create_time,
			String user_sh, String user_step_number, String user_sleep,
			String user_height, String user_weight) {
		super();
		this.id = id;
		this.openid = openid;
		this.user_name = user_name;
		this.user_password = user_password;
		this.user_nikename = user_nikename;
		this.user_head_img = user_head_img;
		this.user_phone = user_phone;
		this.user_sex = user_sex;
		this.user_area = user_area;
		this.user_jingdu = user_jingdu;
		this.user_weidu = user_weidu;
		this.user_age = user_age;
		this.user_card = user_card;
		this.user_last_time = user_last_time;
		this.user_create_time = user_create_time;
		this.user_sh = user_sh;
		this.user_step_number = user_step_number;
		this.user_sleep = user_sleep;
		this.user_height = user_height;
		this.user_weight = user_weight;
	}

	public String getUser_height() {
		return user_height;
	}

	public void setUser_height(String user_height) {
		this.user_height = user_height;
	}

	public String getUser_weight() {
		return user_weight;
	}

	public void setUser_weight(String user_weight) {
		this.user_weight = user_weight;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order, with height and weight at the end. String
		// concatenation prints any unset field as null, and the output includes user_password.
		return "UserBean [id=" + id + ", openid=" + openid + ", user_name="
				+ user_name + ", user_password=" + user_password
				+ ", user_nikename=" + user_nikename + ", user_head_img="
				+ user_head_img + ", user_phone=" + user_phone + ", user_sex="
				+ user_sex + ", user_area=" + user_area + ", user_jingdu="
				+ user_jingdu + ", user_weidu=" + user_weidu + ", user_age="
				+ user_age + ", user_card=" + user_card + ", user_last_time="
				+ user_last_time + ", user_create_time=" + user_create_time
				+ ", user_sh=" + user_sh + ", user_step_number="
				+ user_step_number + ", user_sleep=" + user_sleep
				+ ", user_height=" + user_height + ", user_weight="
				+ user_weight + "]";
	}

}
