/*
 * Home screen that shows activity, distance and sleep views and opens other screens from image and
 * layout taps. onCreate drops the title bar, inflates the layout, has xUtils fill every
 * @ViewInject field from it, and registers the activity with MyActivityManager's shared instance.
 * One shared click listener is then attached to many views. It starts a new screen for only a few
 * of them.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.view.CircleView;
import com.example.bluetoothproject.view.HistogramView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/*
 * 主页面
 */
public class HomePageActivity extends Activity {
	@ViewInject(R.id.relayout)
	private RelativeLayout relayout;

	@ViewInject(R.id.running_image)
	private ImageView running_image;

	@ViewInject(R.id.relayout2)
	private RelativeLayout relayout2;

	@ViewInject(R.id.activity_image)
	private ImageView activity_image;

	@ViewInject(R.id.relayout3)
	private RelativeLayout relayout3;

	@ViewInject(R.id.sleeping_image)
	private ImageView sleeping_image;

	@ViewInject(R.id.run_image)
	private ImageView run_image;

	@ViewInject(R.id.circleview)
	private CircleView circleview;

	@ViewInject(R.id.chartview)
	private HistogramView chartview;

	@ViewInject(R.id.current_time)
	private TextView current_time;

	@ViewInject(R.id.menu_image)
	private ImageView menu_image;

	@ViewInject(R.id.around_image)
	private ImageView around_image;

	@ViewInject(R.id.around_text)
	private TextView around_text;

	@ViewInject(R.id.synchronization_time)
	private TextView synchronization_time;

	@ViewInject(R.id.aim_num)
	private TextView aim_num;

	@ViewInject(R.id.distance_num)
	private TextView distance_num;

	@ViewInject(R.id.calorie_num)
	private TextView calorie_num;

	@ViewInject(R.id.active_duration_num)
	private TextView active_duration_num;

	@ViewInject(R.id.distance_layout)
	private RelativeLayout distance_layout;

	@ViewInject(R.id.calorie_layout)
	private RelativeLayout calorie_layout;

	@ViewInject(R.id.active_duration_layout)
	private RelativeLayout active_duration_layout;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_page);
		// Must follow setContentView, because injection looks each annotated id up in the inflated
		// layout; before it the fields would stay null.
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		// initView and initClick both need the injected fields and mContext, so they run only
		// after the two lines above.
		this.initView();
		this.initClick();
	}

	/**
	 * Has no body, so the call in onCreate does nothing yet.
	 */
	private void initView() {

	}

	// 点击事件
	private void initClick() {
		// All views here share one listener field, which is set during field initialization and so
		// is already non-null when onCreate calls this method.
		menu_image.setOnClickListener(listener);// 菜单
		around_image.setOnClickListener(listener);// 罗盘
		around_text.setOnClickListener(listener);// 罗盘字体

		distance_layout.setOnClickListener(listener);// 距离
		calorie_layout.setOnClickListener(listener);// 卡路里
		active_duration_layout.setOnClickListener(listener);// 活跃时间

		running_image.setOnClickListener(listener);// 跑步入口1
		relayout.setOnClickListener(listener);

		run_image.setOnClickListener(listener);// 跑步入口2
		relayout2.setOnClickListener(listener);
		activity_image.setOnClickListener(listener);// 活动入口3

		relayout3.setOnClickListener(listener);

		sleeping_image.setOnClickListener(listener);// 睡眠入口

	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only three ids start a screen; taps on the menu, compass, stat layouts, relayout,
			// run_image, relayout3 or sleeping_image fall to default and do nothing.
			switch (v.getId()) {
			case R.id.running_image:// 跑步
				Intent intent_run = new Intent(mContext,
						RunningFirstActivity.class);
				startActivity(intent_run);
				break;
			// relayout2 and activity_image both open ActivityDetailActivity, so either the row or
			// its icon leads to the same screen.
			case R.id.relayout2:
				Intent intent_act = new Intent(mContext,
						ActivityDetailActivity.class);
				startActivity(intent_act);
				break;
			case R.id.activity_image:// 活动
				Intent intent_activity = new Intent(mContext,
						ActivityDetailActivity.class);
				startActivity(intent_activity);
				break;

			default:
				break;
			}
		}
	};
}
