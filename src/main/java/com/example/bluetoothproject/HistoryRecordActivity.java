/*
 * Shows the user's history for the stored user id, fetched from the server. It displays the record
 * list, the total distance, the count and the getKall value, plus the current year and month.
 * onCreate injects the views, reads the local user rows, wires the click handlers and calls
 * requestData, which shows a progress dialog and starts getDetail. The reply is parsed by
 * JsonResultToList into a HistoryRecordBean. Its list fills a HistoryRecordAdapter, and its other
 * fields fill the summary text views.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bluetoothproject.adapter.HistoryRecordAdapter;
import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.HistoryRecordBean;
import com.example.bluetoothproject.bean.HistoryRecordList;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.CheckParamsUtils;
import com.example.bluetoothproject.util.JsonResultInterface;
import com.example.bluetoothproject.util.JsonResultToList;
import com.example.bluetoothproject.util.ShowUtils;
import com.example.bluetoothproject.net.NetConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc历史记录
 */
public class HistoryRecordActivity extends Activity {
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	@ViewInject(R.id.near_image)
	private ImageView near_image;
	@ViewInject(R.id.total_distance_traveled)
	private TextView total_distance_traveled;
	@ViewInject(R.id.running_time_text)
	private TextView running_time_text;
	@ViewInject(R.id.times_num)
	private TextView times_num;
	@ViewInject(R.id.wastage_in_bulk_or_weight)
	private TextView wastage_in_bulk_or_weight;
	@ViewInject(R.id.total_distance_travele_text)
	private TextView total_distance_travele_text;
	@ViewInject(R.id.wastage_in_bulk_or_weight_layout)
	private RelativeLayout wastage_in_bulk_or_weight_layout;
	@ViewInject(R.id.title_text)
	private TextView title_text;
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.times_layout)
	private RelativeLayout times_layout;
    private HistoryRecordAdapter adapter;
    private	ProgressDialog progressDialog;
    private List<UserBean> userBeans = new ArrayList<UserBean>();
    /**
     * The callback parameter of the same name shadows this field, so the parsed reply is read from
     * the parameter and this default bean is not filled.
     */
    private HistoryRecordBean recordBean = new HistoryRecordBean();
    /**
     * Accumulates records: each successful reply appends with addAll and never clears the list
     * first.
     */
    private List<HistoryRecordList> history = new ArrayList<HistoryRecordList>();
    private String User_id;
    private Context mContext;
    private DbUtils dbUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history_record);
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		initView();
		initClick();
		requestData();
	}
		
	private void initView(){
		title_text.setText("历史记录");
		dbUtils = DbUtils.create(mContext,"user");
		try {
			// A database error is ignored, leaving the empty list from the initializer, so no user
			// id is taken.
			userBeans = dbUtils.findAll(UserBean.class);
		} catch (Exception e) {
		}
	}
	private void initClick(){
		arrow_back_btn.setOnClickListener(listener);
		near_image.setOnClickListener(listener);
	}

	private void requestData(){
		progressDialog = ProgressDialog.show(mContext, "请稍后", "正在加载信息...");
		// The back key closes the dialog without cancelling the request, so the callback still
		// fills the views later.
		progressDialog.setOnKeyListener(onKeyListener);
		getDetail();
	}
	
	private void getDetail(){
		// With no stored user, User_id stays null and is posted with that value.
		if (userBeans != null && userBeans.size() >= 1)
			User_id = userBeans.get(0).getId();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User_id);
		httpUtils.send(HttpRequest.HttpMethod.POST,NetConfig.ServiceUrl + NetConfig.getTodayHistoryUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ShowUtils.showToast(mContext, "请检查网络。。。");
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// The dialog is dismissed before parsing, so it closes whatever error code
						// comes back.
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
						JsonResultToList.getHistoryRecordResult(result,new JsonResultInterface.HistoryRecordResult(){
							@Override
							public void getHistoryRecordResult(
									HistoryRecordBean recordBean, String error_code) {
								// Code "0" means no records; any code other than "0" or "1" leaves
								// the screen unchanged.
								if(error_code.equals("0")){
									ShowUtils.showToast(mContext, "没数据哦！");
								}else if(error_code.equals("1")){
									history.addAll(recordBean.getList());
									// A new adapter is built on each successful reply, and no
									// existing adapter is reused.
									adapter = new HistoryRecordAdapter(mContext, history);
									listview.setAdapter(adapter);
									String mm = recordBean.getDistance();
									// Distance arrives in metres as a string; for example "1500"
									// gives 1500/1000.0 = 1.5, formatted as "1.50" and shown with
									// the kilometre suffix in two text views.
									String km = String.format("%.2f", Integer.valueOf(mm)/1000.0);
									total_distance_traveled.setText(km+"公里");
									// getCount and getKall are shown directly as strings.
									times_num.setText(recordBean.getCount());
									wastage_in_bulk_or_weight.setText(recordBean.getKall());
									total_distance_travele_text.setText(km+"公里");
									// The year and month label comes from the device clock in the
									// GMT+8 zone, not from the reply.
									Time mTime = new Time("GMT+8");
							        mTime.setToNow();
							        int year = mTime.year;
							        // Time.month is zero-based
							        int month = mTime.month + 1;
							        running_time_text.setText(year+"年 "+month+"月");
								}
							}
						});
					}
				});
	}
	
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialoginterface, int keyCode,
				KeyEvent keyevent) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				dialoginterface.dismiss();
			}
			return false;
		}
	};
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				HistoryRecordActivity.this.finish();
				break;
			// The near_image click is registered, but this case takes no action.
			case R.id.near_image:
				break;
			}
		}
	};

}
