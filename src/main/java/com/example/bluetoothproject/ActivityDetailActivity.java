/*
 * Shows one day of step data from a paired Bluetooth device: a progress ring against the step
 * target, distance, calories, active time, date and an eight-bar histogram, plus a left sliding
 * menu that opens other screens. On create it loads the user from the "user" database, builds the
 * menu, registers for UART status broadcasts and binds UartService. Once bound, it connects to the
 * address saved under "blue_add", reads DayData rows from the "SportInfo" database and posts
 * delayed messages that first sync the device clock and then render. Rendering reads the row at
 * index SYS_DATA, which the arrow buttons move, while a sport-update broadcast registered in
 * onResume reloads the rows and redraws from row 0. The dayData list and the SYS_DATA index are
 * shared by the handler, both receivers and the click listener, and all of them run on the main
 * thread.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.bluetooth.service.BtSerializeation;
import com.example.bluetooth.service.UartService;
import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.DayData;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.CommonUtil;
import com.example.bluetoothproject.util.LoadImageUtils;
import com.example.bluetoothproject.util.SharePreferenceUtil;
import com.example.bluetoothproject.view.CircleBar;
import com.example.bluetoothproject.view.GuangGaoLayout;
import com.example.bluetoothproject.view.HistogramView;
import com.example.bluetoothproject.net.NetConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailActivity extends Activity {

	private static final int SINGLECHART = 1;

	private Context mContext;
	private DbUtils dbUtils;

	@ViewInject(R.id.menu_image)
	private ImageView menu_image;
	@ViewInject(R.id.share_image)
	private ImageView share_image;
	@ViewInject(R.id.run_image)
	private ImageView run_image;
    @ViewInject(R.id.aaa)
    private GuangGaoLayout adLayout;
    @ViewInject(R.id.relayout)
    private RelativeLayout relayout;
    @ViewInject(R.id.relayout2)
    private RelativeLayout relayout2;
    @ViewInject(R.id.relayout3)
    private RelativeLayout relayout3;
	@ViewInject(R.id.synchronization_time)
	private TextView synchronization_time;
	@ViewInject(R.id.circleprogressview)
	private CircleBar circleBar;

	@ViewInject(R.id.histogram_layout)
	private RelativeLayout histogram_layout;

	@ViewInject(R.id.current_time)
	private TextView current_time;
	@ViewInject(R.id.detail_rl_center)
	private RelativeLayout detail_rl_center;
	@ViewInject(R.id.detail_imageview_left)
    private ImageView detail_imageview_left;
	@ViewInject(R.id.detail_imageview_right)
	private ImageView detail_imageview_right;
	@ViewInject(R.id.aim_num)
	private TextView aim_num;
	@ViewInject(R.id.distance_num)
	private TextView distance_num;
	@ViewInject(R.id.calorie_num)
	private TextView calorie_num;
	@ViewInject(R.id.distance_layout)
	private RelativeLayout distance_layout;
	@ViewInject(R.id.calorie_layout)
	private RelativeLayout calorie_layout;
    @ViewInject(R.id.active_duration_num)
    private TextView active_duration_num;
	@ViewInject(R.id.active_duration_layout)
	private RelativeLayout active_duration_layout ;
	@ViewInject(R.id.chartview)
	private HistogramView chartview;
	@ViewInject(R.id.running_image)
	private ImageView running_image ;
	@ViewInject(R.id.sleeping_image)
	private ImageView sleeping_image;


	private SlidingMenu mSlidingMenu;
	private ViewFind viewFind;
	private View view;

	/**
	 * Holds the views of the inflated sliding-menu layout, because they are not in the activity
	 * layout and ViewUtils.inject cannot reach them.
	 */
	class ViewFind {
		private ImageView head_image;
		private TextView user_name;
		private RelativeLayout homepage_layout;
		private RelativeLayout myInfo_layout;
		private RelativeLayout health_indicators_layout;
		private RelativeLayout tendency_chart_layout;
		private RelativeLayout my_friends_layout;
		private RelativeLayout alarm_clock_layout;
		private RelativeLayout missing_call_notice_layout;
		private RelativeLayout setting_layout;
		private ToggleButton toggle_btn;

	}

	private int type = 1;
	private List<UserBean> userbean = new ArrayList<UserBean>();

	private String user_Head_Img;
	private String user_NickName;
	private String User_id = null;

	// Bluetooth
	private int SYS_TIME = 1;
	/**
	 * Used both as the handler message code that triggers rendering and as the index of the row in
	 * dayData that is shown; the arrow buttons change it, and SYS_TIME is the separate message
	 * code for the clock sync.
	 */
	private int SYS_DATA = 0;
	/**
	 * Rows read from the "SportInfo" database; the service connection and myReceiver replace the
	 * list, and the handler, the receiver and the share and arrow buttons read it by index.
	 */
	private List<DayData> dayData = null;
	private BluetoothDevice mDevice = null;
	private BluetoothAdapter mBtAdapter = null;
	/**
	 * Set when the service binds and cleared when it disconnects; onDestroy cleans up only while
	 * it is non-null, and the clock sync is skipped while it is null.
	 */
	private UartService mService;
	private boolean mBtConnectStatus = false;

	private String blue_add;
	private String Calling_status ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activity_detail);
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// Without an adapter the screen finishes right away, and none of the views, listeners or
		// the service binding are set up.
		if (mBtAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
			finish();
		} else {
			// The order matters: initClick loads userbean from the database, and initSlidingMenu
			// reads that list to fill in the avatar and name in the menu.
			initView();
			initClick();
			initSlidingMenu();
			service_init();
		}
	}

	/**
	 * Starts the ring at zero so it animates from empty, and caches two preference values that
	 * later steps read.
	 */
	private void initView() {
		circleBar.setProgress(0F, 1);
		circleBar.setCurrText(0);
		circleBar.startCustomAnimation();
		// The getDeviceAddress helper is used here as a general key lookup: the first call reads
		// the saved device address and the second reads the "Calling" toggle state.
		blue_add = SharePreferenceUtil.getDeviceAddress(mContext, "blue_add");
		Calling_status = SharePreferenceUtil.getDeviceAddress(mContext, "Calling");

	}

	/**
	 * Routes every clickable view in the main layout to the one shared listener, then loads the
	 * stored user rows for initSlidingMenu.
	 */
	private void initClick() {
		menu_image.setOnClickListener(listener);
		share_image.setOnClickListener(listener);
		distance_layout.setOnClickListener(listener);
		calorie_layout.setOnClickListener(listener);
		active_duration_layout.setOnClickListener(listener);
        running_image.setOnClickListener(listener);
		relayout.setOnClickListener(listener);
		run_image.setOnClickListener(listener);
		relayout2.setOnClickListener(listener);
		relayout3.setOnClickListener(listener);
		sleeping_image.setOnClickListener(listener);
		detail_imageview_left.setOnClickListener(listener);
		detail_imageview_right.setOnClickListener(listener);
		try {
			// On a DbException the trace is printed and userbean keeps its earlier value, which
			// starts as an empty list, so the menu is drawn without a name or avatar.
			dbUtils = DbUtils.create(mContext, "user");
			userbean = dbUtils.findAll(UserBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the left menu by hand from a separate layout, wires its rows to the same listener as
	 * the main screen, and attaches it over the activity content.
	 */
	private void initSlidingMenu() {

		view = LayoutInflater.from(mContext).inflate(R.layout.activity_main_sliding_menu, null);
		viewFind = new ViewFind();
		viewFind.head_image = (ImageView) view.findViewById(R.id.head_image_head);
		viewFind.user_name = (TextView) view.findViewById(R.id.user_name);
		// Only the first stored user is shown; with no rows, the avatar and name keep their layout
		// defaults.
		if (userbean != null && userbean.size() >= 1) {
			user_Head_Img = userbean.get(0).getUser_head_img();
			LoadImageUtils.Load_Image(mContext, NetConfig.Show_Img_Url + user_Head_Img,
					viewFind.head_image);
			user_NickName = userbean.get(0).getUser_nikename();
			viewFind.user_name.setText(user_NickName);
		}
		viewFind.homepage_layout = (RelativeLayout) view.findViewById(R.id.homepage_layout);
		viewFind.myInfo_layout = (RelativeLayout) view.findViewById(R.id.myInfo_layout);
		viewFind.health_indicators_layout = (RelativeLayout) view.findViewById(R.id.health_indicators_layout);
		viewFind.tendency_chart_layout = (RelativeLayout) view.findViewById(R.id.tendency_chart_layout);
		viewFind.my_friends_layout = (RelativeLayout) view.findViewById(R.id.my_friends_layout);
		viewFind.alarm_clock_layout = (RelativeLayout) view.findViewById(R.id.alarm_clock_layout);
		viewFind.missing_call_notice_layout = (RelativeLayout) view.findViewById(R.id.missing_call_notice_layout);
		viewFind.setting_layout = (RelativeLayout) view.findViewById(R.id.setting_layout);
		viewFind.toggle_btn = (ToggleButton) view.findViewById(R.id.toggle_btn);
		// A missing "Calling" preference is read as not enabled, but only if the read
		// returns an empty string. A null value would throw here.
		if(Calling_status.equals("1")){
			viewFind.toggle_btn.setChecked(true);
		}

		viewFind.homepage_layout.setOnClickListener(listener);
		viewFind.myInfo_layout.setOnClickListener(listener);
		viewFind.health_indicators_layout.setOnClickListener(listener);
		viewFind.tendency_chart_layout.setOnClickListener(listener);
		viewFind.my_friends_layout.setOnClickListener(listener);
		viewFind.alarm_clock_layout.setOnClickListener(listener);
		viewFind.missing_call_notice_layout.setOnClickListener(listener);
		viewFind.setting_layout.setOnClickListener(listener);
		viewFind.toggle_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// The toggle stores "1" or "0" under "Calling", the same key initView
				// reads back into Calling_status.
				if (arg1) {
					SharePreferenceUtil.setDeviceAddress(mContext, "1", "Calling");
				} else {
					SharePreferenceUtil.setDeviceAddress(mContext, "0", "Calling");
				}

			}
		});
		mSlidingMenu = new SlidingMenu(mContext);
		mSlidingMenu.setMode(SlidingMenu.LEFT); // 设置模式

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int wigth = wm.getDefaultDisplay().getWidth();
		// The menu opens to 60% of the display width; for example, a 1080-pixel-wide screen gives
		// a 648-pixel menu.
		mSlidingMenu.setBehindWidth((int) (wigth * 0.6));
		mSlidingMenu.setFadeDegree(0.2f); // 设置屏幕渐暗程度

		mSlidingMenu.setMenu(view); // 设置菜单
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// With TOUCHMODE_NONE the content cannot be swiped to open the menu, so menu_image calling
		// toggle() is the way to open it.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }



	/**
	 * Runs on the main thread and handles the two delayed jobs: writing the clock-sync bytes to
	 * the device, and drawing the row at index SYS_DATA.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == SYS_TIME) {
				if (mService != null) {
					Log.e("======", "同步时间");
					mService.writeRXCharacteristic(BtSerializeation.syncTime());
				}
			}
			// The message code is compared with the current value of SYS_DATA, so a render message
			// posted by the arrow buttons carries the new index as its what value.
			if (msg.what == SYS_DATA) {
				if (dayData != null) {
					double total_Target = dayData.get(SYS_DATA).getTarget();
					aim_num.setText("目标：" + (int) total_Target);
					double curr_Step = dayData.get(SYS_DATA).getCurrentStep();
					// With a target of zero the ring and percentage text are left as they were,
					// which avoids a division by zero.
					if (total_Target != 0) {
						// A percentage of the target is converted to degrees (1% is 3.6°); for
						// example, 5000 steps against 10000 gives BF 50 and a 180° arc.
						double BF = (curr_Step / total_Target) * 100;
						double circle_BF = (BF * 3.6);
						// Past the target the arc is capped at a full circle, but the text still
						// shows the real percentage; for example, 12000 of 10000 gives 432°, drawn
						// as 360, with text 120.
						if (circle_BF >= 360.0) {
							circleBar.setProgress((float) 360.0, 1);
						} else {
							circleBar.setProgress((int)circle_BF, 1);
						}
						circleBar.setBFText((int) BF);

					}
					// The stored distance is divided by 1000 and shown to two decimals; for
					// example, 1234 is shown as "1.23km".
					double distance = dayData.get(SYS_DATA).getDistance() / 1000.0;
					double calorie = dayData.get(SYS_DATA).getCalories();
					String detail = dayData.get(SYS_DATA).getDetail();
					long duration = dayData.get(SYS_DATA).getDuration();
					String current_time_value = dayData.get(SYS_DATA).getDate();

					circleBar.setCurrText((int) curr_Step);
					circleBar.startCustomAnimation();
					distance_num.setText(String.format("%.2f", distance) + "km");
					calorie_num.setText(String.format("%.2f", calorie) + "cal");
					getSportTime(duration);
					current_time.setText(current_time_value);
					// Normalises the detail string into a plain comma list: brackets are dropped,
					// colons become separators and spaces are removed, so each token can go to
					// Integer.parseInt.
					if (detail.contains("[")) {
						detail = detail.replace("[", "");
						detail = detail.replace("]", "");
					}
					if (detail.contains(":")) {
						detail = detail.replace(":", ",");
					}
					if (detail.contains(" ")) {
						detail = detail.replace(" ", "");
					}
					String[] Sport_Num = detail.split(",");
					int one_num = 0;
					int two_num = 0;
					int three_num = 0;
					int four_num = 0;
					int five_num = 0;
					int six_num = 0;
					int seven_num = 0;
					int eight_num = 0;
					// Groups the tokens by position into eight buckets of three (0–2, 3–5 … 21–23)
					// and sums each bucket; tokens past index 23 are ignored, and empty or "null"
					// tokens are skipped.
					for (int i = 0; i < Sport_Num.length; i++) {
						if(i >= 0 && i <= 2){
							String po = Sport_Num[i];
							if(po != null && po != "" && !po.equals("") && !po.equals("null")){
								int num = Integer.parseInt(po);
								one_num +=num;
							}
						}
						if(i >= 3 && i <= 5){
							String po = Sport_Num[i];
							if(po != null && po != "" && !po.equals("") && !po.equals("null")){
								int num = Integer.parseInt(Sport_Num[i]);
								two_num +=num;
							}
						}
						if(i >= 6 && i <= 8){
							String po = Sport_Num[i];
							if(po != null && po != "" && !po.equals("") && !po.equals("null")){
								int num = Integer.parseInt(Sport_Num[i]);
								three_num +=num;
							}
						}
						if(i >= 9 && i <= 11){
							String po = Sport_Num[i];
							if(po != null && po != "" && !po.equals("") && !po.equals("null")){
								int num = Integer.parseInt(Sport_Num[i]);
								four_num +=num;
							}
						}
						if(i >= 12 && i <= 14){
							String po = Sport_Num[i];
							if(po != null && po != "" && !po.equals("") && !po.equals("null")){
								int num = Integer.parseInt(Sport_Num[i]);
								five_num +=num;
							}
						}
						if(i >= 15 && i <= 17){
							String po = Sport_Num[i];
							if(po != null && po != "" && !po.equals("") && !po.equals("null")){
								int num = Integer.parseInt(Sport_Num[i]);
								six_num +=num;
							}
						}
						if(i >= 18 && i <= 20){
							String po = Sport_Num[i];
							if(po != null && po != "" && !po.equals("") && !po.equals("null")){
								int num = Integer.parseInt(Sport_Num[i]);
								seven_num +=num;
							}
						}
						if(i >= 21 && i <= 23){
							String po = Sport_Num[i];
							if(po != null && po != "" && !po.equals("") && !po.equals("null")){
								int num = Integer.parseInt(Sport_Num[i]);
								eight_num +=num;
							}
						}
					}

					// The leading 0 is a fixed first point ahead of the eight sums; for example,
					// "[1,2,3,4,5,6]" gives {0,6,15,0,0,0,0,0,0}.
					double[] newData = {0,one_num,two_num, three_num, four_num, five_num, six_num, seven_num, eight_num};
					chartview.ViewFlush(newData);
				}

			}
		}
	};

	//处理底层发过来的数据
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		// Registered in onResume for CommonUtil.Broad_Sport_Update; on a "Update" flag it reloads
		// every DayData row and redraws the screen from row 0, whatever SYS_DATA currently is.
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra is read without a null check, so any broadcast on this action is expected
			// to carry a "Flag" string.
			if (intent.getStringExtra("Flag").equals("Update")) {
				try {
					dbUtils_Sport = DbUtils.create(mContext, "SportInfo");
					dayData = dbUtils_Sport.findAll(DayData.class);
					if (dayData != null) {
						// This path always draws the first row, and it replaces the shared dayData
						// list that the arrow buttons index into.
						double total_Target = dayData.get(0).getTarget();
						aim_num.setText("目标：" + (int) total_Target);
						double curr_Step = dayData.get(0).getCurrentStep();
						if (total_Target != 0) {
							double BF = (curr_Step / total_Target) * 100;
							double circle_BF = (BF * 3.6);
							// Past the target the ring stays a full circle.
							if(circle_BF > 360){
								circleBar.setProgress((float) 360.0, 1);
							} else {
								circleBar.setProgress((int)circle_BF, 1);
							}
							circleBar.setBFText((int) BF);
						}

						// 保留两位小数点
						double distance =  dayData.get(0).getDistance()/1000.0;
						String distance_result = String.format("%.2f",distance);//四舍五入，凑两位

						double calorie = dayData.get(0).getCalories();
						String calorie_result = String.format("%.2f",calorie);//四舍五入，凑两位

						String detail = dayData.get(0).getDetail();
						long durantion = dayData.get(0).getDuration();
						String current_time_value = dayData.get(0).getDate();

						circleBar.setCurrText((int) curr_Step);
						circleBar.startCustomAnimation();

						distance_num.setText(distance_result + "km");
						calorie_num.setText(calorie_result + "cal");
						current_time.setText(current_time_value);
						getSportTime(durantion);

						// Unlike the handler, this parse does not strip spaces, so the detail
						// string must already come without spaces around its separators for
						// parseInt to accept each token.
						if (detail.contains("[")) {
							detail = detail.replace("[", "");
							detail = detail.replace("]", "");
						}
						if (detail.contains(":")) {
							detail = detail.replace(":", ",");
						}
						// Uses the same three-token bucketing as the handler: eight sums, with
						// indexes beyond 23 dropped.
						String[] Sport_Num = detail.split(",");
						int one_num = 0;
						int two_num = 0;
						int three_num = 0;
						int four_num = 0;
						int five_num = 0;
						int six_num = 0;
						int seven_num = 0;
						int eight_num = 0;
						for (int i = 0; i < Sport_Num.length; i++) {
							if(i >= 0 && i <= 2){
								String po = Sport_Num[i];
								if(po != null && po != "" && !po.equals("") && !po.equals("null")){
									int num = Integer.parseInt(po);
									one_num +=num;
								}
							}
							if(i >= 3 && i <=5){
								String po = Sport_Num[i];
								if(po != null && po != "" && !po.equals("") && !po.equals("null")){
									int num = Integer.parseInt(Sport_Num[i]);
									two_num +=num;
								}
							}
							if(i >= 6 && i <= 8){
								String po = Sport_Num[i];
								if(po != null && po != "" && !po.equals("") && !po.equals("null")){
									int num = Integer.parseInt(Sport_Num[i]);
									three_num +=num;
								}
							}
							if(i >= 9 && i <= 11){
								String po = Sport_Num[i];
								if(po != null && po != "" && !po.equals("") && !po.equals("null")){
									int num = Integer.parseInt(Sport_Num[i]);
									four_num +=num;
								}
							}
							if(i >= 12 && i <= 14){
								String po = Sport_Num[i];
								if(po != null && po != "" && !po.equals("") && !po.equals("null")){
									int num = Integer.parseInt(Sport_Num[i]);
									five_num +=num;
								}
							}
							if(i >= 15 && i <= 17){
								String po = Sport_Num[i];
								if(po != null && po != "" && !po.equals("") && !po.equals("null")){
									int num = Integer.parseInt(Sport_Num[i]);
									six_num +=num;
								}
							}
							if(i >= 18 && i <= 20){
								String po = Sport_Num[i];
								if(po != null && po != "" && !po.equals("") && !po.equals("null")){
									int num = Integer.parseInt(Sport_Num[i]);
									seven_num +=num;
								}
							}
							if(i >= 21 && i <= 23){
								String po = Sport_Num[i];
								if(po != null && po != "" && !po.equals("") && !po.equals("null")){
									int num = Integer.parseInt(Sport_Num[i]);
									eight_num +=num;
								}
							}
						}
						double[] newData = {0,one_num,two_num, three_num, four_num, five_num, six_num, seven_num, eight_num};
						chartview.ViewFlush(newData);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Handle to the "SportInfo" database, created by the service connection on a successful
	 * connect and again by myReceiver on each update.
	 */
	private DbUtils dbUtils_Sport;

	/**
	 * Shared by the main layout and the sliding-menu rows, and it dispatches on the clicked view's
	 * id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_image:
				mSlidingMenu.toggle();
				break;
			case R.id.share_image:
				Intent intent = new Intent(mContext, ShareActivity.class);
				// Sharing needs a loaded row at the current index; otherwise the click does
				// nothing.
				if (dayData != null && dayData.size() > SYS_DATA) {
					DayData day = dayData.get(SYS_DATA);
					intent.putExtra("Day", day);
					ActivityDetailActivity.this.startActivity(intent);
				}

				break;
			case R.id.running_image:
				Intent intent_run = new Intent(mContext, RunningFirstActivity.class);
				ActivityDetailActivity.this.startActivity(intent_run);
				break;
			case R.id.detail_imageview_left:
				// The left arrow steps the index down by one and is ignored at index 0, so the
				// first row is the lower bound.
				if (dayData != null && SYS_DATA != 0) {
					SYS_DATA = SYS_DATA - 1;
					if (dayData.size() >= SYS_DATA && SYS_DATA >= 0) {
						// The first half of the slide plays now, the left thread plays the second
						// half 300 ms later, and the data for the new index is drawn after 500 ms.
						Animation animation = AnimationUtils.loadAnimation(ActivityDetailActivity.this, R.anim.left1);
						detail_rl_center.startAnimation(animation);
						new left().start();
						ActivityDetailActivity.this.handler.sendEmptyMessageDelayed(SYS_DATA, 500);
					}

				}
				break;
			case R.id.detail_imageview_right:
				// The right arrow moves at most to index 7 and never past the last loaded row.
				if (dayData != null && SYS_DATA != 7 && SYS_DATA != dayData.size()) {
					SYS_DATA = SYS_DATA + 1;
					// If the new index is beyond the list, it is stepped back; for example, with 3
					// rows and index 2, it becomes 3, then returns to 2 and nothing is animated.
					if (dayData.size() > SYS_DATA && SYS_DATA >= 0) {
						Animation animations = AnimationUtils.loadAnimation(ActivityDetailActivity.this, R.anim.right1);
						detail_rl_center.startAnimation(animations);
						new right().start();
						Log.e("----",SYS_DATA + ",," + dayData.get(SYS_DATA).toString());
						ActivityDetailActivity.this.handler.sendEmptyMessageDelayed(SYS_DATA, 500);
					} else {
						SYS_DATA = SYS_DATA - 1;
					}
				}
				break;
			// The sleep area and the sleep icon both open the same night screen.
			case R.id.relayout3:
				Intent intent_sleep = new Intent(mContext, HomePageNightActivity.class);
				ActivityDetailActivity.this.startActivity(intent_sleep);
				break;
			case R.id.sleeping_image:
				Intent intent_sleeping = new Intent(mContext, HomePageNightActivity.class);
				ActivityDetailActivity.this.startActivity(intent_sleeping);
				break;
			case R.id.myInfo_layout:
				Intent intent2 = new Intent(mContext, MyInforMationActivity.class);
				ActivityDetailActivity.this.startActivity(intent2);
				break;
			case R.id.health_indicators_layout:
				Intent intent3 = new Intent(mContext, HealthIndicatorsActivity.class);
				ActivityDetailActivity.this.startActivity(intent3);
				break;
			case R.id.tendency_chart_layout:
				Intent intent4 = new Intent(mContext, TendencyChartActivity.class);
				ActivityDetailActivity.this.startActivity(intent4);
				break;
			case R.id.my_friends_layout:
				Intent intent5 = new Intent(mContext, MyFriendsActivity.class);
				ActivityDetailActivity.this.startActivity(intent5);
				break;
			case R.id.alarm_clock_layout:
				Intent intent6 = new Intent(mContext, AlarmClockActivity.class);
				ActivityDetailActivity.this.startActivity(intent6);
				break;
				case R.id.setting_layout:
					
					Intent intent8 = new Intent(mContext, SettingActivity.class);
					ActivityDetailActivity.this.startActivity(intent8);
					break;

			default:
				break;
			}
		}
	};

	//监听蓝牙服务的广播
	private final BroadcastReceiver UARTStatusChangeReceiver = new BroadcastReceiver() {
		// Among the handled actions, only service discovery acts: it enables TX notifications and
		// marks the link as connected when that call succeeds.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE")) { // 数据可用

			} else if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED")) { // 服务发现
				if (mService.enableTXNotification()) {
					mBtConnectStatus = true;
				}
			} else if (action.equals("com.nordicsemi.nrfUART.UPDATE_BATTERY_INFO")) {

			} else if (action.equals("com.nordicsemi.nrfUART.ACTION_DATA_SYNC_COMPLITED")) {

			}
		}
	};

	/**
	 * Gets the UartService instance from the local binder, connects to the saved device address
	 * and, on success, schedules the clock sync and the first render.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			mService = ((UartService.LocalBinder) rawBinder).getService(); //获取Service
			// If the service fails to initialise, finish is requested.
			if (!mService.initialize()) {
				finish();
			}
			// Without a saved address, no connection is attempted and no render is scheduled, so
			// the screen stays at its zeroed state until myReceiver fires.
			String address = SharePreferenceUtil.getDeviceAddress(mContext, "blue_add");
			if (address != null && !address.equals("")) {
				showMessage("正在绑定！");
				if (address != null) {
					boolean is_Success = mService.connect(address);
					if (is_Success) {
						showMessage("绑定成功");
						dbUtils_Sport = DbUtils.create(mContext, "SportInfo");
						try {
							// The clock sync is posted at 2 s and the render at 5 s, so the device
							// gets the time before the stored rows are first drawn at index
							// SYS_DATA.
							dayData = dbUtils_Sport.findAll(DayData.class);
							// 同步时间
							handler.sendEmptyMessageDelayed(SYS_TIME, 2000);
							// 显示数据
							handler.sendEmptyMessageDelayed(SYS_DATA, 5000);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}

		// Clearing the reference makes the handler skip clock syncs and onDestroy skip its
		// cleanup.
		public void onServiceDisconnected(ComponentName classname) {
			mService = null;
		}
	};

	/**
	 * The status receiver is registered before binding, so broadcasts sent by the service after it
	 * connects can reach this activity.
	 */
	private void service_init() {
		LocalBroadcastManager.getInstance(this).registerReceiver(UARTStatusChangeReceiver, makeGattUpdateIntentFilter());
		Intent bindIntent = new Intent(this, UartService.class);
		bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * These action strings must match what UartService broadcasts; the status receiver acts only
	 * on the service-discovered action from this list.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
		intentFilter.addAction("com.nordicsemi.nrfUART.RSSI_DATA");

		return intentFilter;
	}

	/**
	 * @param deviceAddress
	 * 保存蓝牙地址
	 */
	public void saveDeviceAddress(String deviceAddress) {
		// Stores the address under "blue_add", the key that the service connection reads on the
		// next bind to choose which device to connect to.
		SharePreferenceUtil.setDeviceAddress(mContext, deviceAddress, "blue_add");
	}

	private void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered and the service unbound only when a service is bound.
		if (mService != null) {
			unregisterReceiver(myReceiver);
			unbindService(mServiceConnection);
		}

		super.onDestroy();
	}

	/**
	 * Runs on every return to the screen: it registers the sport-update receiver and reloads the
	 * user so that avatar changes made elsewhere are shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// 广播监听大数据的变化
			IntentFilter filter = new IntentFilter();
			filter.addAction(CommonUtil.Broad_Sport_Update);
			registerReceiver(myReceiver, filter);

			// The nickname is re-read into the field, but the menu's name text is set only in
			// initSlidingMenu.
			dbUtils = DbUtils.create(mContext, "user");
			userbean = dbUtils.findAll(UserBean.class);
			if (userbean != null && userbean.size() >= 1) {
				user_Head_Img = userbean.get(0).getUser_head_img();
				LoadImageUtils.Load_Image(mContext, NetConfig.Show_Img_Url + user_Head_Img, viewFind.head_image);
				user_NickName = userbean.get(0).getUser_nikename();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays the second half of the left slide: after 300 ms it posts message 1 to handler2, which
	 * starts the left2 animation on the main thread.
	 */
	class left extends Thread {
		// 子线程调用该方法
		public void run() {
			super.run();
			Message message = new Message();
			message.what = 1;
			handler2.sendMessageDelayed(message, 300);
		}
	}
	/**
	 * Starts the second animation on the main thread for the thread classes; what 1 plays left2
	 * and what 2 plays right2.
	 */
	Handler handler2 = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				Animation animation = AnimationUtils.loadAnimation(ActivityDetailActivity.this, R.anim.left2);
				detail_rl_center.startAnimation(animation);
			}else if(msg.what == 2){
				Animation animations = AnimationUtils.loadAnimation(ActivityDetailActivity.this, R.anim.right2);
				detail_rl_center.startAnimation(animations);
			}

		};
	};

	/**
	 * The mirror of left: it posts message 2 so handler2 plays right2 300 ms later.
	 */
	class right extends Thread {
		// 子线程调用该方法
		public void run() {
			super.run();
			Message message = new Message();
			message.what = 2;
			handler2.sendMessageDelayed(message, 300);
		};
	}

	/**
	 * Splits a minute count into hours and minutes without zero-padding; for example, 5 gives
	 * "00h:5m" and 125 gives hour 2 and min 5, or "2h:5m".
	 */
	private void getSportTime(long time) {
		if (time == 0) {
			active_duration_num.setText("00h:00m");
		}
		if (time < 60) {
			min = time;
			active_duration_num.setText("00h:" + min + "m");
		} else {
			hour = time / 60;
			min = time - hour * 60;
			active_duration_num.setText(hour + "h:" + min + "m");
		}
	}

	/**
	 * Written only by getSportTime and kept between calls.
	 */
	private long hour;
	private long min;
	private float pressX;
	private float pressY;
	private float moveY;
	private float moveX;
}
