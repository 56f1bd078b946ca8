/*
 * Lets a user reset a forgotten password with a texted code: the send button makes a random
 * 4-digit code, keeps it in CommonUtil.VCode and asks an SMS endpoint to text it to the typed
 * number, and a 60-second TimeCount then locks the button. The reset button checks the typed code
 * against CommonUtil.VCode and the two passwords through CheckParamsUtils, then posts the user
 * name and the new password, run through getMD5Str, to the server. If the server accepts it, the
 * stored UserBean table is dropped and the screen closes. Both requests share the progressDialog
 * field, and initNum must fill numStr and content before getVerifyCode builds its URL.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.example.bluetoothproject.util.CommonUtil;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 重置密码界面
 */
public class ForgetPassWordActivity extends Activity {
	/**
	 * The fields marked ViewInject are filled by ViewUtils.inject in onCreate, so they are null
	 * until that call.
	 */
	@ViewInject(R.id.login_name_edit)
	private EditText login_name_edit;
	@ViewInject(R.id.auth_code_edit)
	private EditText auth_code_edit;
	@ViewInject(R.id.password_write_edit)
	private EditText password_write_edit;
	@ViewInject(R.id.confirm_pwd_edit)
	private EditText confirm_pwd_edit;
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;

	@ViewInject(R.id.title_text)
	private TextView title_text;

	@ViewInject(R.id.send_auth_code_btn)
	private Button send_auth_code_btn;
	@ViewInject(R.id.reset_pwd_btn)// 重置按钮
	private Button reset_pwd_btn;

	/**
	 * Set to this activity in onCreate and used for toasts, dialogs and the database.
	 */
	private Context mContext;
	/**
	 * These are read from the edit boxes on each click; upDataPwd later overwrites new_pwd with
	 * its hash.
	 */
	private String name, new_pwd, confirm_pwd;
	private DbUtils dbUtils;
	/*
	 * 验证码倒计时
	 */
	private TimeCount time = new TimeCount(60000, 1000);
	private ProgressDialog progressDialog; // 加载对话框

	/**
	 * Filled once in initView; if the lookup throws, it stays the empty list it starts as.
	 */
	private List<UserBean> userBeans = new ArrayList<UserBean>(); // 数据库存储的用户
	private String User_name; // 用户名
	/**
	 * Holds only the last digit as text while initNum builds numStr.
	 */
	private String numStrTmp = "";
	/**
	 * Rebuilt by each initNum call, so only the code from the latest send is kept.
	 */
	private String numStr = ""; // 获取的验证码（4位）
	/**
	 * Its length of 4 decides how many digits initNum draws.
	 */
	private int[] numArray = new int[4]; // 随机生成的验证码
	private int[] colorArray = new int[6]; // 随机生成的颜色
	/**
	 * URL-encoded SMS text built by initNum and put in the query string by getVerifyCode.
	 */
	private String content; // 设置的内容

