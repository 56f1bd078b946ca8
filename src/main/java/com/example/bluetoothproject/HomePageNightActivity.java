/*
 * Shows one night's sleep record at a time: a ring with total sleep time and a percentage, the
 * start, deep, shallow and end figures, and an hourly bar chart, with a left sliding menu that
 * opens other screens. Records come from the local SleepInfo database. When that database is
 * empty, they are fetched from the server by the first stored user's id, saved, and reloaded.
 * SYS_DATA is the index of the shown record, and posting a message whose what equals SYS_DATA to
 * handler redraws that record; onResume, the arrow buttons, the download callback and the
 * Broad_Sleep_Update receiver all redraw this way. The receiver is live only between onResume and
 * onPause.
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
import com.example.bluetoothproject.view.HistogramSleepNearView;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 睡眠记录主界面
 */
public class HomePageNightActivity extends Activity {
	/**
	 * Built in initSlidingMenu; opened and closed only by menu_image, since swiping on the content
	 * is turned off.
	 */
	private SlidingMenu mSlidingMenu;
	private Context mContext;
	private View view;
	@ViewInject(R.id.menu_image)
	private ImageView menu_image;
	@ViewInject(R.id.circleview)
	private CircleBarNight circleBar;
	@ViewInject(R.id.share_image)
	private ImageView share_image;
	@ViewInject(R.id.start_sleeping_layout)
	private RelativeLayout start_sleeping_layout;
	@ViewInject(R.id.deep_sleep_layout)
	private RelativeLayout deep_sleep_layout;
	@ViewInject(R.id.shallow_sleep_layout)
	private RelativeLayout shallow_sleep_layout;
	@ViewInject(R.id.end_sleep_layout)
	private RelativeLayout end_sleep_layout;
	
	@ViewInject(R.id.current_time)//当前日期
	private TextView current_time;
	@ViewInject(R.id.start_sleeping_num)//到床时间
	private TextView start_sleeping_num;
	@ViewInject(R.id.deep_sleep_num)//深度睡眠时间
	private TextView deep_sleep_num;
	@ViewInject(R.id.shallow_sleep_num)//浅度睡眠时间
	private TextView shallow_sleep_num;
	@ViewInject(R.id.end_sleep_num)//起床时间
	private TextView end_sleep_num;
	
	@ViewInject(R.id.synchronization_time)//同步时间
	private TextView synchronization_time;
	
	@ViewInject(R.id.sleeping_image)
	private ImageView sleeping_image;
	private int type = 1;
	
	private DbUtils dbUtils;
	/**
	 * Rows of the "user" database; only the first row is read, for the id, head image and
	 * nickname.
	 */
	private List<UserBean> userbean = new ArrayList<UserBean>();
	private String user_Head_Img,user_NickName;
	
	@ViewInject(R.id.relayout)
	private RelativeLayout relayout;
	@ViewInject(R.id.run_image)
	private ImageView run_image;
	@ViewInject(R.id.relayout2)
	private RelativeLayout relayout2;
	@ViewInject(R.id.relayout3)
	private RelativeLayout relayout3;	
	@ViewInject(R.id.detail_imageview_left)
	private ImageView detail_imageview_left;
	@ViewInject(R.id.aim_num)
	private TextView aim_num;
	@ViewInject(R.id.detail_imageview_right)
	private ImageView detail_imageview_right;
	@ViewInject(R.id.detail_rl_center)
	private RelativeLayout detail_rl_center;
	@ViewInject(R.id.aaa)
	private GuangGaoLayout adLayout;
	@ViewInject(R.id.chartview)
	private HistogramSleepNearView histogramSleepNearView;
	
	/**
	 * Id of the first stored user, sent as user_id when fetching history; stays null if no user
	 * row could be loaded.
	 */
	private String User_id = null;
	/**
	 * Reset and recounted on every redraw: the number of filled hourly entries whose mode is 2 or
	 * 3.
	 */
	private int Sleep_Count = 0;//统计睡眠次数
	/**
	 * Index into sleepDatas of the record on screen, starting at 0. It is also the what of redraw
	 * messages, and handler acts only on a message whose what equals the current value, so a
	 * delayed redraw sent before the index changed is dropped.
	 */
	private int SYS_DATA = 0;
	/**
	 * Filled hourly list built from the current record's Sleep_Data; cleared and rebuilt on every
	 * redraw so bars from another record never remain.
	 */
	private List<SleepShowData> dataDetails = new ArrayList<SleepShowData>();//新的集合
	
