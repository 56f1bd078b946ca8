/*
 * Settings screen for the bound Bluetooth device, the cache, the support phone number and logout.
 * It finishes at once when the device has no Bluetooth adapter. Otherwise it builds the views,
 * then shows a progress dialog while a POST fetches the support number into service_phone, which
 * the after-sales row later dials. Binding state lives in the static CommonUtil.IS_BUNDLE flag.
 * When the flag is set, the device row broadcasts a disconnect and clears it. When it is clear,
 * the row opens ChooseDeviceActivity, and onActivityResult saves the returned address and starts
 * UartService. Logging out resets a preference, drops the stored user table and returns to the
 * login screen.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bluetooth.service.UartService;
import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.ServerPhoneBean;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.CheckParamsUtils;
import com.example.bluetoothproject.util.CommonUtil;
import com.example.bluetoothproject.util.DataCleanManagemer;
import com.example.bluetoothproject.util.JsonResultInterface;
import com.example.bluetoothproject.util.JsonResultToList;
import com.example.bluetoothproject.util.SharePreferenceUtil;
import com.example.bluetoothproject.util.ShowUtils;
import com.example.bluetoothproject.net.NetConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SettingActivity extends Activity {
	/**
	 * These are request codes passed to startActivityForResult; onActivityResult switches on them
	 * to tell a device pick apart from a Bluetooth enable prompt.
	 */
	private static final int REQUEST_SELECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	public static final String TAG = "SettingActivity";
	private static final int UART_PROFILE_READY = 10;
	private static final int UART_PROFILE_CONNECTED = 20;
	private static final int UART_PROFILE_DISCONNECTED = 21;
	private static final int STATE_OFF = 10;
	private static boolean isExit = false;
	private Context mContext;
	private int mState = UART_PROFILE_DISCONNECTED;
	private UartService mService = null;
	private BluetoothDevice mDevice = null;
	private BluetoothAdapter mBtAdapter = null;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private ServerPhoneBean phone = new ServerPhoneBean();
	private Handler myHandler = new Handler();

	@ViewInject(R.id.title_text)
	private TextView title_text;
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	@ViewInject(R.id.wipe_cache_layout)
	private RelativeLayout wipe_cache_layout;
	@ViewInject(R.id.feedback_layout)
	private RelativeLayout feedback_layout;
	@ViewInject(R.id.after_service_layout)
	private RelativeLayout after_service_layout;
	@ViewInject(R.id.about_us_layout)
	private RelativeLayout about_us_layout;
	@ViewInject(R.id.wipe_cache_size)
	private TextView wipe_cache_size;
	@ViewInject(R.id.exit_btn)
	private Button exit_btn;
	@ViewInject(R.id.my_device_layout)
	private RelativeLayout my_device_layout;
	@ViewInject(R.id.wipe_alter_layout)
	private RelativeLayout wipe_alter_layout;
	@ViewInject(R.id.click_on_the_binding)
	private TextView click_on_the_binding;
	@ViewInject(R.id.service_phone)
	private TextView service_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on hardware without Bluetooth. Calling finish inside
		// onCreate sends the activity straight to onDestroy, so onResume, which dereferences
		// mBtAdapter, is not reached in that case.
		if (mBtAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available",
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			mContext = this;
			MyActivityManager.getInstance().addActivity(this);
			initView();
			initClick();
			requestData();
		}
	}

	private void initView() {
		title_text.setText("设置");
		// The label mirrors the app-wide binding flag only at creation time; the device-row
		// handler updates it when it clears the flag.
		if (CommonUtil.IS_BUNDLE) {
			click_on_the_binding.setText("解除绑定");
		} else {
			click_on_the_binding.setText("点击绑定");
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		
		// This check runs on every resume, so turning Bluetooth off while away prompts again on
		// return. The answer arrives in onActivityResult under REQUEST_ENABLE_BT, where a refusal
		// finishes this screen.
		if (!mBtAdapter.isEnabled()) {
			Log.i(TAG, "onResume - BT not enabled yet");
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		}
	}
	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		my_device_layout.setOnClickListener(listener);
		wipe_cache_layout.setOnClickListener(listener);
		wipe_alter_layout.setOnClickListener(listener);
		feedback_layout.setOnClickListener(listener);
		after_service_layout.setOnClickListener(listener);
		about_us_layout.setOnClickListener(listener);
		exit_btn.setOnClickListener(listener);
		my_device_layout.setOnClickListener(listener);
		// If measuring the cache throws, the stack trace is printed and wipe_cache_size keeps its
		// layout text, which the wipe handler later compares against the "0.00M" marker.
		try {
			String CacheSize = DataCleanManagemer
					.getTotalCacheSize(mContext);
			wipe_cache_size.setText(CacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private ProgressDialog progressDialog;

	/**
	 * The dialog is stored in a field before getDetail runs because both request callbacks dismiss
	 * it. The key listener lets Back close it early without stopping the request.
	 */
	private void requestData() {
		progressDialog = ProgressDialog.show(mContext, "请稍后",
				"正在加载信息...");
		progressDialog.setOnKeyListener(onKeyListener);
		getDetail();
	}

	private void getDetail( ) {
		HttpUtils httpUtils = new HttpUtils();
		// This is a POST with no request parameters to the base URL joined with the service-phone
		// path.
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				NetConfig.ServiceUrl + NetConfig.servicePhoneUrl,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure, service_phone keeps whatever it already shows, so the
						// after-sales row dials that text.
						ShowUtils.showToast(mContext, "请检查网络。。。");
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
						String result = arg0.result;
						JsonResultToList.getServicePhone(result,new JsonResultInterface.ServerPhoneResult() {
									@Override
									public void getServerResult(ServerPhoneBean serverPhoneBean,
											String code) {
										// Only result code "1" updates the number; any other code
										// leaves the label as it was and shows the user no
										// message.
										if (code.equals("1")) {
											service_phone.setText(serverPhoneBean.getPhone());
										}
									}
								});
					}
				});
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();

				break;
			case R.id.my_device_layout:
				// Unbinding does not wait for an answer. The broadcast carries action
				// Broad_Disconnect and extra Flag=DisConnect for whichever receiver handles the
				// connection, and the flag and label are reset at once.
				if (CommonUtil.IS_BUNDLE) {
					// Ask the connection side to drop the bound device
					Intent mIntent = new Intent();  
		            mIntent.setAction(CommonUtil.Broad_Disconnect);  
		            mIntent.putExtra("Flag", "DisConnect");
		            sendBroadcast(mIntent); 
					CommonUtil.IS_BUNDLE = false;
					click_on_the_binding.setText("点击绑定");
				} else {
					// Binding goes through the device picker; the chosen address comes back in
					// onActivityResult under REQUEST_SELECT_DEVICE.
					Intent intent = new Intent(mContext, ChooseDeviceActivity.class);
					startActivityForResult(intent, REQUEST_SELECT_DEVICE);
				}

				break;
			case R.id.wipe_alter_layout:
				Intent Intent4 = new Intent(mContext, AlterActivity.class);
				startActivity(Intent4);
				break;

			case R.id.wipe_cache_layout:
				// This check relies on the cache-size text using the same "0.00M" format. When the
				// label already reads that, clearing is skipped but the same success toast is
				// shown. After a real wipe the label is set to that marker without measuring
				// again.
				if (wipe_cache_size.getText().toString().equals("0.00M")) {
					ShowUtils.showToast(mContext, "清除缓存成功！");
				} else {
					DataCleanManagemer.clearAllCache(mContext);
					wipe_cache_size.setText("0.00M");
					ShowUtils.showToast(mContext, "清除缓存成功！");
				}
				break;
			case R.id.feedback_layout:
				Intent mIntent = new Intent(mContext, FeedBackActivity.class);
				startActivity(mIntent);
				break;
			case R.id.after_service_layout:
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission. The number is whatever service_phone shows, either
				// from the request or the layout default.
				Intent intent7 = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:"
								+ service_phone.getText()));
				startActivity(intent7);
				break;
			case R.id.about_us_layout:
				Intent Intent3 = new Intent(mContext, AboutUsActivity.class);
				startActivity(Intent3);
				break;
			case R.id.exit_btn:
				exit();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Dismisses the progress dialog on Back. Returning false leaves the key event unconsumed, so
	 * the dialog's default key handling still runs.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				arg0.dismiss();
			}
			return false;
		}
	};

	/**
	 * Logout runs in this order: sso_type is set to "0" with commit, which writes synchronously;
	 * then the activity manager's exit runs; then the UserBean table of the "user" database is
	 * dropped. A DbException is only printed, and the login screen still opens before this
	 * activity finishes.
	 */
	public void exit() {
		SharedPreferences preferences = getSharedPreferences("SSO_TYPE",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("sso_type", "0");
		editor.commit();
		MyActivityManager.getInstance().exit();
		try {
			DbUtils dbUtils = DbUtils.create(mContext, "user");
			dbUtils.dropTable(UserBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		Intent intent18 = new Intent(mContext, LoginActivity.class);
		startActivity(intent18);
		finish();
	}

	
	/**
	 * The remaining lifecycle overrides only log under TAG.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy()");
	}
	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes results by request code; any other code only logs an error.
		switch (requestCode) {
		case REQUEST_SELECT_DEVICE:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The extra holds the address as a string. getRemoteDevice throws
				// IllegalArgumentException for a malformed address. The address is kept and the
				// service, started, connects to it.
				String deviceAddress = data
						.getStringExtra(BluetoothDevice.EXTRA_DEVICE);
				mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
						deviceAddress);
				// Saving comes after getRemoteDevice, so an address it rejects throws first and is
				// never stored or used to start the service.
				saveDeviceAddress(deviceAddress);
				startService(new Intent(mContext, UartService.class));

			}
			break;
		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode != Activity.RESULT_OK) {
				// User did not enable Bluetooth or an error occurred
				Log.e(TAG, "BT not enabled");
				finish();
			}
			break;
		default:
			Log.e(TAG, "wrong request code");
			break;
		}
	}
	/**
	 * Persists the address through SharePreferenceUtil with the key "blue_add".
	 */
	public void saveDeviceAddress(String deviceAddress) {
		SharePreferenceUtil.setDeviceAddress(mContext, deviceAddress,
				"blue_add");
	}
	
}
