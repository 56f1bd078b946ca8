/*
 * Shows a friends ranking that the user can switch between two sort types, fetched from the server
 * and listed on screen. onCreate injects the views, loads the locally stored user rows, wires the
 * click handlers and starts the distance request. Each tab click shows a progress dialog and posts
 * the stored user's id with type "1" (distance) or "2" (speed) to the same friend-sort endpoint.
 * Both request methods parse the reply through JsonResultToList and refill the shared friend_sort
 * list, which backs a single adapter created on the first successful reply.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bluetoothproject.adapter.FriendsRankingAdapter;
import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.FriendSortBean;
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
 * @desc好友排名
 */
public class FriendsRankingActivity extends Activity {
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	@ViewInject(R.id.total_distance_btn)
	private Button total_distance_btn;
	@ViewInject(R.id.speed_btn)
	private Button speed_btn;
	@ViewInject(R.id.title_text)
	private TextView title_text;
	@ViewInject(R.id.listview)
	private ListView listview;
    /**
     * Created by whichever request first succeeds with code "1"; later successful replies only
     * notify it.
     */
    private FriendsRankingAdapter adapter;
    /**
     * Reassigned on every request; both response callbacks dismiss whatever dialog this field
     * holds when they run.
     */
    private ProgressDialog progressDialog;
    /**
     * Rows of the local "user" table; only the first row's id is sent to the server.
     */
    private List<UserBean> userBeans = new ArrayList<UserBean>();
    /**
     * Backing list handed to the adapter; replies clear and refill it in place instead of
     * replacing it, so the adapter keeps working on the same list object.
     */
    private List<FriendSortBean> friend_sort = new ArrayList<FriendSortBean>();
    private String User_id;
    private Context mContext;
    private DbUtils dbUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friends_ranking);
		// Fills the @ViewInject fields; initView and initClick use those views, so they must run
		// after this call.
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		initView();
		initClick();
		// Distance is the default ranking, matching the tab that initView highlights.
		requestDistanceRanking();
	}
		
	private void initView(){
		title_text.setText("好友排名");
		// Highlights the distance tab because onCreate loads the distance ranking first.
		initDistanceBg();
		dbUtils = DbUtils.create(mContext,"user");
		// A database error is ignored, leaving userBeans as the empty list from its initializer,
		// so no user id is taken.
		try {
			userBeans = dbUtils.findAll(UserBean.class);
		} catch (Exception e) {
		}
	}
	private void initClick(){
		arrow_back_btn.setOnClickListener(listener);
		total_distance_btn.setOnClickListener(listener);
		speed_btn.setOnClickListener(listener);
	}
	
	/**
	 * Shows a new loading dialog, lets the back key close it, then starts the type "1" request;
	 * the response callbacks dismiss the dialog.
	 */
	private void requestDistanceRanking(){
		progressDialog = ProgressDialog.show(mContext, "请稍后", "正在加载信息...");
		progressDialog.setOnKeyListener(onKeyListener);
		getDistanceRanking();
	}
	private void requestSpeedRanking(){
		progressDialog = ProgressDialog.show(mContext, "请稍后", "正在加载信息...");
		progressDialog.setOnKeyListener(onKeyListener);
		getSpeedRanking();
	}
	
	private void getSpeedRanking(){
		// With no stored user, User_id keeps whatever value it already has (null before any user
		// was found) and is posted with that value.
		if (userBeans != null && userBeans.size() >= 1)
			User_id = userBeans.get(0).getId();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User_id);
		// Type "2" selects the speed ranking on the same endpoint that getDistanceRanking posts to
		// with type "1".
		params.addBodyParameter("type", "2");
		httpUtils.send(HttpRequest.HttpMethod.POST,NetConfig.ServiceUrl + NetConfig.getFriendSortUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ShowUtils.showToast(mContext, "请检查网络。。。");
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// The dialog is dismissed before parsing, so it closes even when the reply
						// carries no data.
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
						JsonResultToList.getFriendSortResult(result,new JsonResultInterface.FriendSortResult(){
							@Override
							public void getFriendSortResult(
									List<FriendSortBean> list, String error_code) {
								// Code "0" means an empty ranking and leaves the current list
								// untouched; any code other than "0" or "1" does nothing.
								if(error_code.equals("0")){
									ShowUtils.showToast(mContext, "没数据哦！");
								}else if(error_code.equals("1")){
									ShowUtils.showToast(mContext, "查询成功！");
									friend_sort.clear();
									friend_sort.addAll(list);
									// Example: the first success creates the adapter over
									// friend_sort; switching tabs later reuses it, and
									// notifyDataSetChanged redraws the refilled list.
									if(adapter != null){
										adapter.notifyDataSetChanged();
									}else{
										adapter = new FriendsRankingAdapter(mContext, friend_sort);
										listview.setAdapter(adapter);
									}
								}
							}
						});
					}
				});
	}
	
	/**
	 * Same flow as getSpeedRanking, differing only in the type parameter "1".
	 */
	private void getDistanceRanking(){
		if (userBeans != null && userBeans.size() >= 1)
			User_id = userBeans.get(0).getId();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User_id);
		params.addBodyParameter("type", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST,NetConfig.ServiceUrl + NetConfig.getFriendSortUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ShowUtils.showToast(mContext, "请检查网络。。。");
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
						JsonResultToList.getFriendSortResult(result,new JsonResultInterface.FriendSortResult(){
							@Override
							public void getFriendSortResult(
									List<FriendSortBean> list, String error_code) {
								if(error_code.equals("0")){
									ShowUtils.showToast(mContext, "没数据哦！");
								}else if(error_code.equals("1")){
									ShowUtils.showToast(mContext, "查询成功！");
									friend_sort.clear();
									friend_sort.addAll(list);
									if(adapter != null){
										adapter.notifyDataSetChanged();
									}else{
										adapter = new FriendsRankingAdapter(mContext, friend_sort);
										listview.setAdapter(adapter);
									}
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
			// Back closes only the dialog; returning false leaves the event unconsumed, and the
			// HTTP request keeps running, so its callback still updates the list.
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				dialoginterface.dismiss();
			}
			return false;
		}
	};
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each tab click starts a fresh request before restyling the tabs; only the distance
			// tab also forces the list visible.
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				FriendsRankingActivity.this.finish();
				break;
			case R.id.total_distance_btn:
				requestDistanceRanking();
				initDistanceBg();
				listview.setVisibility(View.VISIBLE);
				break;
			case R.id.speed_btn:
				requestSpeedRanking();
				initSpeedBg();
				break;
			}
		}
	};
	/**
	 * Swaps the drawables and text colours of the two tabs so the speed tab looks selected;
	 * initDistanceBg is its mirror image.
	 */
	private void initSpeedBg(){
		total_distance_btn.setBackgroundResource(R.drawable.yhpm_bg2);
	    speed_btn.setBackgroundResource(R.drawable.yhpm_bg3);
	    total_distance_btn.setTextColor(getResources().getColor(R.color.greens));
		speed_btn.setTextColor(Color.WHITE);
	}
	
	private void initDistanceBg(){
		total_distance_btn.setBackgroundResource(R.drawable.yhpm_bg1);
	    speed_btn.setBackgroundResource(R.drawable.yhpm_bg4);
	    total_distance_btn.setTextColor(Color.WHITE);
		speed_btn.setTextColor(getResources().getColor(R.color.greens));
	}

}
