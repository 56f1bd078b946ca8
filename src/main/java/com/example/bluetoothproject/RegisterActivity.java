/*
 * Registers a phone-number account in two steps. A send-code tap runs initNum to make a five-digit
 * code on the device, stores it in CommonUtil.VCode and requests an SMS through
 * NetConfig.Sms_Host; if the service answers 0, a TimeCount locks the button for sixty seconds. A
 * register tap checks the fields locally, including the typed code against CommonUtil.VCode, and
 * only then getDetaile posts the name and the MD5 password digest. A success code opens
 * LoginActivity with the name and password. Both paths share one ProgressDialog field with a
 * back-key listener.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.util.CheckParamsUtils;
import com.example.bluetoothproject.util.CommonTools;
import com.example.bluetoothproject.util.CommonUtil;
import com.example.bluetoothproject.util.MD5;
import com.example.bluetoothproject.util.ShowUtils;
import com.example.bluetoothproject.net.NetConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * @Title: RegisterActivity.java
 * @Package com.example.bluetoothproject
 * @Description:  TODO(注册界面)
 */
public class RegisterActivity extends Activity{

	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;	
	@ViewInject(R.id.title_text)
	private TextView title_text;	
	@ViewInject(R.id.register_btn)
	private Button register_btn;	//注册按钮
	@ViewInject(R.id.send_auth_code_btn)
	private Button send_auth_code_btn;	
	@ViewInject(R.id.login_name_edit)
	private EditText login_name_edit;
	@ViewInject(R.id.password_write_edit)
	private EditText password_write_edit;
	@ViewInject(R.id.confirm_pwd_edit)
	private EditText confirm_pwd_edit;
	@ViewInject(R.id.auth_code_edit)
	private EditText auth_code_edit;