	/**
	 * All SleepData rows of the SleepInfo database in the order findAll returns them; null or
	 * empty until loaded.
	 */
	private List<SleepData> sleepDatas;
	private DbUtils dbUtils_Sleep;
	private String Sleep_Total;//睡眠总时长
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_page_two_layout);
		// Fills the @ViewInject fields from the layout; initView and initClick use those fields,
		// so this call has to come first.
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		initView();
		// initClick loads userbean, and initSlidingMenu reads it for the menu header, so this
		// order matters.
		initClick();
		initSlidingMenu();
	}
	/**
	 * 初始化View
	 */
	private void initView(){
		// Shows an empty ring until the first redraw message fills it in.
		circleBar.setProgress(0.0F, 1);
		circleBar.setText("0");
		circleBar.startCustomAnimation();
		current_time.setText(TimeUtils.getCurrentDate());
	}
	/**
	 * 监听事件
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
		
		try {
			// dbUtils_Sleep opened here is shared with the download callback; the receiver reopens
			// it.
			dbUtils = DbUtils.create(mContext, "user");
			dbUtils_Sleep = DbUtils.create(mContext, "SleepInfo");
			
			userbean = dbUtils.findAll(UserBean.class);
			// The first stored user is taken as the current one; an empty or missing user table
			// throws here, the exception is caught below, and User_id and sleepDatas stay unset.
			User_id = userbean.get(0).getId();
			sleepDatas = dbUtils_Sleep.findAll(SleepData.class);
			// Only an empty local store triggers a download; otherwise the stored records are
			// shown as they are.
			if(sleepDatas==null||sleepDatas.isEmpty()){
				getHistorySleepData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 初始化侧拉菜单
	 */
	private void initSlidingMenu() {
		view = LayoutInflater.from(mContext).inflate(R.layout.activity_main_sliding_menu_night, null);
		ViewFind viewfind = new ViewFind();
		
		viewfind.head_image = (ImageView) view.findViewById(R.id.head_image);
		viewfind.user_name = (TextView) view.findViewById(R.id.user_name);//昵称

		// The header stays blank when no user row was loaded.
		if(userbean!=null&&userbean.size()>=1){
			user_Head_Img = userbean.get(0).getUser_head_img();
			// The stored head image value is appended to NetConfig.Show_Img_Url to form the image
			// address.
			LoadImageUtils.Load_Image(mContext, NetConfig.Show_Img_Url + user_Head_Img, viewfind.head_image);
			user_NickName = userbean.get(0).getUser_nikename();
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

		mSlidingMenu = new SlidingMenu(mContext);
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int wigth = wm.getDefaultDisplay().getWidth();
        // The menu takes 60% of the screen width; for example, 1080 px gives 648 px.
        mSlidingMenu.setBehindWidth((int) (wigth * 0.6));// 设置SlidingMenu菜单的宽度
        //设置渐入渐出效果的值
		mSlidingMenu.setFadeDegree(0.2f);
		mSlidingMenu.setMenu(view);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// Swiping on the content does not open the menu; only the toggle from menu_image does.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}
	/**
	 * Holder for the menu views found in initSlidingMenu; it is used only there, to set the user
	 * header and wire the click listeners.
	 */
	class ViewFind{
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
	}
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(CommonUtil.Broad_Sleep_Update);
		// The receiver is registered on every resume and unregistered on every pause.
		registerReceiver(myReceiver, filter);
		
		// Redraws the record at the current index after 500 ms, so the page is refreshed on
		// return; if the index moves within that time, the message is ignored.
		handler.sendEmptyMessageDelayed(SYS_DATA, 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so no updates reach the page while it is
		// paused.
		unregisterReceiver(myReceiver);
	}
	
	/**
	 * 获取历史睡眠数据
	 */
	private void getHistorySleepData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// User_id may be null here when no user row was loaded.
		params.addBodyParameter("user_id", User_id);
		httpUtils
				.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.getHistorySleepUrl,
						params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								// Every &quot; entity is removed from the response before the text
								// is handed to the parser.
								if(result.contains("&quot;")){
									result = result.replace("&quot;", "");
								}		
								JsonResultToList.getMySleepSportInfo(result, new JsonResultInterface.HostorySleepData() {	
									@Override
									public void getHisSportResult(List<SleepData> sleepData,String code) {
										try {
											// A code of "0" leaves the local data untouched; any
											// other code replaces the SleepInfo table with the
											// server list, reloads sleepDatas and schedules a
											// redraw of the current index.
											if(!code.equals("0")){
												// Dropping the table first keeps records saved
												// earlier from sitting beside the downloaded ones.
												dbUtils_Sleep.dropTable(SleepData.class);
												for(int i=0;i<sleepData.size();i++){
													SleepData sleepDat = sleepData.get(i);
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
	 * 监听广播，更新视图
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
			// Only broadcasts whose Flag extra is "Update" are handled; the local store is
			// reopened and reread on each one.
			if (intent.getStringExtra("Flag").equals(
					"Update")) {
				try {
					dbUtils_Sleep = DbUtils.create(mContext, "SleepInfo");
					sleepDatas = dbUtils_Sleep.findAll(SleepData.class);
					// getHistorySleepData runs asynchronously, so when the list is null the next
					// line still dereferences the null or empty list and the exception is caught below.
					if(sleepDatas==null||sleepDatas.isEmpty()){
						getHistorySleepData();
					}
					// SYS_DATA is the index of the record currently shown: the ring is set here
					// and the handler redraws the rest of that page.
					String total_time = sleepDatas.get(SYS_DATA).getSleep_total();

					circleBar.setText(total_time);
					if(total_time.contains("h")){
						String[] total_T = total_time.replace(" ", "").replace("h", "").replace("m", "").split(":");

						int total_m = Integer.parseInt(total_T[0])*60 + Integer.valueOf(total_T[1]);
						// Same conversion as in the handler: minutes / 4.8 gives the percent of an
						// 8-hour night, and times 3.6 gives the degrees of arc. As in the
						// handler, spaces are stripped first.
						int total_Bf = (int)(total_m / 4.8);
						circleBar.setBFText(total_Bf);
						double circle_BF = total_Bf * 3.6;
						circleBar.setProgress((int)circle_BF, 1);
						circleBar.startCustomAnimation();
					}else{
						// Any total without an 'h', such as an empty string, resets the ring to
						// zero.
						circleBar.setText("00h:00m");
						circleBar.setBFText(0);
						circleBar.setProgress(0.0F, 1);
						circleBar.startCustomAnimation();
					}
					// The rest of the page, including the chart, is redrawn by handler for the
					// same index.
					handler.sendEmptyMessage(SYS_DATA);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * 控件的监听事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ids wired in initClick or initSlidingMenu that have no case here, such as
			// homepage_layout or sleeping_image, do nothing when clicked.
			switch (v.getId()) {
			case R.id.menu_image:
				mSlidingMenu.toggle();
				break;
			case R.id.share_image://分享
				Intent intent = new Intent(mContext,ShareSleepingActivity.class);
				// The current record is passed as the Sleep extra; with no record at the current
				// index, nothing opens.
				if(sleepDatas!=null&&sleepDatas.size()>SYS_DATA){
					SleepData sleepData = sleepDatas.get(SYS_DATA);		
					intent.putExtra("Sleep", sleepData);
					startActivity(intent);
				}
				
				break;
				
			case R.id.detail_imageview_left://前按钮
				// Moves one record back toward index 0; at index 0 the button does nothing.
				if(sleepDatas!=null&&(SYS_DATA!=0)&&(sleepDatas.size()>=SYS_DATA)){
					if(SYS_DATA>0){
						SYS_DATA --;
						// left1 plays at once and left2 plays 300 ms later through the left thread
						// and handler2, before the 500 ms redraw shows the new record.
						Animation animation = AnimationUtils.loadAnimation(HomePageNightActivity.this, R.anim.left1);
						detail_rl_center.startAnimation(animation);
						new left().start();
						handler.sendEmptyMessageDelayed(SYS_DATA, 500);
					}
				}
				break;
			case R.id.detail_imageview_right://后按钮
				// Forward movement stops at index 7, so at most eight records can be browsed, and
				// it also stops when the index equals the list size.
				if(sleepDatas!=null&&(SYS_DATA!=7)&&(SYS_DATA!=sleepDatas.size())){
					SYS_DATA ++;
					// Stepping past the last record is undone: with three records at index 2, the
					// index becomes 3, fails this check, and is set back to 2 with no animation or
					// redraw.
					if(sleepDatas.size()>SYS_DATA&&(SYS_DATA>=0)){
						Animation animations = AnimationUtils.loadAnimation(HomePageNightActivity.this, R.anim.right1);
						detail_rl_center.startAnimation(animations);
						new right().start();					
						handler.sendEmptyMessageDelayed(SYS_DATA, 500);
					}else{
						SYS_DATA = (sleepDatas.size()-1);
					}		
				}
				break;
			// relayout and run_image both open ActivityDetailActivity.
			case R.id.relayout:
				Intent intent_run = new Intent(mContext, ActivityDetailActivity.class);
				startActivity(intent_run);
				break;
			case R.id.run_image:
				Intent intent_running = new Intent(mContext, ActivityDetailActivity.class);
				startActivity(intent_running);
				break;
			case R.id.myInfo_layout://个人信息
				Intent intent2 = new Intent(mContext, MyInforMationActivity.class);
				startActivity(intent2);
				break;
			case R.id.health_indicators_layout://健康指标
				Intent intent3 = new Intent(mContext, HealthIndicatorsActivity.class);
				startActivity(intent3);
				break;
			case R.id.tendency_chart_layout://走势图
				Intent intent4 = new Intent(mContext, TendencyChartActivity.class);
				startActivity(intent4);
				break;
			case R.id.my_friends_layout://我的朋友
				Intent intent5 = new Intent(mContext, MyFriendsActivity.class);
				startActivity(intent5);
				break;
			case R.id.alarm_clock_layout://智能闹钟
				Intent intent6 = new Intent(mContext, AlarmClockActivity.class);
				startActivity(intent6);
				break;
			case R.id.setting_layout://设置
				Intent intent8 = new Intent(mContext, SettingActivity.class);
				startActivity(intent8);
				break;
			}
		}
	};
	/**
	 * A thread whose only work is to post message 1 to handler2 after 300 ms; handler2 was created
	 * on the main thread, so the second half of the slide animation runs there.
	 */
	class left extends Thread{
		@Override
			public void run() {
				super.run();
				Message m = new Message();
				m.what = 1;
				handler2.sendMessageDelayed(m, 300);
			}
	}
	/**
	 * Same as left, but it posts message 2 for the second half of the right slide.
	 */
	class right extends Thread{
		@Override
			public void run() {
				super.run();
				Message m = new Message();
				m.what = 2;
				handler2.sendMessageDelayed(m, 300);
			}
	}
	/**
	 * Runs the second animation of a slide on detail_rl_center: what 1 plays left2 and what 2
	 * plays right2.
	 */
	Handler handler2 = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				Animation animation = AnimationUtils.loadAnimation(HomePageNightActivity.this, R.anim.left2);
				detail_rl_center.startAnimation(animation);
			}else if(msg.what==2){
				Animation animations = AnimationUtils.loadAnimation(HomePageNightActivity.this, R.anim.right2);
				detail_rl_center.startAnimation(animations);
			}
		};
	};
	/**
	 * Redraws the page for the record at index SYS_DATA; it does nothing when the records are not
	 * loaded or the index is past the end.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == SYS_DATA) {
				if (sleepDatas==null||sleepDatas.size()<=SYS_DATA) {
					return;
				} else {
					aim_num.setText("目标：10h");
					String Sys_Date = TimeUtils.getYearDate();
					String Current_Date = sleepDatas.get(SYS_DATA).getSleep_time();
					// When the record's sleep_time string appears within TimeUtils.getYearDate(),
					// the date label is hidden; otherwise it shows the record's date.
					if(Sys_Date.contains(Current_Date)){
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
					
					Log.e("TAGG", sleepDatas.toString());
					
					try {
						// Sleep_Data holds a JSON array of objects with string fields hour, minute
						// and mode; if it fails to parse, the text fields above stay updated but
						// the ring and chart are not redrawn.
						JSONArray jsonArray = new JSONArray(Sleep_Data);//自己服务器返回的数据
						List<SleepShowData> sleepShowDatas = new ArrayList<SleepShowData>();
						try {
							// The sentinel "3333" never equals a real hour, so the first sample is
							// always kept; after that only the first sample of each run of equal
							// hour strings is kept, so 23,23,0,0,1 gives 23,0,1.
							String hour_new = "3333";
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								String hour = jsonObject.getString("hour");
								String minute = jsonObject.getString("minute");
								String mode = jsonObject.getString("mode");
								SleepShowData sleepShowData = new SleepShowData(hour, minute, mode);
								if(!hour.equals(hour_new)){
									sleepShowDatas.add(sleepShowData);
									hour_new = hour;
								}
							}
							Log.e("TAG2222", sleepShowDatas.toString());
							
							if (dataDetails.size() > 0) {//睡眠的情况，睡了几个小时
								dataDetails.clear();
							}
							// Fill gaps between consecutive hourly samples so each hour gets one
							// bar. For example, hours 23 then 2 give CHA_VALUE -21, so hours 24, 1
							// and 0... are added with the earlier sample's mode. The loop stops one
							// short of the end, so the last sample is added after it.
							for (int i = 0; i < sleepShowDatas.size() - 1; i++) {//完整的没有断点的睡眠数据
								int hour = Integer.valueOf(sleepShowDatas.get(i)
										.getHour());
								int N_hour = Integer.valueOf(sleepShowDatas
										.get(i + 1).getHour());
								
								String mode = sleepShowDatas.get(i).getMode();
								// Equal hours written differently, such as "1" and "01", give
								// CHA_VALUE 0, and that sample is left out.
								int CHA_VALUE = N_hour - hour;
								// Adjacent hours need no filler: 4 then 5 gives CHA_VALUE 1, and
								// 23 then 0 passes the second test because 24 equals 24.
								if ((CHA_VALUE == 1) || ((hour + 1) == (N_hour + 24))) {
									dataDetails.add(sleepShowDatas.get(i));
								} else if (CHA_VALUE > 1) {
									dataDetails.add(sleepShowDatas.get(i));
									for (int k = 1; k < CHA_VALUE; k++) {
										dataDetails.add(new SleepShowData((hour+k)+"","0",mode));
									}
								} else if (CHA_VALUE < 0) {//11-7  相差n小时   n = N_hour + 24 -hour
									dataDetails.add(sleepShowDatas.get(i));
									for(int j=1;j<(N_hour + 24 -hour);j++){
										// A filler of exactly 24 stays 24; only values above 24
										// wrap, so 25 becomes 1.
										if((hour+j)>24){
											dataDetails.add(new SleepShowData((hour+j-24)+"","0",mode));
										}else{
											dataDetails.add(new SleepShowData((hour+j)+"","0",mode));
										}
									}
								} 
							}
							// An empty sample list leaves dataDetails empty, so hour stays null
							// below and the default axis labels are used.
							if (sleepShowDatas.size() > 0) {
								dataDetails.add(sleepShowDatas.get(sleepShowDatas.size() - 1));
							}
							
							Log.e("TAGG111", dataDetails.toString()+",,");
							
							// One bar per filled hour; bars whose mode matches none of the cases
							// below stay 0.
							double[] newData = new double[dataDetails.size()];//数据集合

							Sleep_Count = 0;
							
							String hour = null;
							Log.e("====", dataDetails.toString());
							if(dataDetails!=null&&!dataDetails.equals("")&&dataDetails.size()>0){
								// A first entry with mode 1 gives the first bar a height of 16, or
								// 32 when the first two entries share an hour string; otherwise
								// the first bar is 32.
								if(dataDetails.get(0).getMode().equals("1")){
									hour = dataDetails.get(0).getHour();
									for (int i = 0; i < dataDetails.size(); i++) {
										// newData[0] is reset on every pass, so with two or more
										// entries the first bar keeps this fixed height whatever
										// its mode; only with a single entry can the mode cases
										// change it.
										newData[0] = 16;
										if(dataDetails.size() >=2 ){
											if(dataDetails.get(0).getHour().equals(dataDetails.get(1).getHour())){
												newData[0] = 32;
											}
										}
										// Heights by mode: 2 gives 32, 3 gives 65, 4 gives 16 and
										// 5 gives 0; modes 2 and 3 also count toward Sleep_Count.
										if (dataDetails.get(i).getMode().equals("2")) {//深度。
											newData[i] = 32;
											Sleep_Count++;
										}
										if (dataDetails.get(i).getMode().equals("3")) {//浅度
											newData[i] = 65;
											Sleep_Count++;
										}
										if (dataDetails.get(i).getMode().equals("4")) {//清醒
											newData[i] = 16;
										}
										if (dataDetails.get(i).getMode().equals("5")) {//离床
											newData[i] = 00;
										}
									}
								}else{
									hour = dataDetails.get(0).getHour();
									for (int i = 0; i < dataDetails.size(); i++) {
										newData[0] = 32;
										if (dataDetails.get(i).getMode().equals("2")) {//深度。
											newData[i] = 32;
											Sleep_Count++;
										}
										if (dataDetails.get(i).getMode().equals("3")) {//浅度
											newData[i] = 65;
											Sleep_Count++;
										}
										if (dataDetails.get(i).getMode().equals("4")) {//清醒
											newData[i] = 16;
										}
										if (dataDetails.get(i).getMode().equals("5")) {//离床
											newData[i] = 00;
										}
									}
								}
							}
							
							// Any parse failure in the ring update is swallowed, so the chart
							// below is still drawn.
							String total_time = sleepDatas.get(SYS_DATA).getSleep_total();
							try {
								circleBar.setText(total_time);
								if(total_time.contains("h")){
									total_time = total_time.replace(" ", "");
									total_time = total_time.replace("h", "");
									total_time = total_time.replace("m", "");
									String[] total_T = total_time.split(":");

									int total_m = Integer.parseInt(total_T[0])*60 + Integer.valueOf(total_T[1]);
									// Example: "7h:30m" becomes "7:30", which is 450 minutes; 450
									// / 4.8 truncates to 93, and 93 * 3.6 = 334.8, drawn as 334
									// degrees. 480 minutes gives 100.
									int total_Bf = (int)(total_m / 4.8);
									circleBar.setBFText(total_Bf);
									double circle_BF = total_Bf * 3.6;
									circleBar.setProgress((int)circle_BF, 1);
									circleBar.startCustomAnimation();
								}else{
									circleBar.setText("00h:00m");
									circleBar.setBFText(0);
									circleBar.setProgress(0.0F, 1);
									circleBar.startCustomAnimation();
								}
							} catch (Exception e) {
							}
							
							// Eleven axis labels start at the first entry's hour string. Only the
							// listed starting strings set labels, so any other start, such as "1"
							// or "19", passes null to ViewFlush; "0" and "00" are both listed
							// because the match is on the exact string.
							String[] xWeeks = null;
							
							if(hour != null){
								if(hour.equals("20")){
									xWeeks = new String[]{"20h","21h","22h","23h","00h","01h","02h","03h","04h","05h","06h"};
								}
								if(hour.equals("21")){
									xWeeks = new String[]{"21h","22h","23h","00h","01h","02h","03h","04h","05h","06h","07h"};
								}
								if(hour.equals("22")){
									xWeeks = new String[]{"22h","23h","00h","01h","02h","03h","04h","05h","06h","07h","08h"};
								}
								if(hour.equals("23")){
									xWeeks = new String[]{"23h","00h","01h","02h","03h","04h","05h","06h","07h","08h","09h"};
								}
								if(hour.equals("0")){
									xWeeks = new String[]{"00h","01h","02h","03h","04h","05h","06h","07h","08h","09h","10h"};
								}
								if(hour.equals("00")){
									xWeeks = new String[]{"00h","01h","02h","03h","04h","05h","06h","07h","08h","09h","10h"};
								}
								if(hour.equals("6")){
									xWeeks = new String[]{"6h","7h","8h","9h","10h","11h","12h","13h","14h","15h","16h"};
								}
								if(hour.equals("7")){
									xWeeks = new String[]{"7h","8h","9h","10h","11h","12h","13h","14h","15h","16h","17h"};
								}
								if(hour.equals("8")){
									xWeeks = new String[]{"8h","9h","10h","11h","12h","13h","14h","15h","16h","17h","18h"};
								}
								if(hour.equals("12")){
									xWeeks = new String[]{"12h","13h","14h","15h","16h","17h","18h","19h","20h","21h","22h"};
								}
								if(hour.equals("13")){
									xWeeks = new String[]{"13h","14h","15h","16h","17h","18h","19h","20h","21h","22h","23h"};
								}
							}else{
								// With no entries, hour is null and a default night axis starting
								// at 22h is used.
								xWeeks = new String[]{"22h","23h","24h","01h","02h","03h","04h","05h","06h","07h","08h"};
							}
							
							// Hands the bar heights and labels to the chart view; the number of
							// bars follows dataDetails, while the label count is always eleven.
							histogramSleepNearView.ViewFlush(newData, xWeeks);	
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		};
	};
}
