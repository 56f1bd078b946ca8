/*
 * Shows a pull-to-refresh list of events loaded from the server and lets the user open one or sign
 * up for it. onCreate injects the views, registers with MyActivityManager and reads the stored
 * user id from the local "user" database in initView. It then wires the back button and calls
 * requestData. requestData shows a progress dialog and posts the list request. On a "1" result the
 * code refills exercisebean, builds a new ExerciseAdapter and attaches the row-tap and sign-up
 * listeners. A pull-down refresh repeats the whole request, and load-more only stops the
 * indicators.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bluetoothproject.adapter.ExerciseAdapter;
import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.ExerciseBean;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.CheckParamsUtils;
import com.example.bluetoothproject.util.JsonResultInterface;
import com.example.bluetoothproject.util.JsonResultToList;
import com.example.bluetoothproject.util.ShowUtils;
import com.example.bluetoothproject.view.XListView;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExerciseActivity extends Activity implements XListView.IXListViewListener {

	private Context mContext;
	private DbUtils dbUtils;
	private ProgressDialog progressDialog;
	private XListView listview;
	/**
	 * Holds a copy of the last successfully loaded list; the sign-up callback looks up act_id here
	 * by adapter position, so it is refilled before initApply attaches that callback.
	 */
	private List<ExerciseBean> exercisebean = new ArrayList<ExerciseBean>();
	/**
	 * Set once in initView from the first stored UserBean; if reading fails the exception is
	 * swallowed and this stays null, and the null is then sent as user_id.
	 */
	private String User_id;
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	@ViewInject(R.id.title_text)
	private TextView title_text;
	private ExerciseAdapter adapter;

	private List<UserBean> userBeans = new ArrayList<UserBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exercise);
		// Injection must follow setContentView and precede initView, because initView writes to
		// title_text, which is filled in only by injection.
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		// initView must run before requestData, since both request callbacks call onLoad, which
		// uses listview.
		initView();
		initClick();
		requestData();
	}

	private void requestData() {
		// Each request shows a fresh dialog and overwrites the field, so only the latest dialog is
		// reachable for dismissal.
		progressDialog = ProgressDialog.show(mContext, "请稍后", "加载中...");
		progressDialog.setOnKeyListener(onKeyListener);
		getDetail();

	}

	/**
	 * 获取网络数据（活动影显数据）
	 */
	private void getDetail() {
		HttpUtils httpUtils = new HttpUtils();

		// The list request is a POST with no body parameters.
		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.getActListUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String arg1) {
						ShowUtils.showToast(mContext, "请检查网络。。。");
						// onLoad runs on both failure and success so the pull-to-refresh header
						// never stays spinning.
						onLoad();
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						final String result = responseInfo.result;
						onLoad();
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
						JsonResultToList
								.getActList(result,
										new JsonResultInterface.ActListResult() {

											@Override
											public void getActListResult(
													final List<ExerciseBean> list,
													String code) {
												// A "0" code keeps the previous list and adapter on
												// screen; codes other than "0" and "1" change
												// nothing and show no toast.
												if (code.equals("0")) {
													ShowUtils.showToast(
															mContext, "没数据哦！");
												} else if (code.equals("1")) {
													ShowUtils.showToast(
															mContext, "查询成功！");
													// Clear then addAll so exercisebean holds the same
													// items, in the same order, as the list handed to
													// the adapter.
													exercisebean.clear();
													exercisebean.addAll(list);
													// A new adapter is built on every successful load,
													// so the sign-up listener must be attached again
													// afterwards, which initApply does.
													adapter = new ExerciseAdapter(
															mContext, list);
													listview.setAdapter(adapter);
													listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

														@Override
														public void onItemClick(
																AdapterView<?> parent,
																View view,
																int position,
																long id) {
															// 列表第一项是下拉刷新的头部
															int po = position - 1;
															// The XListView header occupies position 0, so a
															// data row sits one position higher; tapping the
															// first event gives position 1, so po is 0.
															Intent intent = new Intent(
																	mContext,
																	ExerciseDetailActivity.class);
															// The key "ExerciseBean" must match the one
															// ExerciseDetailActivity reads in its initView.
															intent.putExtra(
																	"ExerciseBean",
																	(Serializable) list
																			.get(po));
															startActivity(intent);
														}
													});

													initApply();
												}

											}
										});

					}
				});
	}

	/**
	 * 马上报名
	 */
	private void initApply() {
		// The position reported by the adapter is used directly as an index into exercisebean,
		// with no header offset subtracted.
		adapter.setAdapterItemClickListener(new ExerciseAdapter.OnAdapterItemClickListener() {

			@Override
			public void onItemClick(int position) {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				// User_id may still be null here if no stored user could be read.
				params.addBodyParameter("user_id", User_id);
				params.addBodyParameter("act_id",
						exercisebean.get(position).getAct_id());
				httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.getActApplyUrl,
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								ShowUtils.showToast(mContext, "请检查网络。。。");
								// No dialog is shown for sign-up; this passes the list-load dialog
								// field to the helper.
								CheckParamsUtils
										.CheckDislogDimiss(progressDialog);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								final String result = responseInfo.result;
								CheckParamsUtils
										.CheckDislogDimiss(progressDialog);
								// A body that is not JSON or has no "code" field throws, and the
								// catch swallows it, so the user then sees no toast.
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									// The checks test whether the code contains a digit, in the
									// order "0", "1", "2"; a code containing more than one of
									// these takes the earliest branch.
									if (code.contains("0")) {
										ShowUtils.showToast(mContext, "报名失败！");
									} else if (code.contains("1")) {
										ShowUtils.showToast(mContext, "报名成功！");
									} else if (code.contains("2")) {
										ShowUtils.showToast(mContext,
												"该活动您已经报名，无需再次报名");
									}

								} catch (Exception e) {
								}
							}
						});
			}
		});
	}

	private void initView() {
		title_text.setText("活动");
		listview = (XListView) findViewById(R.id.listview);
		listview.setXListViewListener(this);
		// Opens the local database named "user", which every screen here reads the stored UserBean
		// from.
		dbUtils = DbUtils.create(mContext, "user");
		try {
			userBeans = dbUtils.findAll(UserBean.class);
			User_id = userBeans.get(0).getId();
		} catch (Exception e) {

		}
	}

	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Back dismisses the dialog but returns false, so the key event is not marked as handled.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog.dismiss();
			}
			return false;
		}
	};

	@Override
	public void onRefresh() {
		requestData();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	private void onLoad() {
		// Stops both indicators and sets the refresh-time label to the fixed text "刚刚".
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

}
