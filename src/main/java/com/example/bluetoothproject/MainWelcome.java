/*
 * Opens MainActivity at once and finishes, so Back does not return here.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 欢迎界面：登录后进入首页
 */
public class MainWelcome extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
