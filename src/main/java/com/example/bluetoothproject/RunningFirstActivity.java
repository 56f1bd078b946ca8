/*
 * Prepares a run: it tracks whether GPS or network location is on and, when the start image is
 * tapped, runs a countdown before opening StartRunningMapActivity. onStart reads the provider
 * state into enabled and registers mGpsMonitor on the allowed-providers setting; onStop removes
 * it, and changes flow through MyThread to handler2, which updates the status text. The countdown
 * alternates between Threadsleep threads and handler3, which share the field i. With no provider
 * on, tapping start opens a dialog to go back or start anyway; the near-friends image opens
 * NearFriendsMapActivity.
 */
package com.example.bluetoothproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.bluetoothproject.app.MyActivityManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @Title: RunningFirstActivity.java
 * @Package com.example.bluetoothproject
 * @Description:  TODO(跑步首页)
 */
public class RunningFirstActivity extends Activity{

	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;	
	@ViewInject(R.id.title_text)
	private TextView title_text;	
	@ViewInject(R.id.start_image)
	private ImageView start_image;	//开始
	@ViewInject(R.id.near_image)
	private ImageView near_image;	//附近好友
	@ViewInject(R.id.time_gone)
	private ImageView time_gone;	
	@ViewInject(R.id.time_text)
	private TextView time_text;	
	private TextView running_first_text;	
	private Context mContext;
	private Animation animation;
	private AlertDialog dialogn;
	private PopupWindow popupWindow;
	private LocationManager mLocationManager;
	/**
	 * Cycled by getCount through 2, 1, 0, then back to 3.
	 */
	private int count = 3;
	/**
	 * Next countdown value posted by Threadsleep; handler3 shows it and decrements it until a -1
	 * ends the countdown.
	 */
	private int i = 2;
	
