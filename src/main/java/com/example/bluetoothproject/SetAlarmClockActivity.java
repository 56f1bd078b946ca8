/*
 * Edits one alarm on an Android screen and sends it to a Bluetooth device through a bound
 * UartService. On creation it reads the stored "Alarm" record from SharePreferenceUtil, sets the
 * two wheels and the seven day buttons from it, and binds to the service. Tapping a day flips that
 * day's flag, its "1"/"0" string and its entry in maps, and settime then relabels the repeat text.
 * Confirm turns that label and the day strings into a repeat byte and writes it with the wheel
 * values. The record is saved and the screen closed only if the write reports success.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.bluetooth.service.BtSerializeation;
import com.example.bluetooth.service.UartService;
import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.AlarmClockBean;
import com.example.bluetoothproject.util.SharePreferenceUtil;
import com.example.bluetoothproject.util.ShowUtils;
import com.example.wheelview.OnWheelScrollListener;
import com.example.wheelview.WheelView;
import com.example.wheelview.adapter.NumericWheelAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class SetAlarmClockActivity extends Activity {

	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	@ViewInject(R.id.title_text)
	private TextView title_text;
	@ViewInject(R.id.relativelayout2)
	private RelativeLayout relativelayout2;
	@ViewInject(R.id.relativelayout3)
	private RelativeLayout relativelayout3;
	@ViewInject(R.id.zhouyi)
	private TextView zhouyi;
	@ViewInject(R.id.zhouer)
	private TextView zhouer;
	@ViewInject(R.id.zhousan)
	private TextView zhousan;
	@ViewInject(R.id.zhousi)
	private TextView zhousi;
	@ViewInject(R.id.zhouwu)
	private TextView zhouwu;
	@ViewInject(R.id.zhouliu)
	private TextView zhouliu;
	@ViewInject(R.id.zhouqi)
	private TextView zhouqi;
	@ViewInject(R.id.confirm_btn)
	private Button confirm_btn;
	@ViewInject(R.id.cancel_btn)
	private Button cancel_btn;
	@ViewInject(R.id.save_btn)
	private Button save_btn;
	@ViewInject(R.id.toggle_btn)
	private ToggleButton toggle_btn;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.sleep_cycle_alarm_clock)
	private TextView sleep_cycle_alarm_clock;
	@ViewInject(R.id.time_layout)
	private LinearLayout time_layout;
	/**
	 * Built in getDataPick: min scrolls hours 0–23 and sec scrolls minutes 0–59, despite their
	 * names.
	 */
	private WheelView day;
	private WheelView min;
	private WheelView sec;
	private Context mContext;
	private String time_value;
	private int n_min, n_sec;
	private String Hour, Min;
	private String times;
	private static final int REQUEST_SELECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	private LayoutInflater inflaters;
	private View view;
	private LinearLayout myrepair_linearlayout_wheel;
	private final String TAG = "SetAlarmClockActivity";
	private int mState = UART_PROFILE_DISCONNECTED;
	private UartService mService;
	private static final int UART_PROFILE_CONNECTED = 20;
	private static final int UART_PROFILE_DISCONNECTED = 21;
	private static final int STATE_OFF = 10;
	private static final int UART_PROFILE_READY = 10;
	/**
	 * Each flagN is true while day N is unselected, so it is always the inverse of whether IS_N is
	 * "1".
	 */
	private boolean is_True = false, flag1 = true, flag2 = true, flag3 = true,
			flag4 = true, flag5 = true, flag6 = true, flag7 = true;
	/**
	 * Holds day N as both key and value for each selected day 1 (zhouyi) to 7 (zhouqi); settime
	 * reads only the keys.
	 */
	private Map<Integer, Integer> maps = new HashMap<Integer, Integer>();
	/**
	 * Each IS_ string is "1" or "0" and is stored as given; is_on follows the toggle button.
	 */
	private String is_on = "1", IS_One = "0", IS_Two = "0", IS_Three = "0",
			IS_Four = "0", IS_Five = "0", IS_Six = "0", IS_Seven = "0";
	private String repeat;
	private String hour_value = null;
	private String min_value = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_alarm_clock);
		inflaters = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Intent intent = getIntent();
		times = intent.getStringExtra("time");
		// Injection has to run before initView and initClick, since both use the @ViewInject
		// fields.
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(SetAlarmClockActivity.this);
		initView();
		initClick();
		service_init();
	}

	/**
	 * Must run before initClick: getDataPick creates the min and sec wheels that initClick
	 * positions from the stored hour and minute.
	 */
	private void initView() {
		myrepair_linearlayout_wheel = (LinearLayout) this
				.findViewById(R.id.myrepair_linearlayout_wheel);
		myrepair_linearlayout_wheel.addView(getDataPick());
		time.setText(times);

	}

	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		toggle_btn.setOnCheckedChangeListener(onChecklistener);
		relativelayout2.setOnClickListener(listener);
		relativelayout3.setOnClickListener(listener);
		zhouyi.setOnClickListener(listener);
		zhouer.setOnClickListener(listener);
		zhousan.setOnClickListener(listener);
		zhousi.setOnClickListener(listener);
		zhouwu.setOnClickListener(listener);
		zhouliu.setOnClickListener(listener);
		zhouqi.setOnClickListener(listener);
		cancel_btn.setOnClickListener(listener);
		save_btn.setOnClickListener(listener);
		confirm_btn.setOnClickListener(listener);
		myrepair_linearlayout_wheel.setVisibility(View.GONE);
		time_layout.setVisibility(View.GONE);
		// Loads the stored alarm and rebuilds the day strings, flags and map from it so that later
		// taps toggle from the saved state.
		AlarmClockBean info = SharePreferenceUtil.getAlarmInfo(mContext, "Alarm");
		IS_One = info.getIs_one();
		IS_Two = info.getIs_two();
		IS_Three = info.getIs_three();
		IS_Four = info.getIs_four();
		IS_Five = info.getIs_five();
		IS_Six = info.getIs_six();
		IS_Seven = info.getIs_seven();
		Hour = info.getHour();
		Min = info.getMin();
		if (IS_One.equals("1")) {
			flag1 = false;
			maps.put(1, 1);
		} else {
			maps.remove(1);
			flag1 = true;
		}
		if (IS_Two.equals("1")) {
			maps.put(2, 2);
			flag2 = false;
		} else {
			maps.remove(2);
			flag2 = true;
		}
		if (IS_Three.equals("1")) {
			maps.put(3, 3);
			flag3 = false;
		} else {
			maps.remove(3);
			flag3 = true;
		}
		if (IS_Four.equals("1")) {
			maps.put(4, 4);
			flag4 = false;
		} else {
			maps.remove(4);
			flag4 = true;
		}
		if (IS_Five.equals("1")) {
			maps.put(5, 5);
			flag5 = false;
		} else {
			maps.remove(5);
			flag5 = true;
		}
		if (IS_Six.equals("1")) {
			maps.put(6, 6);
			flag6 = false;
		} else {
			maps.remove(6);
			flag6 = true;
		}
		if (IS_Seven.equals("1")) {
			maps.put(7, 7);
			flag7 = false;
		} else {
			maps.remove(7);
			flag7 = true;
		}
		settime(maps);
		hour_value = info.getHour();
		min_value = info.getMin();
		// With no stored hour the wheels stay at 0 and "00:00" is shown; otherwise the stored
		// strings must parse as integers, e.g. "7" and "30" select hour 7 and minute 30.
		if (hour_value == null || hour_value == ""||hour_value.equals("")) {
			time_value = "00:00";
		}else{
			time_value = hour_value + ":" + min_value;
			min.setCurrentItem(Integer.valueOf(hour_value));
			sec.setCurrentItem(Integer.valueOf(min_value));
		}
	
		
		repeat = info.getRepeat();
		
		initMonBg();
	}

	/**
	 * Marks only the selected days with the nz_zdybj1 background; unselected days keep the
	 * layout's default.
	 */
	private void initMonBg() {

		if (IS_One.equals("1")) {
			zhouyi.setBackgroundResource(R.drawable.nz_zdybj1);
		}
		if (IS_Two.equals("1")) {
			zhouer.setBackgroundResource(R.drawable.nz_zdybj1);
		}
		if (IS_Three.equals("1")) {
			zhousan.setBackgroundResource(R.drawable.nz_zdybj1);
		}
		if (IS_Four.equals("1")) {
			zhousi.setBackgroundResource(R.drawable.nz_zdybj1);
		}
		if (IS_Five.equals("1")) {
			zhouwu.setBackgroundResource(R.drawable.nz_zdybj1);
		}
		if (IS_Six.equals("1")) {
			zhouliu.setBackgroundResource(R.drawable.nz_zdybj1);
		}
		if (IS_Seven.equals("1")) {
			zhouqi.setBackgroundResource(R.drawable.nz_zdybj1);
		}
		settime(maps);
		time.setText(time_value);
		sleep_cycle_alarm_clock.setText(repeat);
	}

	/**
	 * Handles all taps on the screen; each day case below flips one day and relabels the repeat
	 * text through settime.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();
				break;
			case R.id.relativelayout2:
				myrepair_linearlayout_wheel.setVisibility(View.VISIBLE);
				time_layout.setVisibility(View.VISIBLE);
				break;
			// Reads the wheels directly rather than the time text. With no service connected yet,
			// the tap does nothing.
			case R.id.confirm_btn:
				int n_min_s = min.getCurrentItem();
				int n_sec_s = sec.getCurrentItem();
				Log.e("==TAG111", n_min_s + ",," + n_sec_s);
				if (mService != null) {
					service_init();
					// The repeat byte comes from the label: "每天" gives 0xFF, "工作日" 0x9F (bit 7
					// plus Monday–Friday), "一次" 0x80, and "自定义"/"周末" are built from the day
					// strings below.
					int repeat = 0x00;
					String repeat_value = sleep_cycle_alarm_clock.getText()
							.toString();
					if (repeat_value.equals("每天")) {
						repeat = 0xFF;
					}
					if (repeat_value.equals("工作日")) {
						repeat = 0x9F;
					}
					if (repeat_value.equals("一次")) {
						repeat = 0x80;
					}

					// Custom days: Monday is bit 0 up to Sunday bit 6, on top of 0x80
					int num = 0;
					if (repeat_value.equals("自定义") || repeat_value.equals("周末")) {
						if (IS_One.equals("1")) {
							num = num + 1;
						}

						if (IS_Two.equals("1")) {
							num = num + 2;
							Log.e("==two_valussse==", num + ",");
						}
						if (IS_Three.equals("1")) {
							// Each loop doubles 2 a set number of times, giving 4, 8, 16, 32 and
							// 64 for days three to seven.
							int one_value = 2;
							for (int i = 1; i < 2; i++) {
								one_value = one_value * 2;
							}
							num = num + one_value;
						}
						if (IS_Four.equals("1")) {
							int one_value = 2;
							for (int i = 1; i < 3; i++) {
								one_value = one_value * 2;
							}
							num = num + one_value;
						}
						if (IS_Five.equals("1")) {
							int one_value = 2;
							for (int i = 1; i < 4; i++) {
								one_value = one_value * 2;
							}
							num = num + one_value;
						}
						if (IS_Six.equals("1")) {
							int one_value = 2;
							for (int i = 1; i < 5; i++) {
								one_value = one_value * 2;
							}
							num = num + one_value;
						}
						if (IS_Seven.equals("1")) {
							int one_value = 2;
							for (int i = 1; i < 6; i++) {
								one_value = one_value * 2;
							}
							num = num + one_value;
						}
						// Example: Saturday and Sunday alone give 32 + 64 = 96, so repeat is 128 +
						// 96 = 224 (0xE0).
						repeat = (128 + num);
					}
					Log.e("TAGnum", repeat + "Alarm");

					// Sends a fixed first argument of 0x0, then hour, minute and repeat byte; the
					// result says whether the characteristic write was accepted.
					boolean IS_OK = mService.writeRXCharacteristic(BtSerializeation.setAlarm(
							0x0, n_min_s, n_sec_s, repeat));
					// Only a successful write saves the numeric hour and minute, the label, the
					// toggle state and all seven day strings under "Alarm" and closes the screen;
					// on failure the screen stays open and nothing is saved.
					if (IS_OK) {
						SharePreferenceUtil.setAlarmInfo(mContext, n_min_s + "",
								n_sec_s + "", "全天",
								sleep_cycle_alarm_clock.getText().toString(),
								"Alarm", is_on, IS_One, IS_Two, IS_Three,
								IS_Four, IS_Five, IS_Six, IS_Seven);
						ShowUtils.showToast(mContext, "设置成功");
						finish();
					}
				}
				break;
			// Each day case follows the same pattern: a set flag means the day is off, so the tap
			// selects it, and a second tap removes it and restores the plain background.
			case R.id.zhouqi:
				if (flag7) {
					maps.put(7, 7);
					zhouqi.setBackgroundResource(R.drawable.nz_zdybj1);
					flag7 = false;
					IS_Seven = "1";
				} else {
					maps.remove(7);
					zhouqi.setBackgroundResource(R.drawable.nz_zdybj);
					flag7 = true;
					IS_Seven = "0";
				}
				settime(maps);
				break;
			case R.id.zhouyi:
				if (flag1) {
					maps.put(1, 1);
					zhouyi.setBackgroundResource(R.drawable.nz_zdybj1);
					flag1 = false;
					IS_One = "1";
				} else {
					maps.remove(1);
					zhouyi.setBackgroundResource(R.drawable.nz_zdybj);
					flag1 = true;
					IS_One = "0";
				}
				settime(maps);
				break;
			case R.id.zhouer:

				if (flag2) {
					maps.put(2, 2);
					zhouer.setBackgroundResource(R.drawable.nz_zdybj1);
					flag2 = false;
					IS_Two = "1";
				} else {
					maps.remove(2);
					zhouer.setBackgroundResource(R.drawable.nz_zdybj);
					flag2 = true;
					IS_Two = "0";
				}
				settime(maps);
				break;
			case R.id.zhousan:
				if (flag3) {
					maps.put(3, 3);
					zhousan.setBackgroundResource(R.drawable.nz_zdybj1);
					flag3 = false;
					IS_Three = "1";
				} else {
					maps.remove(3);
					zhousan.setBackgroundResource(R.drawable.nz_zdybj);
					flag3 = true;
					IS_Three = "0";
				}
				settime(maps);
				break;
			case R.id.zhousi:
				if (flag4) {
					maps.put(4, 4);
					zhousi.setBackgroundResource(R.drawable.nz_zdybj1);
					flag4 = false;
					IS_Four = "1";
				} else {
					maps.remove(4);
					zhousi.setBackgroundResource(R.drawable.nz_zdybj);
					flag4 = true;
					IS_Four = "0";
				}
				settime(maps);
				break;
			case R.id.zhouwu:
				if (flag5) {
					maps.put(5, 5);
					zhouwu.setBackgroundResource(R.drawable.nz_zdybj1);
					flag5 = false;
					IS_Five = "1";
				} else {
					maps.remove(5);
					zhouwu.setBackgroundResource(R.drawable.nz_zdybj);
					flag5 = true;
					IS_Five = "0";
				}
				settime(maps);
				break;
			case R.id.zhouliu:
				if (flag6) {
					maps.put(6, 6);
					zhouliu.setBackgroundResource(R.drawable.nz_zdybj1);
					flag6 = false;
					IS_Six = "1";
				} else {
					maps.remove(6);
					zhouliu.setBackgroundResource(R.drawable.nz_zdybj);
					flag6 = true;
					IS_Six = "0";
				}
				settime(maps);
				break;
			// Hides the picker without touching the time text, though scrolling may already have
			// changed it.
			case R.id.cancel_btn:
				myrepair_linearlayout_wheel.setVisibility(View.GONE);
				time_layout.setVisibility(View.GONE);
				break;
			// Shows the chosen time without zero padding, e.g. hour 7 and minute 5 display as
			// "7:5"; confirm still reads the wheels themselves.
			case R.id.save_btn:

				int n_min = min.getCurrentItem();
				int n_sec = sec.getCurrentItem();
				myrepair_linearlayout_wheel.setVisibility(View.GONE);
				time_layout.setVisibility(View.GONE);
				time.setText(n_min + ":" + n_sec);
				break;
			}
		}
	};

	/**
	 * Sets only is_on, which confirm stores with the alarm; the device write does not include it.
	 */
	private CompoundButton.OnCheckedChangeListener onChecklistener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked stores "1" (on) and unchecked stores "0" (off).
			if (isChecked == true) {
				is_on = "1";
				is_True = isChecked;
			} else {
				is_on = "0";
				is_True = false;
			}

		}
	};


	// Keys are weekday numbers 1-7; their sum picks the repeat label
	public void settime(Map<Integer, Integer> maps) {
		// Summing keys identifies the common sets: 15 across five days can only be days 1–5, 13
		// across two days can only be 6 and 7, 28 needs all seven days, and 0 means no day is
		// selected.
		int date = 0;
		for (Map.Entry<Integer, Integer> entry : maps.entrySet()) {
			date = date + entry.getKey();
		}
		// A sum of 15 with other counts, such as days 7, 5 and 3, falls to "自定义".
		if (date == 15) {
			if (maps.size() == 5) {
				sleep_cycle_alarm_clock.setText("工作日");
			} else {
				sleep_cycle_alarm_clock.setText("自定义");
			}
		} else if (date == 13 && maps.size() == 2) {
			sleep_cycle_alarm_clock.setText("周末");
		} else if (date == 28) {
			sleep_cycle_alarm_clock.setText("每天");
		} else if (date == 0) {
			sleep_cycle_alarm_clock.setText("一次");
		} else {
			sleep_cycle_alarm_clock.setText("自定义");
		}
	}

	/**
	 * Also called again from confirm, which requests another binding through the same connection
	 * object.
	 */
	private void service_init() {
		Intent bindIntent = new Intent(this, UartService.class);
		bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Sets mService once binding completes; until then confirm does nothing. A failed initialize
	 * closes the screen.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			mService = ((UartService.LocalBinder) rawBinder).getService();
			Log.e(TAG, "onServiceConnected mService= " + mService);
			if (!mService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
				finish();
			}

		}

		public void onServiceDisconnected(ComponentName classname) {
			mService = null;
		}
	};

	/**
	 * Shows the time text live whenever either wheel stops, in the same unpadded format as save.
	 */
	private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			n_min = min.getCurrentItem();
			n_sec = sec.getCurrentItem();
			time.setText(n_min + ":" + n_sec);
		}
	};

	/**
	 * Inflates the picker and sets up both wheels as cyclic, so scrolling past 23 or 59 wraps to
	 * 0; each wheel shows seven rows and reports to scrollListener.
	 */
	private View getDataPick() {

		view = inflaters.inflate(R.layout.wheel_date_picker, null);
		min = (WheelView) view.findViewById(R.id.min);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				this, 0, 23, "%02d");
		{
			numericWheelAdapter1.setLabel("时");
		}
		min.setViewAdapter(numericWheelAdapter1);
		min.setCyclic(true);
		min.addScrollingListener(scrollListener);
		sec = (WheelView) view.findViewById(R.id.sec);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
				this, 0, 59, "%02d");
		{
			numericWheelAdapter2.setLabel("分");
		}
		sec.setViewAdapter(numericWheelAdapter2);
		sec.setCyclic(true);
		sec.addScrollingListener(scrollListener);
		min.setVisibleItems(7);

		sec.setVisibleItems(7);

		return view;
	}

	/**
	 * Releases the binding made in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(mServiceConnection);
	}
}
