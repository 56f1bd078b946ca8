/*
 * Static checks on form input for login, registration, password change and new addresses; each
 * returns false unless its fields are filled in, and the dialog helper dismisses only a non-null
 * dialog.
 */
package com.example.bluetoothproject.util;

import android.app.ProgressDialog;

public class CheckParamsUtils {
	
	/**
	 * 判断输入信息的正确性=非空
	 */
	public static boolean CheckLogin(String user_name,String user_pwd) {
		boolean success = false;
		if (user_name != null && !user_name.equals("")) {
			if (user_pwd != null && !user_pwd.equals("")) {
				success = true;
			}
		}
		return success;
	}
	
	/**
	 * 判断是否关闭登陆对话框
	 */
	public static void CheckDislogDimiss(ProgressDialog dialog){
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * 验证注册信息是否合法
	 */
	public static boolean CheckRegister(String user_Pwd,String user_VCode){
		boolean success = false;
		if (user_Pwd != null && !user_Pwd.equals("")) {
			if (user_VCode != null && !user_VCode.equals("")) {
				// Length is checked after trimming while emptiness is checked before, so a
				// password of spaces passes the empty check but fails here; "  abcdef  " trims to
				// 6 characters and passes.
				if (user_Pwd.trim().length() >= 6 && user_Pwd.trim().length() <= 16) {
					// Compares with the code saved in CommonUtil.VCode; while that field is null,
					// equals returns false and registration fails.
					if (user_VCode.equals(CommonUtil.VCode)) {
						success = true;
					}
				}
			}
		} 
		return success;
	}
	
	/**
	 * 验证修改密码信息是否合法
	 */
	public static boolean CheckForgetPwd(String user_New_Pwd,String user_CNew_Pwd){
		boolean success = false;
		if (user_New_Pwd != null && user_CNew_Pwd != null) {
			if (!user_New_Pwd.equals("") && !user_CNew_Pwd.equals("")) {
				if (user_New_Pwd.equals(user_CNew_Pwd)) {
					success = true;
				}
			}
		}
		return success;
	}
	
	public static boolean CheckAddAddressParams(String address_name,String selection_value,String address_value,String postcode_value,String contact_number_value){
		boolean success = false;
		if (address_name.length() > 0 && selection_value.length() > 0 && address_value.length() > 0 && postcode_value.length() > 0 && contact_number_value.length() > 0) {
			success = true;
		}
		return success;
	}
}