	private Context mContext;
	private String name;
	private String pwd;
	private String confirm_pwd;
	private boolean flag;
	/**
	 * Shared by the register and send-code paths, so it refers to whichever dialog was shown last;
	 * validation branches and network callbacks dismiss it.
	 */
	private ProgressDialog progressDialog;
	private String numStrTmp = "";
	private String numStr = "";
	/**
	 * Holds the digits of the last generated code; its length of 5 sets how many digits initNum
	 * produces.
	 */
	private int[] numArray = new int[5];
	/**
	 * Sixty seconds with one tick per second, started only after the SMS service reports success.
	 */
	private TimeCount time = new TimeCount(60000, 1000);
	private String content;
	private int[] colorArray = new int[6];
	/**
	 * MD5 of the password, set in getInputData once the trimmed length is within 6 to 16, and sent
	 * instead of the plain text.
	 */
	private String digest;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		// Must follow setContentView so the @ViewInject fields bind to the inflated layout;
		// initView and initClick use them right after.
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		initView();
		initClick();

	}

	private void initView() {
		title_text.setText("注册");
	}

	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		send_auth_code_btn.setOnClickListener(listener);
		register_btn.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();
				break;
			case R.id.send_auth_code_btn:
				name = login_name_edit.getText().toString();
				// A code is only requested for a number that CommonTools.ISMOBILENO accepts, and
				// that number goes into the SMS URL as typed.
				if (CommonTools.ISMOBILENO(name)) {
					String btnStr = send_auth_code_btn.getText().toString();
					// During the countdown onTick relabels the button with seconds such as "42秒",
					// so this check ignores taps until onFinish sets the resend label.
					if(btnStr.equals("发送验证码") || btnStr.equals("重新发送")){
						getVerifyCode(name);
					}
				} else {
					ShowUtils.showToast(mContext, "手机号错误");
				}
				break;
			case R.id.register_btn:
				requestData();
				break;
			default:
				break;
			}
		}
	};
	
	private void requestData() {
		progressDialog = ProgressDialog.show(mContext, "请稍后", "正在注册中。。。");
		progressDialog.setOnKeyListener(onKeyListener);
		getInputData();
	}
	
	/**
	* @Title: getInputData 
	* @Description: TODO(得到输入信息) 
	*/
	
	private void getInputData() {
		name = login_name_edit.getText().toString();
		pwd = password_write_edit.getText().toString();
		confirm_pwd = confirm_pwd_edit.getText().toString();

		// Any empty name, password or confirmation shows the phone-number-empty toast, even when
		// only a password field is blank.
		if (login_name_edit.length() == 0 || password_write_edit.length() == 0 || confirm_pwd.length() == 0) {
			ShowUtils.showToast(mContext, "手机号不能为空");
			progressDialog.dismiss();
		} else {
			// 直接拿着手机号和密码 请求
			if(password_write_edit.getText().toString().trim().length() >= 6 && password_write_edit.getText().toString().trim().length() <= 16){
				// Hashes the untrimmed text although the length check trims, so "  abc123" passes
				// as six characters but its digest includes the spaces.
				digest = new MD5().getMD5Str(password_write_edit.getText().toString());
				// On a valid length the dialog closes here, before the remaining checks and before
				// the network request starts.
				progressDialog.dismiss();
			}
			if(password_write_edit.getText().toString().trim().length() < 6){
				ShowUtils.showToast(mContext, "密码不得少于6位");
				progressDialog.dismiss();
			}else if(password_write_edit.getText().toString().trim().length() > 16){
				ShowUtils.showToast(mContext, "密码不得大于16位");
				progressDialog.dismiss();
			}else {
				if(!password_write_edit.getText().toString().equals(confirm_pwd_edit.getText().toString())){
					ShowUtils.showToast(mContext, "两次密码不符");
					progressDialog.dismiss();
				}else {
					// The typed code must equal the value initNum last stored in CommonUtil.VCode;
					// it is not sent in the register request.
					if(!auth_code_edit.getText().toString().equals(CommonUtil.VCode)){
						ShowUtils.showToast(mContext, "验证码错误");
						progressDialog.dismiss();
					}else {
						// Passes the digest as pwd, so the server receives the hash rather than
						// the typed password.
						getDetaile(name,digest);
					}
				}
			}	
		}
	}
	
	/**
	 * 注册接口
	 * @param name 手机号
	 * @param pwd 密码
	 */
	private void getDetaile(final String name, String pwd) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_name", name);
		params.addBodyParameter("password", pwd);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.getRegisterUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowUtils.showToast(mContext, "请检查网络。。。");
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
						String result = arg0.result;
						try {
							// A non-JSON body or a missing code field throws and lands in the
							// catch as a generic failure toast.
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");

							// Codes are compared as strings: 1 success, 2 failure, 3 already
							// registered, 4 incomplete; any other value shows nothing.
							if (code.equals("1")) {
								flag = CommonTools.ISMOBILENO(name);
								if (flag) {
									Intent intent = new Intent(mContext, LoginActivity.class);
									intent.putExtra("name", name);
									// LoginActivity receives the current plain password text from
									// the field, not the digest.
									intent.putExtra("pwd", password_write_edit.getText().toString());
									startActivity(intent);
									finish();
									ShowUtils.showToast(mContext, "注册成功");
								} else {
									CheckParamsUtils.CheckDislogDimiss(progressDialog);
								}
							}
							if (code.equals("2")) {
								ShowUtils.showToast(mContext, "注册失败");
							}
							if (code.equals("3")) {
								ShowUtils.showToast(mContext, "此用户已经注册");
							}
							if (code.equals("4")) {
								ShowUtils.showToast(mContext, "信息不完全");
							}
						} catch (Exception e) {
							ShowUtils.showToast(mContext, "注册失败");
						}
					}
				});
	}
	
	// 获取验证码 
	private void getVerifyCode(String mobile) {
		// Must run first: it generates the code and builds content, which the URL below embeds.
		initNum();
		progressDialog = ProgressDialog.show(mContext, "请稍候", "正在获取验证码...");
		progressDialog.setOnKeyListener(onKeyListener);
		HttpUtils httpUtils = new HttpUtils();
		String pwd = new MD5().getMD5Str("SMS_PASSWORD");
		String VCodeUrl = NetConfig.Sms_Host + "/sms?u=SMS_USER" + "&p=" + pwd + "&m=" + mobile + "&c=" + content;
		httpUtils.send(HttpRequest.HttpMethod.POST, VCodeUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowUtils.showToast(mContext, "请检查网络。。。");
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						CheckParamsUtils.CheckDislogDimiss(progressDialog);
						String result = arg0.result;
						Log.e("===TAGEEE", result.toString());
						// Only a body of "0" after trimming counts as sent and starts the
						// countdown.
						if(result.trim().equals("0")){
								ShowUtils.showToast(mContext, "发送成功");
								time.start();
						}else {
								ShowUtils.showToast(mContext, "发送失败");
						}
					}
				});
	}
	
	/**
	 * Back dismisses the dialog without cancelling the request; returning false leaves the key
	 * event unconsumed, and the callbacks later call CheckDislogDimiss on the same dialog.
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
	
	/**
	 * Locks the send button while counting, showing whole seconds left, e.g. 42000 ms gives "42秒",
	 * then re-enables it with the resend label the click listener accepts.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			send_auth_code_btn.setText("重新发送");
			send_auth_code_btn.setTextColor(getResources().getColor(R.color.gray));
			send_auth_code_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			send_auth_code_btn.setClickable(false);
			send_auth_code_btn.setTextColor(getResources().getColor(R.color.gray));
			send_auth_code_btn.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Joins lines without separators because readLine drops terminators, so "a\nb" becomes "ab";
	 * uses the default charset, closes the stream in every case, and on a read error returns what
	 * was read so far.
	 */
	private String convertStreamToString(InputStream is) {
		/*
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Builds one SecureRandom digit from 0 to 9 per numArray slot; as a string, leading zeros
	 * survive, e.g. 0,4,7,1,9 gives "04719".
	 */
	public void initNum() {
		numStr = "";
		numStrTmp = "";
		for (int i = 0; i < numArray.length; i++) {
			int numIntTmp = new SecureRandom().nextInt(10);
			numStrTmp = String.valueOf(numIntTmp);
			numStr += numStrTmp;
			numArray[i] = numIntTmp;			
		}
		CommonUtil.VCode = numStr;
		content = "【经彩乐动】您好，经彩乐动验证码{"+numStr+"}";
		try {
			// Encoded so the text and braces survive in the query string; UTF-8 is always
			// supported, so the catch is not expected to run.
			content = URLEncoder.encode(content, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
