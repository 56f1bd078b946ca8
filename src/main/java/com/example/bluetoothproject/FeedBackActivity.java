/*
 * Collects feedback text and posts it to the server together with the stored user's id. A tap on
 * submit runs requestData, which shows a progress dialog and then calls getInputData. getInputData
 * rejects empty text, and otherwise getDetail sends the request. The screen closes only when the
 * server reports success, so after a failure the typed text remains for another try.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.CheckParamsUtils;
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

public class FeedBackActivity extends Activity {
	private Context mContext;
	private DbUtils dbUtils;
	/**
	 * Static, so this one field is shared by all instances of the screen; each submit overwrites
	 * it with the new dialog.
	 */
	private static ProgressDialog progressDialog;
	private String User_id;
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	@ViewInject(R.id.title_text)
	private TextView title_text;
	@ViewInject(R.id.feedback_edit)
	private EditText feedback_edit;
	@ViewInject(R.id.submit_btn)
	private Button submit_btn;
	/**
	 * Holds the text captured on the latest submit; getDetail receives the same value as a
	 * parameter.
	 */
	private String message_content;

	private List<UserBean> userBeans = new ArrayList<UserBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feed_back);
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		initView();
		initClick();
	}

	private void initView() {
		title_text.setText("意见反馈");
		dbUtils = DbUtils.create(mContext, "user");
		try {
			// A failed read is swallowed and leaves the initial empty list.
			userBeans = dbUtils.findAll(UserBean.class);
		} catch (Exception e) {

		}
	}

	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		submit_btn.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();
				break;
			case R.id.submit_btn:
				requestData();
				break;

			default:
				break;
			}
		}
	};

	private void requestData() {
		// The dialog appears before the input is checked, so the empty-input path in getInputData
		// must dismiss it itself.
		progressDialog = ProgressDialog.show(mContext, "请稍后", "正在加载信息...");
		progressDialog.setOnKeyListener(onKeyListener);
		getInputData();

	}

	private void getInputData() {
		message_content = feedback_edit.getText().toString();
		// Only a zero-length string is rejected; text of two spaces has length 2 and is sent.
		if (message_content.length() == 0) {
			ShowUtils.showToast(mContext, "信息不能为空哦");
			progressDialog.dismiss();
		} else {
			getDetail(message_content);
		}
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
	 * 提交意见反馈
	 */
	private void getDetail(String message_content) {
		// The user id is read again on every submit, from the first stored UserBean.
		User_id = userBeans.get(0).getId();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User_id);
		params.addBodyParameter("texts", message_content);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.uploadMySuggest, params,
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
						// If the body is not JSON or has no "code" field, the exception is
						// swallowed; the dialog has already been dismissed, so nothing more is
						// shown.
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							// Substring checks run in the order "2", "1", "3": "2" means failure,
							// "1" means success, and "3" means incomplete data.
							if (code.contains("2")) {
								ShowUtils.showToast(mContext, "意见反馈发送失败！");
							} else if (code.contains("1")) {
								ShowUtils.showToast(mContext, "意见反馈成功！");
								// The screen finishes only on success; the other results keep it
								// open with the typed text in place.
								FeedBackActivity.this.finish();
							} else if (code.contains("3")) {
								ShowUtils.showToast(mContext, "信息不全");
							}

						} catch (Exception e) {
						}
					}
				});

	}
}
