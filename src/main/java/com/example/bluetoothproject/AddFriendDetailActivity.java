/*
 * Shows the profile of a nearby user passed in the launching Intent and lets the logged-in user
 * send that person a friend request. onCreate injects the annotated views, registers the activity
 * with MyActivityManager, fills the views and then wires the clicks. initView must run before any
 * click because it sets User_id and Friends_Id, which addFriends posts later. Reading the local
 * user and reading the extra share one try, so a DbException leaves both ids null and the views
 * unfilled. The add request is an asynchronous POST whose callback closes the progress dialog and
 * reports the server's code.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.NearFriendsBean;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.LoadImageUtils;
import com.example.bluetoothproject.util.ShowUtils;
import com.example.bluetoothproject.net.NetConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendDetailActivity extends Activity {

	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	
	@ViewInject(R.id.add_friend_btn)
	private Button add_friend_btn;
	
	@ViewInject(R.id.friend_head_image)
	private ImageView friend_head_image;
	
	@ViewInject(R.id.friend_nickname)
	private TextView friend_nickname;
	
	@ViewInject(R.id.addsex_image)
	private ImageView sex_image;
	
	@ViewInject(R.id.age_text)
	private TextView age_text;
	
	@ViewInject(R.id.address_text)
	private TextView address_text;
	
	@ViewInject(R.id.title_text)
	private TextView title_text;
	
	/**
	 * Handle onto the local "user" database and the rows read from it; only the first row is used,
	 * as the current user.
	 */
	private DbUtils dbUtils;
	private List<UserBean> userBeans;
	private Context mContext;
	private ProgressDialog progressDialog;
	
	private Intent intent;
	private NearFriendsBean nearFriendsBean;
	
	/**
	 * Sender id (the local user) and receiver id (the shown nearby user), both null until initView
	 * succeeds; addFriends posts whatever they hold at click time.
	 */
	private String User_id=null;
	private String Friends_Id=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_friend_detail);
		ViewUtils.inject(this);
		mContext=this;
		pushActivityToManager();
		initView();
		initClick();
	}
	
	private void pushActivityToManager(){
		MyActivityManager.getInstance().addActivity(this);
	}


	private void initView() {
		title_text.setText("详细资料");
		dbUtils = DbUtils.create(mContext, "user");
		try {
			userBeans = dbUtils.findAll(UserBean.class);
			// Expects at least one stored user row; the first row's id becomes the user_id sent
			// with the request.
			User_id=userBeans.get(0).getId();
			intent=getIntent();
			// The caller must supply a NearFriendsBean under the key "NearUser"; every view below
			// is filled from it.
			nearFriendsBean=(NearFriendsBean) intent.getSerializableExtra("NearUser");
			Friends_Id=nearFriendsBean.getUser_id();
			String user_img_url=nearFriendsBean.getUser_head_img();
			// The bean's image path is appended to NetConfig.Show_Img_Url to form the full address
			// that is loaded into the head image.
			LoadImageUtils.Load_Image(mContext, NetConfig.Show_Img_Url+user_img_url, friend_head_image);
			friend_nickname.setText(nearFriendsBean.getUser_name());
			// Only exactly "男" selects the nan icon; any other value, including an empty string,
			// falls through to nv.
			if(nearFriendsBean.getUser_sex().equals("男")){
				sex_image.setImageResource(R.drawable.nan);
			}else{
				sex_image.setImageResource(R.drawable.nv);
			}
			age_text.setText(nearFriendsBean.getUser_age());
			address_text.setText(nearFriendsBean.getUser_address());
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	private void initClick(){
		arrow_back_btn.setOnClickListener(listener);
		add_friend_btn.setOnClickListener(listener);
	}
	
	private OnClickListener listener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();
				break;
				
			case R.id.add_friend_btn:
				addFriends();
				break;
			}
		}
	};
	
	private void addFriends() {
		// The dialog stays up until the response callback dismisses it or the back key does
		// through onKeyListener.
		progressDialog=ProgressDialog.show(mContext, "请稍候", "加好友中。。。");
		progressDialog.setOnKeyListener(onKeyListener);
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("user_id", User_id);
		params.addBodyParameter("friends_id", Friends_Id);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.addFriendsUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ShowUtils.showToast(mContext, "请检查网络。。。");
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result=arg0.result;
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				try {
					JSONObject jsonObject=new JSONObject(result);
					String code=jsonObject.getString("code");
					// The code is compared as a string: "1" means the friend was added and "2"
					// means already added; any other code only closes the dialog, and a body
					// without a JSON "code" key is just logged.
					if(code.equals("1")){
						ShowUtils.showToast(mContext, "添加好友成功");
					}else if(code.equals("2")){
						ShowUtils.showToast(mContext, "已经添加过了");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private OnKeyListener onKeyListener=new OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
			// Back closes the dialog but does not stop the request, so its toast can still appear;
			// returning false leaves the key event unconsumed.
			if(keyCode==KeyEvent.KEYCODE_BACK){
				arg0.dismiss();
			}
			return false;
		}
	};
}
