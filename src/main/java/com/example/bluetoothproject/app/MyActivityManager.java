/*
 * Keeps one process-wide ActivityStack that screens register with; exit hands over to its AppExit.
 */
package com.example.bluetoothproject.app;

import android.app.Activity;

import com.example.bluetoothproject.util.ActivityStack;

/**
 * 管理打开的界面：每个界面登记自己，退出登录时全部关闭（调用者随后打开登录界面）
 */
public class MyActivityManager {

	private static MyActivityManager instance;
	private final ActivityStack stack = new ActivityStack();

	/**
	 * Synchronized so that two threads calling it first cannot create two instances.
	 */
	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		stack.add(activity);
	}

	/** 关闭所有登记的界面 */
	public void exit() {
		stack.AppExit();
	}
}
