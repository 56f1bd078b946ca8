/*
 * Shows one night's sleep record at a time: a ring with the total and its share of a 480-minute
 * span, four detail figures, and a chart of sleep segments, with a left sliding menu that opens
 * other screens. On creation it reads the stored user and sleep rows. If no sleep rows exist, it
 * posts the user id to the history service, rebuilds the local table from the reply and redraws.
 * SYS_DATA is the shared index into sleepDatas that the arrows move, and records are drawn through
 * handler. Each message's code is the index it was sent for, so a delayed message for an index
 * that has since changed is dropped. A broadcast, received only between onResume and onPause,
 * reloads the table and redraws.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.SleepData;
import com.example.bluetoothproject.bean.SleepShowData;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.CommonUtil;
import com.example.bluetoothproject.util.JsonResultInterface;
import com.example.bluetoothproject.util.JsonResultToList;
import com.example.bluetoothproject.util.LoadImageUtils;
import com.example.bluetoothproject.util.TimeUtils;
import com.example.bluetoothproject.util.XDbutils;
import com.example.bluetoothproject.view.CircleBarNight;
import com.example.bluetoothproject.view.GuangGaoLayout;
import com.example.bluetoothproject.view.SleepChartView;
import com.example.bluetoothproject.net.NetConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads no intent extras; its content comes from the local databases, the history request and the
 * update broadcast.
 */
public class ActivityPageNightActivity extends Activity {

	/**
	 * These annotated fields are filled by ViewUtils.inject in onCreate and stay null until that
	 * call, so nothing may touch them earlier.
	 */
	@ViewInject(R.id.synchronization_time)
	private TextView synchronization_time;

	@ViewInject(R.id.aim_num)
	private TextView aim_num;
	
	@ViewInject(R.id.current_time)
	private TextView current_time;

	@ViewInject(R.id.aaa)   //广告栏
	private GuangGaoLayout adLayout;

	/**
	 * Ring that takes a text, a percentage through setBFText and a progress on a 0 to 360 scale,
	 * then animates on startCustomAnimation.
	 */
	@ViewInject(R.id.circleview)   // 绘制饼图
	private CircleBarNight circleBar;

	@ViewInject(R.id.relayout)
	private RelativeLayout relayout;

	@ViewInject(R.id.relayout2)
	private RelativeLayout relayout2;

	@ViewInject(R.id.relayout3)
	private RelativeLayout relayout3;

	@ViewInject(R.id.share_image)
	private ImageView share_image;

	@ViewInject(R.id.run_image)
	private ImageView run_image;

	@ViewInject(R.id.sleeping_image)
	private ImageView sleeping_image;

	@ViewInject(R.id.menu_image)
	private ImageView menu_image;

	/**
	 * Panel that slides out and back when the arrows move between records.
	 */
	@ViewInject(R.id.detail_rl_center)
	private RelativeLayout detail_rl_center;

	@ViewInject(R.id.detail_imageview_left)
	private ImageView detail_imageview_left;

	@ViewInject(R.id.detail_imageview_right)
	private ImageView detail_imageview_right;

	@ViewInject(R.id.start_sleeping_layout)
	private RelativeLayout start_sleeping_layout;
	
	@ViewInject(R.id.start_sleeping_num)
	private TextView start_sleeping_num;
	
	@ViewInject(R.id.deep_sleep_layout)
	private RelativeLayout deep_sleep_layout;
	
	@ViewInject(R.id.deep_sleep_num)
	private TextView deep_sleep_num;
	
	@ViewInject(R.id.shallow_sleep_layout)
	private RelativeLayout shallow_sleep_layout;
	
	@ViewInject(R.id.shallow_sleep_num)
	private TextView shallow_sleep_num;
	
	@ViewInject(R.id.end_sleep_layout)
	private RelativeLayout end_sleep_layout;
	
	@ViewInject(R.id.end_sleep_num)
	private TextView end_sleep_num;
	
