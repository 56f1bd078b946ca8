/*
 * Login screen that skips itself when a stored user already exists and otherwise posts the entered
 * name and hashed password to the server. On start it opens the local "user" database; if the
 * first stored UserBean has a non-empty id it goes straight to MainWelcome. Otherwise it fills the
 * fields from "name" and "pwd" extras. A valid login shows a progress dialog and sends a POST; a
 * result code of "1" saves the returned user to the database before moving on. The database handle
 * stays open for the activity's life and is closed in onDestroy.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.bluetoothproject.db.UserInfoDb;
import com.example.bluetoothproject.util.CheckParamsUtils;
import com.example.bluetoothproject.util.JsonResultInterface;
import com.example.bluetoothproject.util.JsonResultToList;
import com.example.bluetoothproject.util.MD5;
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

public class LoginActivity extends Activity {
	@ViewInject(R.id.login_btn)// 登录
	private Button login_btn;

	@ViewInject(R.id.forget_pwd)// 忘记密码
	private TextView forget_pwd;

	@ViewInject(R.id.title_text)
	private TextView title_text;

	@ViewInject(R.id.register_username)// 注册
	private TextView register_username;

	@ViewInject(R.id.qq_login)
	private ImageView qq_login;

	@ViewInject(R.id.weixin_login)
	private ImageView weixin_login;

	@ViewInject(R.id.weibo_login)
	private ImageView weibo_login;

	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;

	@ViewInject(R.id.login_name_edit)
	private EditText login_name_edit;

	@ViewInject(R.id.login_pwd_edit)
	private EditText login_pwd_edit;

	private Context mContext;

	/**
	 * Holds the incoming intent during initView and is reused for each outgoing navigation intent.
	 */
	private Intent intent;

	/**
	 * Filled first from the incoming extras, then overwritten from the edit boxes on each login
	 * tap.
	 */
	private String user_name;
	private String user_pwd;

	private DbUtils dbUtils;
	private List<UserBean> userBeans = new ArrayList<UserBean>();
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		this.initView();
		this.initClick();
	}

	private void initView() {
		title_text.setText("登录");
		// Used by initView, by the login callback to save the user, and closed in onDestroy.
		dbUtils = DbUtils.create(mContext, "user");
		// 判断是否已存在用户信息
		try {
			// With no stored users get(0) throws and the empty catch swallows it, so the screen
			// stays for a manual login. With a user whose id is non-empty it jumps to MainWelcome.
			userBeans = dbUtils.findAll(UserBean.class);
			String user_id = userBeans.get(0).getId();
			if (user_id.length() > 0) {
				intent = new Intent(this, MainWelcome.class);
				startActivity(intent);
				// finish() does not return from this method, so the extras below are still read
				// and set.
				finish();
			}
		} catch (Exception e) {

		}

		// Prefills the boxes, e.g. with the name and password passed in by another screen, so the
		// user can tap login directly.
		intent = getIntent();
		if( intent != null) {
			user_name = intent.getStringExtra("name");
			user_pwd = intent.getStringExtra("pwd");
			login_name_edit.setText(user_name);
			login_pwd_edit.setText(user_pwd);
		}
		
	}

	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);// 关闭
		login_btn.setOnClickListener(listener);// 登录
		register_username.setOnClickListener(listener);// 注册
		forget_pwd.setOnClickListener(listener);// 忘记密码
		qq_login.setOnClickListener(listener);// qq登录
		weixin_login.setOnClickListener(listener);// 微信登录
		weibo_login.setOnClickListener(listener);// 微博登录
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:// 关闭
				finish();
				break;
			case R.id.login_btn:
				user_name = login_name_edit.getText().toString();
				user_pwd = login_pwd_edit.getText().toString();

				// User_Login is called only when CheckLogin returns true for the raw name and
				// password.
				if (CheckParamsUtils.CheckLogin(user_name, user_pwd)) {
					User_Login(user_name, user_pwd);
				}
				break;
			case R.id.forget_pwd:// 忘记密码
				intent = new Intent(mContext, ForgetPassWordActivity.class);
				startActivity(intent);
				break;
			case R.id.register_username:// 注册
				intent = new Intent(mContext, RegisterActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	private void User_Login(String user_name, String user_pwd) {
		// Only the MD5 string of the password goes in the request; the name is sent as typed.
		String pwd = new MD5().getMD5Str(user_pwd);
		progressDialog = ProgressDialog.show(mContext, "请稍候", "登录中。。。");
		// Lets the back key close the dialog while the request runs.
		progressDialog.setOnKeyListener(onKeyListener);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_name", user_name);
		params.addBodyParameter("password", pwd);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.LoginUrl,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ShowUtils.showToast(mContext, "请检查网络。。。");
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// Dismissed before parsing, so the dialog closes whatever code the server
						// returns.
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
						JsonResultToList.getLoginSuccessResult(result,
								new JsonResultInterface.ServerLoginResult() {
									@Override
									public void getLoginResult(UserBean bean,String code) {
										// Code "1" means success only if the user is also saved
										// locally. A save failure shows the same failure toast,
										// and the screen stays.
										if (code.equals("1")) {
											boolean save_Falg = UserInfoDb
													.saveUserInfoToDB(dbUtils,
															bean);
											if (save_Falg) {
												ShowUtils
														.showToast(mContext, "登录成功");
												Intent intent = new Intent(
														LoginActivity.this,
														MainWelcome.class);
												startActivity(intent);
												finish();
											} else {
												ShowUtils
														.showToast(mContext, "登录失败");
											}
										}
										// Any code other than "1" shows the failure toast and
										// leaves the user on this screen.
										if (!code.equals("1")) {
											ShowUtils
													.showToast(mContext, "登录失败");
										}

									}
								});

					}
				});
	}

	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only hides the dialog; the HTTP request keeps going, so its callback can still run
			// later. Returning false leaves the key event unconsumed.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog.dismiss();
			}
			return false;
		}
	};

	@Override
	protected void onDestroy() {
		// dbUtils can be null if the activity is destroyed before initView ran, hence the check.
		if (dbUtils != null) {
			dbUtils.close();
		}
		super.onDestroy();
	}
}
