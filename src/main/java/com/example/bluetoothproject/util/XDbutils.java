/*
 * Saves user and sleep records to the local database, with each call reporting success as a
 * boolean.
 */
package com.example.bluetoothproject.util;

import com.example.bluetoothproject.bean.SleepData;
import com.example.bluetoothproject.bean.UserInfoBean;
import com.example.bluetoothproject.db.UserInfoDb;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * 本地数据库存储
 */
public class XDbutils {

	/** 存储我的信息（先清空旧表） */
	public static boolean saveMyInfoToDB(DbUtils dbUtils, UserInfoBean userInfoBean) {
		return UserInfoDb.saveUserWeiHeiInfoToDB(dbUtils, userInfoBean);
	}

	/** 存储一条睡眠记录 */
	public static boolean saveSleepInfoToDB(DbUtils dbUtils, SleepData sleepData) {
		try {
			// saveOrUpdate inserts the record or updates an existing one; a DbException is printed
			// and gives false.
			dbUtils.saveOrUpdate(sleepData);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}
}