	// 侧拉菜单的View
	private View view;

	private int type = 1;

	// Sleep 数据列表
	private List<SleepData> sleepDatas;
	
	/**
	 * The activity itself, used for intents, database creation and inflation.
	 */
	private Context mContext;
	
	/**
	 * Only the first row is read, for the id, the head image path and the nickname.
	 */
	private List<UserBean> userbean = new ArrayList<UserBean>();
	
	/**
	 * Sent as user_id in the history request; it stays null if no user row could be read.
	 */
	private String User_id = null;
	
	/**
	 * Two separate xUtils databases named "user" and "SleepInfo"; dbUtils_Sleep is reused by the
	 * receiver and the history callback.
	 */
	private DbUtils dbUtils;
	private DbUtils dbUtils_Sleep;
	
	private String user_Head_Img;
	private String user_NickName;
	
	private int Sleep_Count = 0;
	
	private String Sleep_Total;
	
	// 当前显示的 Sleep 数据索引
	private int SYS_DATA = 0;
	
	private List<SleepShowData> dataDetails = new ArrayList<SleepShowData>();
	
	/**
	 * Order matters: the window feature must be requested before setContentView, injection needs
	 * the inflated layout, and initClick must load userbean before initSlidingMenu reads it for
	 * the menu header.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_page_two_layout);
		ViewUtils.inject(this);
		mContext = ActivityPageNightActivity.this;
		MyActivityManager.getInstance().addActivity(ActivityPageNightActivity.this);
		initView();
		initClick();
		initSlidingMenu();
	}

	/**
	 * Starts the ring at zero and shows the current date until a record is drawn; handleMessage
	 * later replaces the date with the record's own.
	 */
	private void initView() {
		circleBar.setProgress(0, 1);
		circleBar.setText("0");
		circleBar.startCustomAnimation();
		//获取当前系统时间
		current_time.setText(TimeUtils.getCurrentDate());
	}
	
