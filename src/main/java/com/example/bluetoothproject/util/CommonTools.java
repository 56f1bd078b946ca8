/*
 * Checks that a whole string is an eleven-digit number starting with 1.
 */
package com.example.bluetoothproject.util;

/**
 * 常用校验
 */
public class CommonTools {

	/** 是否为手机号：11 位数字，以 1 开头 */
	public static boolean ISMOBILENO(String mobiles) {
		return mobiles != null && mobiles.matches("1\\d{10}");
	}
}
