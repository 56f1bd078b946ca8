/*
 * Lets the user pick a step target with a seek bar and send it to the device over the bound
 * UartService. Once the write succeeds, the target is stored locally and uploaded to the server.
 * onCreate configures the seek bar, restores the last saved target, reads the local user id and
 * binds the service, whose connection callback then connects to the saved device address. Seek bar
 * changes keep foot_num and the label in step. The confirm click turns foot_num into bytes via
 * BtSerializeation and writes them, and the upload's response closes the screen whether it
 * succeeds or fails.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.bluetooth.service.BtSerializeation;
import com.example.bluetooth.service.UartService;
import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.CommonUtil;
import com.example.bluetoothproject.util.SharePreferenceUtil;
import com.example.bluetoothproject.view.NumberSeekBar;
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

import java.util.ArrayList;
import java.util.List;

/**
 * @desc健康目标
 */
public class HealthIndicatorsActivity extends Activity implements SeekBar.OnSeekBarChangeListener{
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	@ViewInject(R.id.cofirm_btn)
	private ImageView cofirm_btn;
	@ViewInject(R.id.step_number_text)
	private TextView step_number_text;
	@ViewInject(R.id.sleeping_text)
	private TextView sleeping_text;
	@ViewInject(R.id.title_text)
	private TextView title_text;
	@ViewInject(R.id.playback_seeker)
	private NumberSeekBar playback_seeker;
	/**
	 * Set when the bind completes and cleared on disconnect; the confirm click does nothing while
	 * it is null.
	 */
	private UartService mService;
	private Context mContext;
	/**
	 * foot_num holds the current seek bar target and is the value written to the device and
	 * uploaded.
	 */
	private int sleep_num,foot_num;
	private DbUtils dbUtils;
	/**
	 * Stays null when Is_Login is true or no user row exists, and the upload is then posted with
	 * that null id.
	 */
	private String User_id = null;
	private List<UserBean> userbean = new ArrayList<UserBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_health_indicators);
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		init();
		initView();
		initClick();
		service_init();
	}
	
	private void init(){
		playback_seeker.setTextSize(20);
		playback_seeker.setTextColor(Color.BLACK);
		playback_seeker.setMyPadding(10, 10, 10, 10);
		playback_seeker.setImagePadding(0, 1);
		playback_seeker.setTextPadding(0, 0);
		// Targets run from 0 to 30000 steps.
		playback_seeker.setMax(30000);
		// Registered before initView restores the saved target, so that a restored progress change
		// reaches onProgressChanged and sets foot_num.
		playback_seeker.setOnSeekBarChangeListener(this);
	}
	
	private void service_init() {
		Intent bindIntent = new Intent(this, UartService.class);
	    bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	private void initView(){
		title_text.setText("健康目标");
		// The saved target is read under the key "Foot_Num"; for example "8000" sets the label and
		// the seek bar to 8000.
		String foot_num = SharePreferenceUtil.getDeviceAddress(mContext,"Foot_Num");
		if(foot_num != null && !foot_num.equals("")){
			int num = Integer.valueOf(foot_num);
			step_number_text.setText("步数："+num);
		    playback_seeker.setProgress(num);
		}
		dbUtils = DbUtils.create(mContext,"user");
		try {
			userbean=dbUtils.findAll(UserBean.class);
			if(userbean!=null&&userbean.size()>=1){
				// The id is only taken when CommonUtil.Is_Login is false.
				if(CommonUtil.Is_Login==false){
					User_id=userbean.get(0).getId();
				}
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
	}
	
	private void initClick(){
		arrow_back_btn.setOnClickListener(listener);
		cofirm_btn.setOnClickListener(listener);
	}
	private View.OnClickListener listener  = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				HealthIndicatorsActivity.this.finish();
				break;
			case R.id.cofirm_btn:
					// foot_num is whatever onProgressChanged last stored, or 0 if the bar never
					// reported a change.
					byte[] input = BtSerializeation.setTargetStep(foot_num);
					if (mService != null){
						Boolean is_Save = mService.writeRXCharacteristic(input);
						// Only a write the service reports as successful is saved and uploaded, so
						// the stored target matches what was sent to the device.
						if (is_Save) {
							SharePreferenceUtil.setDeviceAddress(mContext,foot_num + "","Foot_Num");
							uploadStep(foot_num);
						}
					}
				break;
			}
		}
	};

	/**
	 * Posts the target together with the user id; both callbacks finish the activity, so the
	 * screen closes once the server answers or the request fails.
	 */
	private void uploadStep(int foot_num){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User_id);
        params.addBodyParameter("user_step_number", foot_num+"");
		httpUtils.send(HttpRequest.HttpMethod.POST,NetConfig.ServiceUrl + NetConfig.updateUserStep,
				params,new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					HealthIndicatorsActivity.this.finish();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					HealthIndicatorsActivity.this.finish();
					Log.e("=sdasds====", responseInfo.result);
				}
		});
	}
	
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
	    @Override
	    public void onServiceConnected(ComponentName componentName, IBinder service) {
	        mService = ((UartService.LocalBinder) service).getService();
	        // When initialize reports failure, finish is requested, but the connect attempt below
	        // still runs.
	        if (!mService.initialize()) {
	            finish();
	        }
	        // Connects to the device address saved under "blue_add".
	        String mDevice = SharePreferenceUtil.getDeviceAddress(mContext,"blue_add");
	        if (mService != null)
	        mService.connect(mDevice);
	    }

	    @Override
	    public void onServiceDisconnected(ComponentName componentName) {
	        mService = null;
	    }
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Example: dragging to 12000 sets the label to 12000 steps and foot_num to 12000, ready
		// for the confirm click.
		switch (seekBar.getId()) {
		case R.id.playback_seeker:
			step_number_text.setText("步数："+playback_seeker.getProgress());
			foot_num = playback_seeker.getProgress();
			break;
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the bindService call in service_init; mServiceConnection is final, so the same
		// object that was bound is unbound.
		unbindService(mServiceConnection);
	}
}
