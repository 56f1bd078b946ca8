/*
 * Shows the missed-call notice layout; MainActivity's sliding menu opens it, and it has no other
 * logic.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.os.Bundle;

public class MissingCallNoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_missing_call_notice);
	}

}
