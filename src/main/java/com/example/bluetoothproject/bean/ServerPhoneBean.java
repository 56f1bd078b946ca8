/*
 * Serializable holder of one phone number; the empty constructor leaves it null.
 */
package com.example.bluetoothproject.bean;

import java.io.Serializable;

/**
 * 客服电话
 */
public class ServerPhoneBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String phone;

	public ServerPhoneBean() {
	}

	public ServerPhoneBean(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}
}