	/**
	 * Besides wiring clicks, this loads the user and sleep rows. The listener field is already set
	 * here because instance initialisers run before onCreate.
	 */
	private void initClick() {
		menu_image.setOnClickListener(listener);
		share_image.setOnClickListener(listener);
		start_sleeping_layout.setOnClickListener(listener);
		deep_sleep_layout.setOnClickListener(listener);
		shallow_sleep_layout.setOnClickListener(listener);
		end_sleep_layout.setOnClickListener(listener);
		relayout.setOnClickListener(listener);
		run_image.setOnClickListener(listener);
		relayout2.setOnClickListener(listener);
		relayout3.setOnClickListener(listener);
		sleeping_image.setOnClickListener(listener);
		detail_imageview_left.setOnClickListener(listener);
		detail_imageview_right.setOnClickListener(listener);
		// If no user row can be read, the exception lands in the catch below and the sleep query
		// is skipped, leaving sleepDatas null and the screen in its zero state.
		try {
			// 查询用户信息
			dbUtils = DbUtils.create(mContext, "user");
			dbUtils_Sleep = DbUtils.create(mContext, "SleepInfo");
			userbean = dbUtils.findAll(UserBean.class);
			User_id = userbean.get(0).getId();
			sleepDatas = dbUtils_Sleep.findAll(SleepData.class);
			// An empty table triggers the server request, whose callback fills sleepDatas and
			// redraws later on its own.
			if(sleepDatas==null||sleepDatas.isEmpty()){
				getHistorySleepData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Shared by the main screen and every sliding-menu row; homepage_layout and
	 * missing_call_notice_layout have no case and reach default, doing nothing.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_image:
				// mSlidingMenu is created in initSlidingMenu during onCreate, before any click can
				// arrive.
				mSlidingMenu.toggle();
				break;
			
			//分享打开分享页面
			case R.id.share_image:
				Intent intent = new Intent(mContext, ShareSleepingActivity.class);
				// Opens the share screen only when a record exists at the current index; otherwise
				// the tap is ignored.
				if( sleepDatas != null && sleepDatas.size()>SYS_DATA){
					SleepData sleepData = sleepDatas.get(SYS_DATA);
					intent.putExtra("Sleep", sleepData);
					startActivity(intent);
				}
				break;
				
			//左箭头
			case R.id.detail_imageview_left:
				// Steps the index down by one, never below zero. The slide-out animation starts
				// now, the left thread posts the slide-back 300 ms later, and the redraw for the
				// new index follows at 500 ms.
				if(sleepDatas != null && SYS_DATA!=0){
					if( sleepDatas.size()>=SYS_DATA && SYS_DATA>0){
						SYS_DATA --;
						Animation animation = AnimationUtils.loadAnimation(ActivityPageNightActivity.this, R.anim.left1); // 左右晃动
						detail_rl_center.startAnimation(animation); // 给指定控件设置动画
						left thread_left =new left();
						thread_left.start();
						handler.sendEmptyMessageDelayed(SYS_DATA, 500);
					}
				}
				break;
				
			//右箭头
			case R.id.detail_imageview_right:
				// The index is capped at 7, so at most eight records can be browsed. Example: with
				// three records at index 2, the index becomes 3, fails the size check and is set
				// back to 2 with no animation or redraw.
				if(sleepDatas != null && SYS_DATA!=7 && SYS_DATA!=sleepDatas.size()){
					SYS_DATA ++ ;
					if( sleepDatas.size()>SYS_DATA && SYS_DATA>=0){
						Animation animation = AnimationUtils.loadAnimation(ActivityPageNightActivity.this, R.anim.right1);
						detail_rl_center.startAnimation(animation); // 给指定控件设置动画
						right thread_right =new right();
						thread_right.start();
						handler.sendEmptyMessageDelayed(SYS_DATA, 500);
					}else{
						SYS_DATA =sleepDatas.size()-1;
					}
				}
				break;
				
			// 跳转到运动详请页面
			case R.id.relayout:
				// The activity panel and the run icon open the same detail screen.
				Intent intent_run = new Intent(mContext, ActivityDetailActivity.class);
				startActivity(intent_run);
				break;

			// 运动
			case R.id.run_image:
				Intent intent_running = new Intent(mContext, ActivityDetailActivity.class);
				startActivity(intent_running);
				break;

			// 侧拉菜单中的按键部分
			case R.id.myInfo_layout: // 我的资料
				Intent myInfoIntent = new Intent(mContext, MyInforMationActivity.class);
				startActivity(myInfoIntent);
				break;

			case R.id.health_indicators_layout: // 健康指标定义
				Intent healthIntent = new Intent(mContext, HealthIndicatorsActivity.class);
				startActivity(healthIntent);
				break;

			case R.id.tendency_chart_layout: // 趋势图
				Intent tendencyIntent = new Intent(mContext, TendencyChartActivity.class);
				startActivity(tendencyIntent);
				break;

			case R.id.my_friends_layout: // 我的好友
				Intent friendsIntent = new Intent(mContext, MyFriendsActivity.class);
				startActivity(friendsIntent);
				break;

			case R.id.alarm_clock_layout: // 闹钟
				Intent alarmIntent = new Intent(mContext, AlarmClockActivity.class);
				startActivity(alarmIntent);
				break;

			case R.id.setting_layout: // 设置
				Intent settingIntent = new Intent(mContext, SettingActivity.class);
				startActivity(settingIntent);
				break;

			default:
				break;
			}
		}
	};
	

