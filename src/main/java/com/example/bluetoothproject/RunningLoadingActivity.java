/*
 * Shows a static screen for a run in progress. It inflates the layout, binds the annotated views,
 * registers itself with the shared activity manager, sets the title and attaches one click
 * listener to four views. Only the back arrow acts, by finishing the activity. Clicks on the
 * ranking image, the ranking text and the share button reach the default branch and do nothing.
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

public class RunningLoadingActivity extends Activity {
	private Context mContext;
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	@ViewInject(R.id.title_text)
	private TextView title_text;
	@ViewInject(R.id.friends_ranking_image)
	private ImageView friends_ranking_image;
	@ViewInject(R.id.friends_ranking_text)
	private TextView friends_ranking_text;
	@ViewInject(R.id.share_btn)
	private Button share_btn;
	@ViewInject(R.id.calorie_text)
	private TextView calorie_text;
	@ViewInject(R.id.scrollview)
	private RelativeLayout scrollview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_running_loading);
		// Injection must come after setContentView because it looks up the annotated ids in the
		// inflated layout. initView and initClick dereference those fields and would fail on null
		// views otherwise.
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		initView();
		initClick();
	}

	private void initView() {
		
		title_text.setText("正在跑步");
		
	}

	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		friends_ranking_image.setOnClickListener(listener);
		friends_ranking_text.setOnClickListener(listener);
		share_btn.setOnClickListener(listener);
		
		
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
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
