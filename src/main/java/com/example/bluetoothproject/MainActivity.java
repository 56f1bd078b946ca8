/*
 * Runs the main screen: it injects the annotated views, reads saved preferences, builds a left
 * sliding menu and routes every click through one shared listener by view id. It starts and binds
 * UartService, and when the binding arrives it initializes the service and connects to the address
 * saved under "blue_add". A successful connect stores that address again. The menu's toggle writes
 * a byte payload through the bound service and stores "1" or "0" under "Calling". initView must
 * run before initSlidingMenu, because the toggle's starting state comes from Calling_status, and
 * onDestroy undoes both the binding and the receiver registration made in service_init.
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
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.bluetooth.service.BtSerializeation;
import com.example.bluetooth.service.UartService;
import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.util.SharePreferenceUtil;
import com.example.bluetoothproject.view.CircleView;
import com.example.bluetoothproject.view.HistogramView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.slidingmenu.lib.SlidingMenu;

public class MainActivity extends Activity {
	public static final String TAG = "MainActivity";

	private static final int UART_PROFILE_CONNECTED = 20;

	private static final int UART_PROFILE_DISCONNECTED = 21;
	private int mState = UART_PROFILE_DISCONNECTED;
	public final int ALARM_SETTING_ACTIVITY = 1;
	/**
	 * Passed as the request code when the my-info screen is opened with startActivityForResult.
	 */
	public final int USERINFO_SETTING_ACTIVITY = 2;

	private Context mContext;
	@ViewInject(R.id.menu_image)
	private ImageView menu_image;
	@ViewInject(R.id.current_time)
	private TextView current_time;
	@ViewInject(R.id.synchronization_time)
	private TextView synchronization_time;
	@ViewInject(R.id.around_image)
	private ImageView around_image;
	@ViewInject(R.id.around_text)
	private TextView around_text;
	@ViewInject(R.id.aim_num)
	private TextView aim_num;
	@ViewInject(R.id.distance_num)
	private TextView distance_num;
	@ViewInject(R.id.distance_layout)
	private RelativeLayout distance_layout;
	@ViewInject(R.id.calorie_num)
	private TextView calorie_num;
	@ViewInject(R.id.calorie_layout)
	private RelativeLayout calorie_layout;
	@ViewInject(R.id.active_duration_num)
	private TextView active_duration_num;
	@ViewInject(R.id.active_duration_layout)
	private RelativeLayout active_duration_layout;
	@ViewInject(R.id.running_image)
	private ImageView running_image;
	@ViewInject(R.id.chartview)
	private HistogramView chartview;
	@ViewInject(R.id.relayout)
	private RelativeLayout relayout;
	@ViewInject(R.id.run_image)
	private ImageView run_image;
	@ViewInject(R.id.relayout2)
	private RelativeLayout relayout2;
	@ViewInject(R.id.activity_image)
	private ImageView activity_image;
	@ViewInject(R.id.relayout3)
	private RelativeLayout relayout3;
	@ViewInject(R.id.sleeping_image)
	private ImageView sleeping_image;
	@ViewInject(R.id.circleview)
	private CircleView circleview;

	private BluetoothDevice mDevice = null;

	private SlidingMenu mSlidingMenu;
	private View view;

	/**
	 * Holds the stored "Calling" flag, read in initView and used by initSlidingMenu to set the
	 * toggle's starting state.
	 */
	private String Calling_status;
	private String blue_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView; Android throws if
		// content has already been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Injection looks up ids in the layout just set, so it must follow setContentView.
		ViewUtils.inject(this);
		mContext = this;
		// 注册activity
		MyActivityManager.getInstance().addActivity(this);
		// initView comes first because initSlidingMenu reads Calling_status.
		initView();
		initSlidingMenu();
		initClick();
		// The service is started as well as bound, so it keeps running after onDestroy unbinds it.
		Intent bindIntent = new Intent(this, UartService.class);
		startService(bindIntent);
		service_init();
	}

	// 连接蓝牙
	private void connectToTooth(String blue_add) {
		Bundle b = new Bundle();
		b.putString(BluetoothDevice.EXTRA_DEVICE, blue_add);
		Intent result = new Intent();
		result.putExtras(b);
		Intent bindIntent = new Intent(this, UartService.class);
		startService(bindIntent);

		// getRemoteDevice throws IllegalArgumentException when the string is not a valid Bluetooth
		// address, so a malformed saved address fails here before any connect.
		mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(blue_add);

		// If the binding has not arrived yet, mService is null and connect is skipped by
		// short-circuiting, so the failure toast is shown.
		boolean isConnect = mService != null && mService.connect(blue_add);
		if (isConnect){
			    // Saving under "blue_add" is what lets the next onServiceConnected reconnect to
			    // this device.
			    saveDeviceAddress(blue_add);
				Toast.makeText(mContext,"绑定成功！",Toast.LENGTH_LONG).show();
		}
		else{
			Toast.makeText(mContext,"绑定失败！",Toast.LENGTH_LONG).show();
		}
	}

	private UartService mService;
	/**
	 * mService is set when the binding arrives and cleared on disconnect; connectToTooth and the
	 * toggle listener both check it for null before use.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			mService = ((UartService.LocalBinder) rawBinder).getService();
			if (!mService.initialize()) {
				finish();
			}
			// Reconnects to the last bound device each time the binding is set up; a connect is
			// tried only when an address is saved.
			String address = SharePreferenceUtil.getDeviceAddress(mContext, "blue_add");
			if (mService != null && address != null && !address.equals("")) {
				connectToTooth(address);
			}
		}

		public void onServiceDisconnected(ComponentName classname) {
			// Android calls this only when the service's connection is lost unexpectedly, not on
			// unbindService.
			mService = null;
		}
	};

	private final BroadcastReceiver UARTStatusChangeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Only the four actions added in makeGattUpdateIntentFilter are delivered here.
			String action = intent.getAction();

			if (action.equals("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE")) {
			}
			if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED")) {
			}
			if (action.equals("com.nordicsemi.nrfUART.UPDATE_BATTERY_INFO")) {
			}
			if (action.equals("com.nordicsemi.nrfUART.ACTION_DATA_SYNC_COMPLITED")) {
			}
		}
	};

	private void service_init() {
		// Registered with LocalBroadcastManager, so only broadcasts sent through the same
		// in-process manager reach the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(UARTStatusChangeReceiver, makeGattUpdateIntentFilter());
		Intent bindIntent = new Intent(this, UartService.class);
		// BIND_AUTO_CREATE creates the service if needed; the binder comes back later through
		// mServiceConnection, not during this call.
		bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_SYNC_COMPLITED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.nordicsemi.nrfUART.UPDATE_BATTERY_INFO");
		return intentFilter;
    }

	private void initView() {
		// The key is the last argument; the same getter reads both the "Calling" flag and the
		// saved device address.
		Calling_status = SharePreferenceUtil.getDeviceAddress(mContext, "Calling");
		blue_add = SharePreferenceUtil.getDeviceAddress(mContext, "blue_add");
	}

	private void initClick() {
		menu_image.setOnClickListener(onClickListener);
		around_image.setOnClickListener(onClickListener);
		around_text.setOnClickListener(onClickListener);
		distance_layout.setOnClickListener(onClickListener);
		calorie_layout.setOnClickListener(onClickListener);
		active_duration_layout.setOnClickListener(onClickListener);
		running_image.setOnClickListener(onClickListener);
		relayout.setOnClickListener(onClickListener);
		run_image.setOnClickListener(onClickListener);
		relayout2.setOnClickListener(onClickListener);
		activity_image.setOnClickListener(onClickListener);
		relayout3.setOnClickListener(onClickListener);
		sleeping_image.setOnClickListener(onClickListener);
	}

	/** 侧滑菜单 **/
	private void initSlidingMenu() {
		view = LayoutInflater.from(mContext).inflate(R.layout.activity_main_sliding_menu, null);
		final ViewFind viewfind = new ViewFind();
		viewfind.head_image = (ImageView) view.findViewById(R.id.head_image);
		viewfind.user_name = (TextView) view.findViewById(R.id.user_name);
		viewfind.homepage_layout = (RelativeLayout) view.findViewById(R.id.homepage_layout);
		viewfind.myInfo_layout = (RelativeLayout) view.findViewById(R.id.myInfo_layout);
		viewfind.health_indicators_layout = (RelativeLayout) view.findViewById(R.id.health_indicators_layout);
		viewfind.tendency_chart_layout = (RelativeLayout) view.findViewById(R.id.tendency_chart_layout);
		viewfind.my_friends_layout = (RelativeLayout) view.findViewById(R.id.my_friends_layout);
		viewfind.alarm_clock_layout = (RelativeLayout) view.findViewById(R.id.alarm_clock_layout);
		viewfind.missing_call_notice_layout = (RelativeLayout) view.findViewById(R.id.missing_call_notice_layout);
		viewfind.setting_layout = (RelativeLayout) view.findViewById(R.id.setting_layout);
		viewfind.toggle_btn = (ToggleButton) view.findViewById(R.id.toggle_btn);

		// Only the exact string "1" checks the toggle. This runs before the change listener is
		// attached, so restoring the state at startup sends nothing to the device.
		if (Calling_status.equals("1")) {
			viewfind.toggle_btn.setChecked(true);
		}

		viewfind.homepage_layout.setOnClickListener(onClickListener);
		viewfind.myInfo_layout.setOnClickListener(onClickListener);
		viewfind.health_indicators_layout.setOnClickListener(onClickListener);
		viewfind.tendency_chart_layout.setOnClickListener(onClickListener);
		viewfind.my_friends_layout.setOnClickListener(onClickListener);
		viewfind.alarm_clock_layout.setOnClickListener(onClickListener);
		viewfind.missing_call_notice_layout.setOnClickListener(onClickListener);
		viewfind.setting_layout.setOnClickListener(onClickListener);

		viewfind.toggle_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning the toggle off sends nothing and stores "0" under "Calling".
				if (isChecked) {

					// A fixed number string is serialized into the byte payload by
					// BtSerializeation.
					byte[] phone = BtSerializeation.notifyIncommingCall("13000000000");
					if (mService != null) {
						// "1" is stored only when the write reports success, so with no bound
						// service or a failed write the toggle shows checked while the stored flag
						// keeps its old value.
						Boolean is_Save = mService.writeRXCharacteristic(phone);
						if (is_Save) {
							SharePreferenceUtil.setDeviceAddress(mContext, "1", "Calling");
						}
					}
				} else {
					SharePreferenceUtil.setDeviceAddress(mContext, "0", "Calling");
				}
			}
		});

		mSlidingMenu = new SlidingMenu(mContext);
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int wigth = wm.getDefaultDisplay().getWidth();
		// The menu takes 60% of the display width, e.g. 1080 px wide gives (int)(1080 * 0.6) = 648
		// px.
		mSlidingMenu.setBehindWidth((int) (wigth * 0.6)); // 设置滑动菜单宽度
		mSlidingMenu.setFadeDegree(0.2f);// 设置渐变色
		mSlidingMenu.setMenu(view);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); // 设置全屏滑动出现
		
	}

	/** 控件注册 **/
	class ViewFind {
		/**
		 * Holds the menu's views for the set-up in initSlidingMenu; a single local instance is
		 * made there.
		 */
		private ImageView head_image;
		private TextView user_name;
		private RelativeLayout homepage_layout, myInfo_layout, health_indicators_layout, tendency_chart_layout, my_friends_layout, alarm_clock_layout,
				missing_call_notice_layout, setting_layout;
		private ToggleButton toggle_btn;
	}

	/**
	 * One listener serves both the main screen and the menu, switching on view id. Registered
	 * views with no matching case, such as around_image, distance_layout or relayout, do nothing
	 * when clicked.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.menu_image:
				// Opens the sliding menu if it is closed and closes it if it is open.
				mSlidingMenu.toggle();
				break;
			case R.id.running_image:
				Intent intent_run = new Intent(mContext, RunningFirstActivity.class);
				startActivity(intent_run);
				break;

			// relayout2 and activity_image both open the same detail screen.
			case R.id.relayout2:
				Intent intent_act = new Intent(mContext, ActivityDetailActivity.class);
				startActivity(intent_act);
				break;

			case R.id.activity_image:
				Intent intent_activity = new Intent(mContext, ActivityDetailActivity.class);
				startActivity(intent_activity);
				break;
			case R.id.homepage_layout:
				// This item sits inside the menu, so a click while the menu is showing closes it.
				mSlidingMenu.toggle();
				break;

			case R.id.myInfo_layout:
				intent = new Intent(mContext, MyInforMationActivity.class);
				// Started for a result with request code USERINFO_SETTING_ACTIVITY (2), unlike the
				// other menu items.
				startActivityForResult(intent, USERINFO_SETTING_ACTIVITY);
				break;
			case R.id.health_indicators_layout:
				intent = new Intent(mContext, HealthIndicatorsActivity.class);
				startActivity(intent);
				break;
			case R.id.tendency_chart_layout:
				intent = new Intent(mContext, TendencyChartActivity.class);
				startActivity(intent);
				break;
			case R.id.my_friends_layout:
				intent = new Intent(mContext, MyFriendsActivity.class);
				startActivity(intent);
				break;
			case R.id.alarm_clock_layout:
				Log.i("MainActivity", "alarmac");
				intent = new Intent(mContext, SetAlarmClockActivity.class);
				startActivity(intent);
				break;

			case R.id.setting_layout:
				intent = new Intent(mContext, SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.missing_call_notice_layout:
				intent = new Intent(mContext, MissingCallNoticeActivity.class);
				startActivity(intent);
				break;

			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding pairs with bindService in service_init; the started service is not stopped by
		// this.
		unbindService(mServiceConnection);
		// Pairs with the registration in service_init so the receiver does not outlive the
		// activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(UARTStatusChangeReceiver);
	}

	public void saveDeviceAddress(String deviceAddress) {
		// The "blue_add" key is read back by initView and by onServiceConnected to reconnect.
		SharePreferenceUtil.setDeviceAddress(mContext, deviceAddress, "blue_add");
	}
}
