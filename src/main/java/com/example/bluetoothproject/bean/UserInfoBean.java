/*
 * Carries a smaller profile record: nine String fields plus an int id, each with a plain getter
 * and setter, an all-field constructor and an empty one. Like UserBean it is Serializable, and
 * UserInfoDb saves it after dropping its table.
 */
package com.example.bluetoothproject.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable  {
	/**
	 * Same number as in UserBean. Deserialization checks each class by its own name as well as
	 * this value, so the shared number does not let one class's stream load as the other.
	 */
	private static final long serialVersionUID = 4752534992445069513L;
	
	private String user_nikename;
	private String user_phone;
	private String user_sex;
	private String user_area;
	private String user_jingdu;
	private String user_age;
	private String user_weidu;
	private String user_birth;
	private String user_height;
	private String user_weight;
	/**
	 * A primitive, so it reads 0 rather than null when never set, for example after the empty
	 * constructor.
	 */
	private int id;
	public String getUser_nikename() {
		return user_nikename;
	}
	public void setUser_nikename(String user_nikename) {
		this.user_nikename = user_nikename;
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
	public String getUser_age() {
		return user_age;
	}
	public void setUser_age(String user_age) {
		this.user_age = user_age;
	}
	public String getUser_weidu() {
		return user_weidu;
	}
	public void setUser_weidu(String user_weidu) {
		this.user_weidu = user_weidu;
	}
	public String getUser_birth() {
		return user_birth;
	}
	public void setUser_birth(String user_birth) {
		this.user_birth = user_birth;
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
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Arguments follow the field order, which puts user_age between user_jingdu and user_weidu and
	 * id last. Since the first ten are all Strings, a misordered call compiles silently.
	 */
	public UserInfoBean(String user_nikename, String user_phone,
			String user_sex, String user_area, String user_jingdu,
			String user_age, String user_weidu, String user_birth,
			String user_height, String user_weight, int id) {
		super();
		this.user_nikename = user_nikename;
		this.user_phone = user_phone;
		this.user_sex = user_sex;
		this.user_area = user_area;
		this.user_jingdu = user_jingdu;
		this.user_age = user_age;
		this.user_weidu = user_weidu;
		this.user_birth = user_birth;
		this.user_height = user_height;
		this.user_weight = user_weight;
		this.id = id;
	}
	public UserInfoBean() {
		super();
	}
	@Override
	public String toString() {
		// Prints all eleven fields in declaration order, ending with id; unset Strings appear as
		// null and an unset id as 0.
		return "UserInfoBean [user_nikename=" + user_nikename + ", user_phone="
				+ user_phone + ", user_sex=" + user_sex + ", user_area="
				+ user_area + ", user_jingdu=" + user_jingdu + ", user_age="
				+ user_age + ", user_weidu=" + user_weidu + ", user_birth="
				+ user_birth + ", user_height=" + user_height + ", user_weight="
				+ user_weight + ", id=" + id + "]";
	}
}
