/*
 * Changes the logged-in user's password. initView loads the locally stored user rows; on submit
 * the typed old password is MD5-hashed and compared with the stored hash, and upDataPwd then
 * checks the new pair and POSTs the hashed new password with the user id. A success code drops the
 * local user table, closes the activities registered with MyActivityManager and opens
 * LoginActivity, so the user must sign in again. User_Login posts a name and password to the login
 * URL and stores the returned user in the same database.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import org.json.JSONObject;

public class AlterActivity extends Activity {
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	@ViewInject(R.id.title_text)
	private TextView title_text;
	
	@ViewInject(R.id.alter_oldpwd_edit)
	private EditText alter_oldpwd_edit;
	@ViewInject(R.id.alter_newpwd_edit)
	private EditText alter_newpwd_edit;
	@ViewInject(R.id.alter_twopwd_edit)
	private EditText alter_twopwd_edit;
	@ViewInject(R.id.submit_btn)
	private Button submit_btn;
	
	private AlterActivity mContext;
	private DbUtils dbUtils;
	/**
	 * Starts empty, so a failed load leaves an empty list rather than null; the first row is the
	 * current user whose id and stored password hash are used.
	 */
	private List<UserBean> userBeans =new ArrayList<UserBean>();
	
	private ProgressDialog progressDialog;
	private String confirm_pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alter);
		ViewUtils.inject(this);
		mContext=this;
		pushActivityToManager();
		initView();
		initClick();
	}
	
	private void pushActivityToManager(){
		MyActivityManager.getInstance().addActivity(this);
	}
	
	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		submit_btn.setOnClickListener(listener);
	}
	
	private OnClickListener listener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.arrow_back_btn:
				finish();
				break;
				
			case R.id.submit_btn:
				String old_pwd=alter_oldpwd_edit.getText().toString();
				String new_pwd=alter_newpwd_edit.getText().toString();
				MD5 md5=new MD5();
				// Only the hash is compared with the stored user_password, so the typed text
				// itself is never matched.
				old_pwd=md5.getMD5Str(old_pwd);
				confirm_pwd=alter_twopwd_edit.getText().toString();
				// Example: typing the right old password makes the two hashes equal and goes on to
				// upDataPwd; anything else shows the wrong-password toast and sends no request.
				if(old_pwd.equals(userBeans.get(0).getUser_password())){
					upDataPwd(old_pwd,new_pwd,confirm_pwd);
				}else{
					ShowUtils.showToast(mContext, "旧密码错误");
				}
				break;
			}
		};
	};
	
	private void initView() {
		title_text.setText("修改密码");
		dbUtils=DbUtils.create(mContext, "user");
		try {
			// Any failure leaves userBeans as the empty list from its initializer.
			userBeans=dbUtils.findAll(UserBean.class);
		} catch (Exception e) {
		
		}
	}
	
	private OnKeyListener onKeyListener=new OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
			// Back closes the dialog without cancelling the request; the callback can still show
			// its toast and act on the result.
			if(keyCode==KeyEvent.KEYCODE_BACK){
				arg0.dismiss();
			}
			return false;
		}
	};
	
	// old_pwd arrives already hashed, new_pwd and confirm_pwd as typed
	private void upDataPwd(String old_pwd,String new_pwd,String confirm_pwd){
		try {
			// Any exception in this method, including get(0) on an empty list, is swallowed by the
			// outer catch, so nothing is shown.
			String user_id=userBeans.get(0).getId();
			// Checks run in order: empty fields, then new equal to old, then mismatched
			// confirmation; the first failing check shows its toast and stops.
			if(old_pwd.equals("")||new_pwd.equals("")||confirm_pwd.equals("")){
				ShowUtils.showToast(mContext, "不能为空哦");
			}else{
				// The new password is hashed so it can be compared with the already hashed old
				// one; typing the current password as the new one gives equal hashes and is
				// rejected.
				if(new MD5().getMD5Str(new_pwd).equals(old_pwd)){
					ShowUtils.showToast(mContext, "新旧密码不能一样");
				}else{
					// Plain-text compare, since both fields are still as typed here.
					if(!new_pwd.equals(confirm_pwd)){
						ShowUtils.showToast(mContext, "两次密码输入不一致");
					}else{					
						progressDialog=ProgressDialog.show(mContext, "请稍候", "加载中。。。");
						progressDialog.setOnKeyListener(onKeyListener);
						
						MD5 md5=new MD5();
						// Only the confirmation, now known to equal new_pwd, is hashed and sent as
						// new_user_password.
						confirm_pwd=md5.getMD5Str(confirm_pwd);
						HttpUtils httpUtils=new HttpUtils();
						RequestParams params=new RequestParams();
						params.addBodyParameter("user_id", user_id);
						params.addBodyParameter("new_user_password", confirm_pwd);
						httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.UpdatePwdUrl, params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								ShowUtils.showToast(mContext, "请检查网络。。。");
								CheckParamsUtils.CheckDislogDimiss(progressDialog);
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result=arg0.result;
								CheckParamsUtils.CheckDislogDimiss(progressDialog);
								try {
									JSONObject jsonObject=new JSONObject(result);
									String code=jsonObject.getString("code");
									// "2" means the change was refused and "1" that it succeeded;
									// any other code, or a body that fails to parse, only closes
									// the dialog.
									if(code.equals("2")){
										ShowUtils.showToast(mContext, "修改失败");
									}else if(code.equals("1")){
										ShowUtils.showToast(mContext, "修改成功");
										// Dropping the table removes the saved user and its old
										// hash, so the next login stores fresh data; exit runs
										// before startActivity, so LoginActivity starts after the
										// registered activities are closed.
										dbUtils.dropTable(UserBean.class);
										MyActivityManager.getInstance().exit();
										Intent intent=new Intent(mContext, LoginActivity.class);
										startActivity(intent);
									}
								} catch (Exception e) {
								}
							}
						});
					}
				}
			
			}
		} catch (Exception e) {

		}
	};
	
	/**
	 * Posts user_name and password to the login URL; JsonResultToList turns the reply into a
	 * UserBean and a code, and code "1" saves the bean with UserInfoDb through this activity's
	 * dbUtils, which initView must have created. Any other code shows a login-failure toast, and a
	 * network failure shows the "保存" toast.
	 */
	private void User_Login(String user_name,String user_pwd){
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("user_name", user_name);
		params.addBodyParameter("password", user_pwd);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.LoginUrl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ShowUtils.showToast(mContext, "保存。。。");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result=arg0.result;
				
				JsonResultToList.getLoginSuccessResult(result,new JsonResultInterface.ServerLoginResult() {
					@Override
					public void getLoginResult(UserBean userBean, String code) {
						if(!code.equals("1")){
							ShowUtils.showToast(mContext, "登录失败");
						}
						
						if(code.equals("1")){
							boolean save_Falg=UserInfoDb.saveUserInfoToDB(dbUtils, userBean);
							if(save_Falg==true){
								ShowUtils.showToast(mContext, "信息保存成功");
								
							}else{
								ShowUtils.showToast(mContext, "信息保存失败");
							}
						}
					}
				});
			}
		});
	}
}