	/**
	 * Built with no Handler, so onChange may arrive off the UI thread; it only records the
	 * provider state and hands the view update to handler2 through MyThread.
	 */
	private ContentObserver mGpsMonitor = new ContentObserver(null) {
		private Message msg;
		
		@Override
		public void onChange(boolean selfChange) {

			super.onChange(selfChange);

			enabled = mLocationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)
					|| mLocationManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			new MyThread().start();
		}
	};
	
	private boolean enabled = false;
	
	/**
	 * Created with the activity on the main thread, so it can update running_first_text: arg1 1
	 * means a provider is on, 2 means none.
	 */
	Handler handler2 = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			if(msg.arg1 == 1){
				running_first_text.setText("GPS:可用");
			}else if(msg.arg1 == 2){
				running_first_text.setText("GPS:不可用");
			}
			
		};
	};
	
	/**
	 * Shows getCount's next value each second and reschedules with the same what; any what other
	 * than 0 also replays the animation through big().
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			if(msg.what == 0){
				time_text.setText(""+getCount());
				handler.sendEmptyMessageDelayed(0, 1000);
			}else {
				time_text.setText(""+getCount());
				handler.sendEmptyMessageDelayed(1, 1000);
				big();
			}
						
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_running_first);
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		initView();
		initClick();

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mLocationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		if (mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| mLocationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			running_first_text.setText("GPS:可用");
			
			enabled = true;
		} else {
			running_first_text.setText("GPS:不可用");
			enabled = false;
		}
				
		// Registered here and removed in onStop, so changes are watched only while the screen is
		// visible; onStart re-reads the state to catch changes made while stopped.
		getContentResolver()
				.registerContentObserver(
						Settings.Secure
								.getUriFor(Settings.System.LOCATION_PROVIDERS_ALLOWED),
						false, mGpsMonitor);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		getContentResolver().unregisterContentObserver(mGpsMonitor);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending countdown step so a delayed message cannot open the map screen after
		// this activity is gone.
		handler3.removeCallbacksAndMessages(null);
	}

	class MyThread extends Thread{
		@Override
		public void run() {
			super.run();
			Message message = new Message();
			message.arg1 = enabled ? 1 : 2;
			handler2.sendMessage(message);
		}
	}
		
	private void initView() {
		time_text = (TextView) this.findViewById(R.id.time_text);
		// running_first_text has no @ViewInject, so it must be found here before onStart writes to
		// it.
		running_first_text = (TextView) this.findViewById(R.id.running_first_text);
		title_text.setText("跑步");
		animation = AnimationUtils.loadAnimation(this, R.anim.count_down_exit);  
		time_text.startAnimation(animation);							
	}

	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		near_image.setOnClickListener(listener);
		start_image.setOnClickListener(listener);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		private Button back_btn;
		private Button next_btn;

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();
				break;
			case R.id.near_image:
				intent = new Intent(mContext, NearFriendsMapActivity.class);
				break;
			case R.id.start_image:	//开始跑步	
				
				if (enabled) {
					
					// Hiding the start image keeps a second tap from starting another countdown
					// chain in parallel.
					start_image.setVisibility(View.GONE);
					time_gone.setVisibility(View.VISIBLE);
					time_text.setVisibility(View.VISIBLE);
					new Threadsleep().start();
					
				} else {
					
						// With no provider on, a dialog offers going back or starting anyway.
						AlertDialog.Builder builder = new AlertDialog.Builder(RunningFirstActivity.this);
					    LayoutInflater inflater = LayoutInflater.from(RunningFirstActivity.this);
					    View layout = inflater.inflate(R.layout.activity_running_first_pop_layout, null);
					    back_btn = (Button) layout.findViewById(R.id.back_btn);
					    back_btn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialogn.dismiss();
							}
						});
					    next_btn = (Button) layout.findViewById(R.id.next_btn);
						next_btn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialogn.dismiss();
								start_image.setVisibility(View.GONE);
								time_gone.setVisibility(View.VISIBLE);
								time_text.setVisibility(View.VISIBLE);
								new Threadsleep().start();
							}
						});
					    dialogn = builder.setView(layout).create();
					    dialogn.show();
					    WindowManager.LayoutParams params=dialogn.getWindow().getAttributes();  
				        
				        DisplayMetrics dm=new DisplayMetrics();  
				        getWindowManager().getDefaultDisplay().getMetrics(dm);  
				        // Sized to 90% by 60% of the screen, e.g. 1080x1920 pixels gives 972x1152;
				        // the attributes are applied to the dialog's window after show().
				        int width = (int) (dm.widthPixels*0.9);  
				        int height=(int)(dm.heightPixels*0.6);  
				         
				        params.width=width;  
				        params.height=height;  
				    	dialogn.getWindow().setAttributes(params);
					    
				}
				break;
			default:
				break;
			}
			if(intent != null){
				startActivity(intent);
			}		
		}
	};
	
	@SuppressLint("HandlerLeak")
	Handler handler3 = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// With i starting at 2, messages arrive a second apart showing 2, 1 and 0; the fourth
			// carries -1 and opens StartRunningMapActivity, finishing this screen.
			if(msg.arg1 != -1){				
				time_text.setText(String.valueOf(i));
				
				i--;
				new Threadsleep().start();
			}else {
				Intent intent = new Intent(RunningFirstActivity.this, StartRunningMapActivity.class);
				startActivity(intent);
				finish();
			}
			
		};
	};
	
	/**
	 * reset() rewinds the finished animation so startAnimation plays it again from the start.
	 */
	public void big(){
		animation.reset();
		time_text.startAnimation(animation);
	}

	class Threadsleep extends Thread{
		@Override
		public void run() {
			super.run();
			// The message comes from handler's pool, but sendMessageDelayed on handler3 retargets
			// it, so handler3 receives it after one second.
			Message msg = handler.obtainMessage();
			msg.arg1 = i;
			handler3.sendMessageDelayed(msg, 1000);
		}
	}
	
	private int getCount() {
		count--;
		// Wraps once the value drops below 0, e.g. 0 becomes -1 and resets to 3.
		if(count < 0 || count > 3){
			count = 3;
		}
		return count;
	}

}
