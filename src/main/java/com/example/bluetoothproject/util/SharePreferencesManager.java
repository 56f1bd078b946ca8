/*
 * Reads and writes strings in one private SharedPreferences file, named when the manager is built.
 */
package com.example.bluetoothproject.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences 中的字符串
 */
public class SharePreferencesManager {

	private final SharedPreferences sharedPreferences;

	public SharePreferencesManager(Context context, String fileName) {
		sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public void setString(String key, String value) {
		// commit writes at once on the calling thread; its success flag is not passed back.
		sharedPreferences.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return sharedPreferences.getString(key, defValue);
	}
}
