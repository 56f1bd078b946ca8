/*
 * Writes one user bean into local storage through DbUtils, replacing rather than adding to what
 * its table held.
 */
package com.example.bluetoothproject.db;

import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.bean.UserInfoBean;
import com.lidroid.xutils.DbUtils;

/**
 * 用户基本信息
 */
public class UserInfoDb {
	/**
	 * 存储用户信息到本地（先清空旧表）
	 * @param dbUtils
	 * @param userBean
	 * @return 是否保存成功
	 */
	public static boolean saveUserInfoToDB(DbUtils dbUtils, UserBean userBean) {
		boolean state = false;
		try {
			// If saveOrUpdate throws after the drop, the old data is already gone and the method
			// returns false. Any exception, a null dbUtils included, gives false.
			dbUtils.dropTable(UserBean.class);
			dbUtils.saveOrUpdate(userBean);
			state = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return state;

	}
	public static boolean saveUserWeiHeiInfoToDB(DbUtils dbUtils, UserInfoBean userBean) {
		boolean state = false;
		try {
			dbUtils.dropTable(UserInfoBean.class);
			dbUtils.saveOrUpdate(userBean);
			state = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return state;

	}
}
