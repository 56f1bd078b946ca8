package com.example.bluetoothproject.app;

import android.app.Activity;
import android.content.Intent;

import com.example.bluetoothproject.LoginActivity;
import com.example.bluetoothproject.util.ActivityStack;

/**
 * 管理打开的界面：每个界面登记自己，退出登录时全部关闭并回到登录界面
 */
public class MyActivityManager {

	private static MyActivityManager instance;
	private final ActivityStack stack = new ActivityStack();
	private Activity last;

	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		stack.add(activity);
		last = activity;
	}

	/** 关闭所有界面，打开登录界面 */
	public void exit() {
		stack.AppExit();
		if (last != null) {
			Intent intent = new Intent(last.getApplicationContext(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			last.getApplicationContext().startActivity(intent);
			last = null;
		}
	}
}
