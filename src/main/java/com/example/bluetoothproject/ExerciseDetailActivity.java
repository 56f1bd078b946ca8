/*
 * Shows one event's details and lets the user sign up for it. initView takes the ExerciseBean
 * passed in the intent and the stored users from the local database. requestData then shows a
 * dialog and posts a detail request that fills the image, title, address and time views.
 * initWebView configures the WebView and loads the event's content page by act_id. The sign-up
 * button posts to the same apply endpoint as the list screen, using the User_id that getDetail
 * sets, so getDetail must have run before a sign-up.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.ActDetailBean;
import com.example.bluetoothproject.bean.ExerciseBean;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.CheckParamsUtils;
import com.example.bluetoothproject.util.JsonResultInterface;
import com.example.bluetoothproject.util.JsonResultToList;
import com.example.bluetoothproject.util.LoadImageUtils;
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

import org.json.JSONObject;

public class ExerciseDetailActivity extends Activity {

	private Context mContext;
	private DbUtils dbUtils;
	private ProgressDialog progressDialog;
	/**
	 * Assigned only inside getDetail, and only when at least one stored user exists; requestApply
	 * sends whatever value it holds at that moment.
	 */
	private String User_id;
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	@ViewInject(R.id.title_text)
	private TextView title_text;
	@ViewInject(R.id.activity_image)
	private ImageView activity_image;
	@ViewInject(R.id.activity_title)
	private TextView activity_title;
	@ViewInject(R.id.address_text)
	private TextView address_text;
	@ViewInject(R.id.start_time)
	private TextView start_time;
	@ViewInject(R.id.end_time)
	private TextView end_time;
	@ViewInject(R.id.webview)
	private WebView webview;
	@ViewInject(R.id.sign_up_immediately_layout)
	private LinearLayout sign_up_immediately_layout;
	private Intent intent;
	/**
	 * This default instance is replaced in initView by the bean from the intent, and getDetail,
	 * requestApply and initData all use the replacement.
	 */
	private ExerciseBean exerciseBean = new ExerciseBean();
	private List<UserBean> userBeans = new ArrayList<UserBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exercise_detail);
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		initView();
		initClick();
		// requestData and initWebView both read exerciseBean, so they must follow initView; the
		// detail request and the page load then proceed independently.
		requestData();
		initWebView();
	}

	private void initView() {
		title_text.setText("活动详情");
		intent = getIntent();
		// Reads the bean under the same "ExerciseBean" key that ExerciseActivity writes when a row
		// is tapped.
		exerciseBean = (ExerciseBean) intent.getSerializableExtra("ExerciseBean");
		dbUtils = DbUtils.create(mContext, "user");
		try {
			// Any exception while reading is swallowed, leaving the initial empty list, which
			// makes getDetail skip setting User_id.
			userBeans = dbUtils.findAll(UserBean.class);
		} catch (Exception e) {

		}
	}

	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		sign_up_immediately_layout.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();
				break;
			case R.id.sign_up_immediately_layout:
				// Sign-up shows no dialog of its own; its callbacks dismiss the detail-load dialog
				// field through the helper.
				requestApply();
				break;

			default:
				break;
			}
		}
	};

	private void requestData() {
		progressDialog = ProgressDialog.show(mContext, "请稍后", "加载中...");
		progressDialog.setOnKeyListener(onKeyListener);
		getDetail();

	}

	private void initWebView() {
		WebSettings webSettings = webview.getSettings();
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// 确保默认模式下图片适配屏幕宽度
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// High, extra-high and TV densities get FAR, medium gets MEDIUM and low gets CLOSE; any
		// other density, for example 480 dpi, matches no branch and keeps the WebView's default
		// zoom.
		int mDensity = metrics.densityDpi;
		if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_LOW) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		// Loading happens last, so the page is fetched only after all settings above are applied.
		initData();
	}

	private void initData() {
		// act_id is appended as a path segment; for act_id 12 the URL ends with "act_id/12".
		webview.loadUrl(NetConfig.ServiceUrl + NetConfig.getActContent + "act_id/"
				+ exerciseBean.getAct_id());
	}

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

	/**
	 * 获取网络数据（活动影显数据）
	 */
	private void getDetail() {
		// A null or empty user list leaves User_id unchanged, which is null on first use.
		if (userBeans != null && userBeans.size() >= 1)
			User_id = userBeans.get(0).getId();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("act_id", exerciseBean.getAct_id());
		params.addBodyParameter("user_id", User_id);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.getActDetailUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String arg1) {
						ShowUtils.showToast(mContext, "请检查网络。。。");
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						final String result = responseInfo.result;
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
						JsonResultToList
								.getActDetailResult(
										result,
										new JsonResultInterface.ActDetailResult() {

											@Override
											public void getActDetailResult(
													ActDetailBean bean,
													String code) {
												// Two independent checks; any code other than "0" or
												// "1" leaves every view as it was, with no toast.
												if (code.equals("0")) {
													ShowUtils.showToast(
															mContext, "没数据哦！");
												}
												if (code.equals("1")) {
													// act_img is joined to the image base URL to form
													// the full address.
													LoadImageUtils.Load_Image(
															mContext,
															NetConfig.Show_Img_Url
																	+ bean.getAct_img(),
															activity_image);
													activity_title
															.setText(bean
																	.getAct_title());
													address_text.setText(bean
															.getAct_address());
													// The start time gets a trailing "--" so it reads as
													// the first half of a range beside the end time.
													start_time
															.setText(bean
																	.getAct_start()
																	+ "--");
													end_time.setText(bean
															.getAct_end());
												}
											}
										});
					}
				});
	}

	private void requestApply() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User_id);
		params.addBodyParameter("act_id", exerciseBean.getAct_id());
		// Posts to the same apply endpoint, with the same two fields, as the sign-up button in the
		// list screen.
		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.getActApplyUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowUtils.showToast(mContext, "请检查网络。。。");
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						final String result = responseInfo.result;
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
						// Parsing errors and a missing "code" field are swallowed, so the user
						// then sees no toast.
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							// Substring checks run in the order "0", "1", "2"; a code containing
							// several of these digits takes the earliest branch.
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
}