	/**
	 * Draws the record at SYS_DATA on the main thread. A message whose code no longer equals
	 * SYS_DATA, or an index past the list end, is ignored, so stale delayed redraws after quick
	 * arrow taps do nothing.
	 */
	Handler handler = new Handler(){
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			//加载展示Sleep数据
			if(msg.what==SYS_DATA && sleepDatas!=null && SYS_DATA<sleepDatas.size() ){
				String total_time;
				//更新Sleep数据
				aim_num.setText("目标：10h");
				//获取系统时间
				String Sys_Date = TimeUtils.getYearDate();
				// Hides the date line when the string from TimeUtils.getYearDate contains the
				// record's date; otherwise shows the record's date.
				String Current_Date = sleepDatas.get(SYS_DATA).getSleep_time();
				if( Sys_Date.contains(Current_Date)){
					current_time.setVisibility(View.GONE);
				}else{
					current_time.setVisibility(View.VISIBLE);
				}
				current_time.setText(Current_Date);
				start_sleeping_num.setText(sleepDatas.get(SYS_DATA).getSleep_start()); 
				deep_sleep_num.setText(sleepDatas.get(SYS_DATA).getSleep_sd()); 
				shallow_sleep_num.setText(sleepDatas.get(SYS_DATA).getSleep_qd());
				end_sleep_num.setText(sleepDatas.get(SYS_DATA).getSleep_end());
				Sleep_Total = sleepDatas.get(SYS_DATA).getSleep_total();
				String Sleep_Data = sleepDatas.get(SYS_DATA).getSleep_data();
				Log.e("TAGG", sleepDatas.get(SYS_DATA).toString());
				Log.e("TAGG!", Sleep_Data.toString());
				JSONArray jsonArray;
				try {
					// The record's segment data is a JSON array of objects whose hour, minute,
					// mode, duration and offset are read as strings; duration and offset are
					// parsed into numbers and wrapped in SleepShowData.
					jsonArray = new JSONArray(Sleep_Data);
					List<SleepShowData> sleepShowDatas = new ArrayList<SleepShowData>();
					try {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String hour = jsonObject.getString("hour");
							String minute = jsonObject.getString("minute");
							String mode = jsonObject.getString("mode");
								int Dura = Integer.valueOf(jsonObject.getString("duration"));
								long Ofset = Long.valueOf(jsonObject.getString("offset"));
								SleepShowData sleepShowData = new SleepShowData(hour,minute,mode,Ofset,Dura);
								sleepShowDatas.add(sleepShowData);
					}
						Log.e("TAG2222", sleepShowDatas.toString());
						if(dataDetails.size()>0){
							dataDetails.clear();
						}
						Sleep_Count   =0;
						//总睡眠时间
						total_time = sleepDatas.get(SYS_DATA).getSleep_total();
						int total_m = 0;
						int total_Bf = 0;
						// A failure while parsing the total is swallowed here, leaving the ring as
						// last set, and the chart is still built.
						try {
							// 圆形进度条显示进度
							circleBar.setText(total_time);
							// Example: "7h:30m" is shown as is, then becomes "7:30", so 450
							// minutes; 450 / 4.80 = 93.75, truncated to 93 percent; 93 * 3.60 =
							// 334.8, so progress 334 of 360.
							if( total_time.contains("h")){
								total_time = total_time.replace(" ", "");
								total_time = total_time.replace("h", "");
								total_time = total_time.replace("m", "");
								String[] total_T = total_time.split(":");
								total_m = Integer.parseInt(total_T[0])*60 + Integer.valueOf(total_T[1]);
								total_Bf = (int) (total_m / 4.80);
								circleBar.setBFText(total_Bf);
								double circle_BF = total_Bf*3.60 ;
								circleBar.setProgress((int)circle_BF, 1);
								circleBar.startCustomAnimation();
							}else{
								circleBar.setText("00h:00m");
								circleBar.setBFText(0);
								circleBar.setProgress(0, 1);
								circleBar.startCustomAnimation();
							}
						
						} catch (Exception e) {
						
						}

						int hour_time = 0;
						String hour = null;

						//实际入睡时间
						String start_fact = sleepDatas.get(SYS_DATA).getSleep_start();
						//实际起床时间
						String end_fact = sleepDatas.get(SYS_DATA).getSleep_end();
				
						// Only strings containing "h" are stripped; others must already be in H:MM
						// form, or parseInt below throws.
						if(start_fact.contains("h")){
							start_fact = start_fact.replace(" ", "");
							start_fact = start_fact.replace("h", "");
							start_fact = start_fact.replace("m", "");
						}
						if(end_fact.contains("h")){
							end_fact = end_fact.replace(" ", "");
							end_fact = end_fact.replace("h", "");
							end_fact = end_fact.replace("m", "");	
						} 
				
						String[] start_fact_s = start_fact.split(":");
						String[] end_fact_s = end_fact.split(":");
				
						int start_fact_value = Integer.parseInt(start_fact_s[0]);
						int start_fact_value_end = Integer.parseInt(start_fact_s[1]);
						int end_fact_value = Integer.parseInt(end_fact_s[0]);
						int end_fact_value_end = Integer.parseInt(end_fact_s[1]);
				
				
						// Minutes between actual sleep start and wake time, used as the chart's x
						// range. When the start hour is later than the wake hour, the span crosses
						// midnight. Example: 23:30 to 07:15 gives (24-23)*60-30 = 30, plus 7*60+15
						// = 435, so 465 minutes. A start after midnight, such as 01:00, is counted
						// within the same day.
						int fact_num = 0;
						if( start_fact_value>end_fact_value){
							int start_num = (24-start_fact_value)*60 - start_fact_value_end;
							fact_num = start_num + end_fact_value*60 + end_fact_value_end;
						}else{
							// Same-day case: the whole-hour difference is adjusted by the minute
							// difference. Example: 01:40 to 07:15 gives 360, minus 25, so 335
							// minutes.
							int Cha_hour_time = (end_fact_value - start_fact_value)*60;
							if(start_fact_value_end > end_fact_value_end){
								int Cha_min_time = start_fact_value_end - end_fact_value_end;
								Cha_hour_time = Cha_hour_time - Cha_min_time;
							}
							if(start_fact_value_end < end_fact_value_end){
								int Cha_min_time = end_fact_value_end - start_fact_value_end ;
								Cha_hour_time = Cha_hour_time + Cha_min_time;
							}
							fact_num = Cha_hour_time;
						}
						
						String[] xWeeks; //x 轴数据坐标
						xWeeks = new String[]{"22h","23h","24h","01h", "02h", "03h", "04h", "05h" , "06h", "07h" ,"08h"};
						if (hour_time != 0) {
							if ( hour.equals("20")) {
								xWeeks = new String[]{"20h","21h","22h","23h", "00h", "01h", "02h", "03h" , "04h", "05h" ,"06h"};
							}
							if ( hour.equals("21")) {
								xWeeks = new String[]{"21h","22h","23h","00h", "01h", "02h", "03h", "04h" , "05h", "06h" ,"07h"};
							}
							if ( hour.equals("22")) {
								xWeeks = new String[]{"22h","23h","00h","01h", "02h", "03h", "04h", "05h" , "06h", "07h" ,"08h"};
							}
							if ( hour.equals("23")) {
								xWeeks = new String[]{"23h","00h","01h","02h", "03h", "04h", "05h", "06h" , "07h", "08h" ,"09h"};
							}
							if ( hour.equals("0") ) {
								xWeeks = new String[]{"00h","01h","02h","03h", "04h", "05h", "06h", "07h" , "08h", "09h" ,"10h"};
							}
							if ( hour.equals("00") ) {
								xWeeks = new String[]{"00h","01h","02h","03h", "04h", "05h", "06h", "07h" , "08h", "09h" ,"10h"};
							}
							if ( hour.equals("6")) {
								xWeeks = new String[]{"6h","7h","8h","9h", "10h", "11h", "12h", "13h" , "14h", "15h" ,"16h"};
							}
							if ( hour.equals("7")) {
								xWeeks = new String[]{"7h","8h","9h","10h", "11h", "12h", "13h", "14h" , "15h", "16h" ,"17h"};
							}
							if ( hour.equals("8") ) {
								xWeeks = new String[]{"8h","9h","10h","11h", "12h", "13h", "14h", "15h" , "16h", "17h" ,"18h"};
							}
							if ( hour.equals("12")) {
								xWeeks = new String[]{"12h","13h","14h","15h", "16h", "17h", "18h", "19h" , "20h", "21h" ,"22h"};
							}
							if ( hour.equals("13")) {
								xWeeks = new String[]{"13h","14h","15h","16h", "17h", "18h", "19h", "20h" , "21h", "22h" ,"23h"};
							}
						}
						Log.e("====tag", fact_num+",,"+total_m);
				
						// The chart labels use the raw start and end strings, not the stripped
						// ones.
						String start_time = sleepDatas.get(SYS_DATA).getSleep_start();
						String end_time = sleepDatas.get(SYS_DATA).getSleep_end();
						updateChartView(sleepShowDatas, fact_num, start_time,end_time);
					} catch (JSONException e) {
							e.printStackTrace();
						}
				} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		};
	};

	/**
	 * Sets the SleepChartView's x range, its two end labels and its segments, then invalidates it
	 * to redraw. Example: with segments and a span of 465 minutes the axis runs from 0 to 465,
	 * labelled with the record's start and end.
	 */
	public void updateChartView(List<SleepShowData> sleepShowDatas ,int total ,String start_time ,String end_time)
	{
		String[] labels = new String[2];
		Log.e("====", ",,,,"+sleepShowDatas.toString());
		// The fallback is chosen for null and whenever the list's string form lacks "offset"; an
		// empty ArrayList prints "[]", so no segments gives cleared items with fixed 22:00 and
		// 08:00 labels over 480 minutes.
		if( sleepShowDatas==null || !sleepShowDatas.toString().contains("offset")){
			if( sleepShowDatas!=null){
				histogramSleepNearView.setItems(null);
			}
			labels[0] = "22:00";
			labels[1] = "08:00";
			histogramSleepNearView.setxMax(480);
			histogramSleepNearView.setxMin(0);
			histogramSleepNearView.setxLables(Arrays.asList(labels));
			histogramSleepNearView.invalidate();
		}else{
			if( sleepShowDatas!=null){
				labels[0] = start_time;
				labels[1] = end_time;
				histogramSleepNearView.setxLables(Arrays.asList(labels));
				histogramSleepNearView.setxMin(0);
				histogramSleepNearView.setxMax(total);
				histogramSleepNearView.setItems(sleepShowDatas);
				histogramSleepNearView.invalidate();
			}
		}
	}
	
	/**
	 * Filled by the same ViewUtils.inject call in onCreate as the fields above.
	 */
	@ViewInject(R.id.chartview)
	private SleepChartView histogramSleepNearView;


	
	// 侧拉菜单中的View
	private void initSlidingMenu() {
		// Inflated without a parent, then handed to SlidingMenu as its menu view.
		view = LayoutInflater.from(mContext).inflate(R.layout.activity_main_sliding_menu_night, null);
		ViewFind viewfind = new ViewFind();

		viewfind.head_image = (ImageView) view.findViewById(R.id.head_image);
		viewfind.user_name = (TextView) view.findViewById(R.id.user_name);
		
		//Load Image
		if(userbean!=null && userbean.size()>=1){
			user_Head_Img = userbean.get(0).getUser_head_img();
			LoadImageUtils.Load_Image(mContext, NetConfig.Show_Img_Url+user_Head_Img, viewfind.head_image);
			user_NickName= userbean.get(0).getUser_nikename();
			viewfind.user_name.setText(user_NickName);
		}
		

		viewfind.homepage_layout = (RelativeLayout) view.findViewById(R.id.homepage_layout);
		viewfind.myInfo_layout = (RelativeLayout) view.findViewById(R.id.myInfo_layout);
		viewfind.health_indicators_layout = (RelativeLayout) view.findViewById(R.id.health_indicators_layout);
		viewfind.tendency_chart_layout = (RelativeLayout) view.findViewById(R.id.tendency_chart_layout);
		viewfind.my_friends_layout = (RelativeLayout) view.findViewById(R.id.my_friends_layout);
		viewfind.alarm_clock_layout = (RelativeLayout) view.findViewById(R.id.alarm_clock_layout);
		viewfind.missing_call_notice_layout = (RelativeLayout) view.findViewById(R.id.missing_call_notice_layout);
		viewfind.setting_layout = (RelativeLayout) view.findViewById(R.id.setting_layout);
		
	
		viewfind.homepage_layout.setOnClickListener(listener);
		viewfind.myInfo_layout.setOnClickListener(listener);
		viewfind.health_indicators_layout.setOnClickListener(listener);
		viewfind.tendency_chart_layout.setOnClickListener(listener);
		viewfind.my_friends_layout.setOnClickListener(listener);
		viewfind.alarm_clock_layout.setOnClickListener(listener);
		viewfind.missing_call_notice_layout.setOnClickListener(listener);
		viewfind.setting_layout.setOnClickListener(listener);
		

		// The menu opens from the left, is attached to the content area and takes 60% of the
		// display width.
		mSlidingMenu = new SlidingMenu(mContext);
		// 滑动模式可以分为左滑，右滑和全滑
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  //获取宽高
		// Example: a 1080-pixel-wide display gives a 648-pixel menu.
		int wigth = wm.getDefaultDisplay().getWidth();  
		mSlidingMenu.setBehindWidth((int)(wigth * 0.6));//设置SlidingMenu占屏幕的宽度
		mSlidingMenu.setFadeDegree(0.2f);// 设置淡入淡出程度 0.0f-1.0f
		mSlidingMenu.setMenu(view);// 设置菜单视图
		// 依附在Activity上
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);// 内容区域有效
		// With TOUCHMODE_NONE the content cannot be swiped, so the menu opens only through
		// menu_image.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);// 设置手势模式
	}

	// 侧拉菜单中的类
	class ViewFind {
		/**
		 * Holder for the menu views, used only as a local inside initSlidingMenu.
		 */
		private ImageView head_image;

		private TextView user_name;

		private RelativeLayout homepage_layout; // 首页

		private RelativeLayout myInfo_layout; // 我的资料
		private RelativeLayout health_indicators_layout; // 健康指标定义
		private RelativeLayout tendency_chart_layout; // 趋势图
		private RelativeLayout my_friends_layout; // 我的好友
		private RelativeLayout alarm_clock_layout; // 闹钟
		private RelativeLayout missing_call_notice_layout; // 未接来电
		private RelativeLayout setting_layout; // 设置
	}

	private SlidingMenu mSlidingMenu;

	/**
	 * The receiver registered here is removed in onPause, so update broadcasts are handled only
	 * while this screen is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 注册睡眠数据更新广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(CommonUtil.Broad_Sleep_Update);
		registerReceiver(myReceiver, filter);
		// Triggers a refresh for the current index. It draws only if sleepDatas has already been
		// loaded on opening, by the broadcast or by the history request.
		handler.sendEmptyMessageDelayed(SYS_DATA, 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must pair with the registration in onResume, because unregistering a receiver that is
		// not registered throws.
		unregisterReceiver(myReceiver);
	}
	
	// 接收睡眠数据更新广播
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		// Senders must include a Flag extra; it is compared with "Update", and other values are
		// ignored.
		@Override
		public void onReceive(Context context, Intent intent) {
			String flag = intent.getStringExtra("Flag");
			if (flag.equals("Update")) {
				//更新Sleep数据
				try {
					// Reloads the whole table and sets the ring directly, then asks handler to
					// redraw the rest for the current index.
					dbUtils_Sleep = DbUtils.create(mContext, "SleepInfo");
					//查询睡眠数据
					 sleepDatas = dbUtils_Sleep.findAll(SleepData.class);
					 if(sleepDatas == null || sleepDatas.isEmpty()){
						 getHistorySleepData();
					 }
					String total_time = sleepDatas.get(SYS_DATA).getSleep_total();
					
					circleBar.setText(total_time);
					// Same percentage and degree maths as handleMessage, spaces stripped first.
					if( total_time.contains("h")){
						total_time = total_time.replace(" ", "");
						total_time = total_time.replace("h", "");
						total_time = total_time.replace("m", "");
						String[] total_T = total_time.split(":");
						int total_m = Integer.parseInt(total_T[0])*60 + Integer.valueOf(total_T[1]);
						int total_Bf = (int) (total_m / 4.80);
						circleBar.setBFText(total_Bf);
						double circle_BF = total_Bf*3.60 ;
						circleBar.setProgress((int)circle_BF, 1);
						circleBar.startCustomAnimation();
					}else{
						circleBar.setText("00h:00m");
						circleBar.setBFText(0);
						circleBar.setProgress(0, 1);
						circleBar.startCustomAnimation();
					}
					// Sent without delay, with a code equal to the index, so handleMessage accepts
					// it.
					handler.sendEmptyMessage(SYS_DATA);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	};
	
	
	/**
	 * Posts the user id to the history endpoint. A failure is ignored and the screen stays as it
	 * is. On success, "&quot;" entities are removed from the reply before parsing, and any code
	 * other than "0" replaces the local sleep table with the returned records, re-reads it and
	 * schedules a redraw.
	 */
	private void getHistorySleepData(){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id",User_id);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.getHistorySleepUrl,params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if(result.contains("&quot;")){
							result=result.replace("&quot;","");
						}
						JsonResultToList.getMySleepSportInfo(result,new JsonResultInterface.HostorySleepData() {
							@Override
							public void getHisSportResult(List<SleepData> sleepData ,String code) {
								try {
									if(!code.equals("0")){
										//删除之前的睡眠数据
										dbUtils_Sleep.dropTable(SleepData.class);
										for(int i=0;i<sleepData.size();i++){
											SleepData sleepDat = sleepData.get(i);
											//将数据保存到数据库
											XDbutils.saveSleepInfoToDB(dbUtils_Sleep, sleepDat);
										}
										 sleepDatas = dbUtils_Sleep.findAll(SleepData.class);
										 handler.sendEmptyMessageDelayed(SYS_DATA, 500);
									}
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
	}
	
	/**
	 *往左移动的线程
	 *
	 */
	class left extends Thread{
		/**
		 * The thread does no work itself; it only posts code 1 to handler2 after 300 ms, so the
		 * second half of the slide plays on the main thread.
		 */
		public void run() {
			super.run();
			Message message=new Message();
			message.what=1;
			handler2.sendMessageDelayed(message, 300);
		};
	};
	
	/**
	 *往右移动的线程
	 *
	 */
	class right extends Thread{
		/**
		 * Same as left, but posts code 2.
		 */
		public void run() {
			super.run();
			Message message=new Message();
			message.what=2;
			handler2.sendMessageDelayed(message, 300);
		};
	};
	
	/**
	 * 
	 * 处理左右箭头的动画
	 * 
	 */
	Handler handler2 =new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what==1) {
				Animation animation = AnimationUtils.loadAnimation(ActivityPageNightActivity.this, R.anim.left2); // 设置Xml动画
				detail_rl_center.startAnimation(animation); // 给指定控件设置动画
			}else if(msg.what==2){
				Animation animation = AnimationUtils.loadAnimation(ActivityPageNightActivity.this, R.anim.right2);
				detail_rl_center.startAnimation(animation); // 给指定控件设置动画
			}
		};
	};
	
}
