/*
 * Shows the running screen with its title and wires the back arrow, back_btn and okay_btn to one
 * shared listener, where the back arrow finishes the activity.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bluetoothproject.app.MyActivityManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RunningActivity extends Activity{

	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;	
	@ViewInject(R.id.title_text)
	private TextView title_text;
	@ViewInject(R.id.back_btn)
	private Button back_btn;
	@ViewInject(R.id.okay_btn)
	private Button okay_btn;
	@ViewInject(R.id.scrollview)
	private RelativeLayout scrollview;
	
	private Context mContext;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_running);
		// Runs after setContentView so the @ViewInject fields are bound before initView and
		// initClick use them.
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		initView();
		initClick();

	}

	private void initView() {
		title_text.setText("跑步");
	}

	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		back_btn.setOnClickListener(listener);
		okay_btn.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only arrow_back_btn has a case; taps on back_btn and okay_btn reach the default and
			// do nothing.
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
}
