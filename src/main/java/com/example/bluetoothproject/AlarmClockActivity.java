/*
 * Shows the single wristband alarm kept in shared preferences and lets the user switch it on or
 * off or open SetAlarmClockActivity to edit it. onResume reloads every alarm field from
 * preferences into this activity's fields, so they are fresh each time the screen returns from the
 * editor. The toggle listener writes those same fields back with the on flag set to "1" or "0" and
 * then sends a broadcast whose Flag extra names the chosen state. The toggle thus reuses whatever
 * values onResume last loaded.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.bluetooth.service.UartService;
import com.example.bluetoothproject.adapter.AlarmClockAdapter;
import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.AlarmClockBean;
import com.example.bluetoothproject.util.CommonUtil;
import com.example.bluetoothproject.util.SharePreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AlarmClockActivity extends Activity {

	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;

	@ViewInject(R.id.add_alarm)
	private TextView add_alarm;

	@ViewInject(R.id.title_text)
	private TextView title_text;

	@ViewInject(R.id.alarm_tv_time)
	private TextView alarm_tv_time;

	@ViewInject(R.id.alarm_tv_day)
	private TextView alarm_tv_day;

	@ViewInject(R.id.alarm_tv_isRing)
	private TextView alarm_tv_isRing;

	@ViewInject(R.id.alarm_toggle_btn1)
	private ToggleButton alarm_toggle_btn1;

	@ViewInject(R.id.alarm_clock_rl1)
	private RelativeLayout alarm_clock_rl1;
	@ViewInject(R.id.alarm_clock_rl2)
	private RelativeLayout alarm_clock_rl2;

	private AlarmClockAdapter adapter;

	private UartService mService;
	private Context mContext;
	private static final int UART_PROFILE_READY = 10;
	private static final String TAG = "AlarmClockActivity";
	private static final int UART_PROFILE_CONNECTED = 20;
	private static final int UART_PROFILE_DISCONNECTED = 21;
	private int mState = UART_PROFILE_DISCONNECTED;

	private static final int REQUEST_SELECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	private static final int STATE_OFF = 10;

	/**
	 * Per-day repeat flags held as strings and defaulting to "0"; onResume loads them and the
	 * toggle writes them back unchanged.
	 */
	private String IS_One = "0";
	private String IS_Two = "0";
	private String IS_Three = "0";
	private String IS_Four = "0";
	private String IS_Five = "0";
	private String IS_Six = "0";
	private String IS_Seven = "0";

	private AlarmClockBean alarmClockBean = new AlarmClockBean();

	@ViewInject(R.id.listview)
	private ListView listview;

	/**
	 * Copies of the stored alarm fields, null until onResume fills them from the "Alarm" entry.
	 */
	private String hour = null;
	private String min = null;
	private String time = null;
	private String repeat = null;
	private String is_on = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alarm_clock);
		ViewUtils.inject(this);
		mContext = this;
		pushActivityToManager();
		initView();
		initClick();
	}

	private void pushActivityToManager() {
		MyActivityManager.getInstance().addActivity(this);
	}

	private void initView() {
		title_text.setText("手环闹钟");
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();
				break;

			// The add button and both rows open the same editor and differ only in request code: 1
			// (REQUEST_SELECT_DEVICE), 2 and 3.
			case R.id.add_alarm:
				Intent intent = new Intent(AlarmClockActivity.this,
						SetAlarmClockActivity.class);
				startActivityForResult(intent, REQUEST_SELECT_DEVICE);
				break;

			case R.id.alarm_clock_rl1:
				Intent intent1 = new Intent(AlarmClockActivity.this,
						SetAlarmClockActivity.class);
				startActivityForResult(intent1, 2);
				break;

			case R.id.alarm_clock_rl2:
				Intent intent2 = new Intent(AlarmClockActivity.this,
						SetAlarmClockActivity.class);
				startActivityForResult(intent2, 3);
				break;
			default:
				break;
			}
		}
	};

	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		add_alarm.setOnClickListener(listener);
		alarm_clock_rl1.setOnClickListener(listener);
		alarm_clock_rl2.setOnClickListener(listener);

		alarm_toggle_btn1
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {

						// Checked saves the alarm with is_on "1" and broadcasts Alarm_On;
						// unchecked saves "0" and broadcasts Alarm_Off. The preference write
						// always comes before the broadcast.
						if (arg1 == true) {
							SharePreferenceUtil
									.setAlarmInfo(mContext, hour, min, "全天",
											repeat, "Alarm", "1", IS_One,
											IS_Two, IS_Three, IS_Four, IS_Five,
											IS_Six, IS_Seven);

							Intent intent = new Intent();
							// The Flag extra, Alarm_On or Alarm_Off, carries the chosen state to
							// whatever receives the CommonUtil.Broad_Disconnect action.
							intent.setAction(CommonUtil.Broad_Disconnect);
							intent.putExtra("Flag", "Alarm_On");
							sendBroadcast(intent);
						} else {
							Log.e("====SetKig", "===================");
							SharePreferenceUtil
									.setAlarmInfo(mContext, hour, min, "全天",
											repeat, "Alarm", "0", IS_One,
											IS_Two, IS_Three, IS_Four, IS_Five,
											IS_Six, IS_Seven);

							Intent intent = new Intent();
							intent.setAction(CommonUtil.Broad_Disconnect);
							intent.putExtra("Flag", "Alarm_Off");
							sendBroadcast(intent);
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, including after returning from SetAlarmClockActivity, so edits
		// made there show here.
		alarmClockBean = SharePreferenceUtil.getAlarmInfo(mContext, "Alarm");
		hour = alarmClockBean.getHour();
		min = alarmClockBean.getMin();
		time = alarmClockBean.getTime();
		repeat = alarmClockBean.getRepeat();
		is_on = alarmClockBean.getIs_on();
		IS_One = alarmClockBean.getIs_one();
		IS_Two = alarmClockBean.getIs_two();
		IS_Three = alarmClockBean.getIs_three();
		IS_Four = alarmClockBean.getIs_four();
		IS_Five = alarmClockBean.getIs_five();
		IS_Six = alarmClockBean.getIs_six();
		IS_Seven = alarmClockBean.getIs_seven();
		
		Log.e("!!!!!", alarmClockBean.toString());
		// An empty hour skips the whole update, leaving the views as laid out; otherwise the time
		// shows as hour:min.
		if (!hour.equals("")) {
			alarm_tv_time.setText(hour + ":" + min);
			alarm_tv_day.setText(time);
			alarm_tv_isRing.setText(repeat);
			// Any is_on other than "0" counts as on. setChecked fires onCheckedChanged only when
			// the state actually changes, so restoring a state that differs from the button's
			// current one also rewrites preferences and sends the broadcast.
			if (is_on.equals("0")) {
				alarm_toggle_btn1.setChecked(false);
			} else {
				alarm_toggle_btn1.setChecked(true);
			}
		}
	}

}