	/**
	 * 监听
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		// Sends each click to one of the three buttons by view id; clicks on other ids do nothing.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();
				break;
			case R.id.send_auth_code_btn:
				name = login_name_edit.getText().toString(); // 获取用户名
				String sendCode = send_auth_code_btn.getText().toString(); // 发送验证码
				// While counting down, the label reads like "42秒", so a tap only sends a code when
				// the label is one of the two idle texts.
				if (sendCode.equals("重新发送") || sendCode.equals("发送验证码")) {
					getVerifyCode(name); // 发送验证码
				}
				break;
			case R.id.reset_pwd_btn:// 重置密码
				name = login_name_edit.getText().toString(); // 获取用户名
				new_pwd = password_write_edit.getText().toString(); // 获取新密码
				confirm_pwd = confirm_pwd_edit.getText().toString();// 获取重复的密码
				// Rejects an empty phone number or the literal text "null" before any other check
				// is made.
				if (name == null || name == "" || name.length() == 0
						|| name.equals("null") || name.equals("")) {
					ShowUtils.showToast(mContext, "请检查手机号");
					return;
				}
				// Flag is computed first but only used once the typed code has matched.
				boolean Flag = CheckParamsUtils.CheckForgetPwd(new_pwd,
						confirm_pwd);// 判断
				// The match must be exact, so typing "307" for a sent code of "0307" shows the
				// code-error toast.
				if (!auth_code_edit.getText().toString().equals(CommonUtil.VCode)) {
					ShowUtils.showToast(mContext, "验证码错误");
				} else if (Flag) {
					upDataPwd();// 修改原密码
				} else {
					ShowUtils.showToast(mContext, "请检查填写信息");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pass_word);
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		initView();
		initClick();
	}

	/**
	 * Sets the title and opens the local "user" database; a failed lookup is ignored and leaves
	 * userBeans as it was.
	 */
	private void initView() {
		title_text.setText("重置密码");
		dbUtils = DbUtils.create(mContext, "user");
		try {
			userBeans = dbUtils.findAll(UserBean.class);
		} catch (Exception e) {
		}
	}

	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		send_auth_code_btn.setOnClickListener(listener); // 发送验证码
		reset_pwd_btn.setOnClickListener(listener); // 重置按钮
	}

	/**
	 * 修改原来的密码
	 */
	public void upDataPwd() {
		// Any exception while setting up the request is swallowed, so no request is sent and no
		// message is shown.
		try {
			// The Back key can close this dialog through onKeyListener, but the request keeps
			// running.
			progressDialog = ProgressDialog.show(mContext, "请稍候", "加载中。。。");
			progressDialog.setOnKeyListener(onKeyListener);

			MD5 md5 = new MD5();
			// The field now holds the hash, not the plain text; the next reset click reads the
			// plain text again at the top of the listener.
			new_pwd = md5.getMD5Str(new_pwd);

			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_name", name);
			params.addBodyParameter("new_user_password", new_pwd);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					NetConfig.ServiceUrl + NetConfig.getFindPwdUrl, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							ShowUtils.showToast(mContext, "请检查网络。。。");
							CheckParamsUtils.CheckDislogDimiss(progressDialog);
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String result = response.result;
							CheckParamsUtils.CheckDislogDimiss(progressDialog);
							try {
								// Code "1" means success, "2" means failure or the same password
								// as before, and "3" means no such user. Any other code, or a body
								// that does not parse, gets no toast.
								String code = new JSONObject(result)
										.getString("code");
								if (code.equals("2")) { // 失败
									CheckParamsUtils
											.CheckDislogDimiss(progressDialog);
									ShowUtils.showToast(mContext, "失败,或与原密码相同");
								} else if (code.equals("1")) {
									CheckParamsUtils
											.CheckDislogDimiss(progressDialog);
									ShowUtils.showToast(mContext, "成功");
									// Clears the stored user rows, so the local copy of the login
									// is dropped along with the old password.
									dbUtils.dropTable(UserBean.class);
									finish();
								}
								if (code.equals("3")) {
									CheckParamsUtils
											.CheckDislogDimiss(progressDialog);
									ShowUtils.showToast(mContext, "未找到该用户");
								}
							} catch (Exception e) {
							}
						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode(String phone) {
		// 初始化生成的4位验证码
		initNum();

		// The code and the encoded message come from the initNum call above; without it, the URL
		// would carry the text of the previous code or null.
		progressDialog = ProgressDialog.show(mContext, "请稍后", "正在获取验证码...");
		progressDialog.setOnKeyListener(onKeyListener);

		HttpUtils httpUtils = new HttpUtils();

		MD5 md5 = new MD5();
		// The SMS account password is sent as the output of getMD5Str, not as plain text.
		String pwd = md5.getMD5Str("YOUR_SMS_PASSWORD");
		// All values ride in the query string of a POST with no body. The phone number is added as
		// typed, while content is already URL-encoded.
		String VCodeUrl = NetConfig.Sms_Host + "/sms?u=YOUR_SMS_USER&p=" + pwd + "&m=" + phone + "&c="
				+ content;
		httpUtils.send(HttpRequest.HttpMethod.POST, VCodeUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ShowUtils.showToast(mContext, "请检查网络。。。");
				CheckParamsUtils.CheckDislogDimiss(progressDialog);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				CheckParamsUtils.CheckDislogDimiss(progressDialog);
				String result = response.result;
				// A body of "0", ignoring surrounding whitespace, means the text was sent. Only
				// then does the countdown start; after a failure the button can be used again at
				// once.
				if (result.trim().equals("0")) {
					ShowUtils.showToast(mContext, "注册码发送成功");
					time.start(); // 开始倒计时
				} else {
					ShowUtils.showToast(mContext, "注册码发送失败");
				}
			}
		});
	}

	/**
	 * 初始化生成的4位验证码
	 */
	public void initNum() {
		// Both strings are cleared first so that digits from an earlier code do not pile up.
		numStr = "";
		numStrTmp = "";
		for (int i = 0; i < numArray.length; i++) {
			// Each digit is drawn from 0 to 9, so repeats and a leading zero are allowed; for
			// example 0, 3, 0, 7 gives "0307".
			int numIntTmp = new SecureRandom().nextInt(10); // 生成随机0-9的数字
			numStrTmp = String.valueOf(numIntTmp);
			numStr += numStrTmp;
			numArray[i] = numIntTmp;// 将随机的每个数字存放到数组中
		}
		// 设置手机注册码
		CommonUtil.VCode = numStr;
		// The code was just stored in CommonUtil.VCode for the reset check; this line builds the
		// text of the SMS itself.
		content = "【经彩乐动】您好，经彩乐动验证码" + "{" + numStr + "}";
		try {
			// If the encoding fails, content keeps the raw text.
			content = URLEncoder.encode(content, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 对话框消失监听
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Back closes the dialog; returning false leaves the key for the dialog to handle as
			// well.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 监听到是否按了Back键
				dialog.dismiss();
			}
			return false;
		}
	};

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Created with 60000 ms in total and a tick every 1000 ms.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Puts back the "重新发送" label, which the click listener accepts, and lets the button be
		 * clicked again.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			send_auth_code_btn.setText("重新发送");
			send_auth_code_btn.setTextColor(getResources()
					.getColor(R.color.gray));
			send_auth_code_btn.setClickable(true);
		}

		/**
		 * Shows the remaining whole seconds by integer division, so 42500 ms shows "42秒".
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			send_auth_code_btn.setClickable(false);
			send_auth_code_btn.setTextColor(getResources()
					.getColor(R.color.gray));
			send_auth_code_btn.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
