/*
 * Shows a share screen for one night's sleep. onCreate inflates the layout, injects the views,
 * registers with MyActivityManager, and then calls initView and initClick. initClick wires every
 * clickable row to a single listener and reads the first locally stored UserBean and the optional
 * SleepData extra into the header and sleep fields. Each platform row passes its platform name to
 * showShared, which builds a OnekeyShare from fixed title fields, text read back from step_num,
 * and a picture of the whole window.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.SleepData;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.LoadImageUtils;
import com.example.bluetoothproject.net.NetConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ShareSleepingActivity
 * @Description: 分享睡眠数据
 * 
 */
public class ShareSleepingActivity extends Activity{
	
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	
	@ViewInject(R.id.weixin_layout)
	private RelativeLayout weixin_layout;
	
	@ViewInject(R.id.friend_circle_layout)
	private RelativeLayout friend_circle_layout;
	
	@ViewInject(R.id.qq_layout)
	private RelativeLayout qq_layout;
	
	@ViewInject(R.id.zqone_layout)
	private RelativeLayout zqone_layout;
	
	@ViewInject(R.id.weibo_layout)
	private RelativeLayout weibo_layout;
	
	@ViewInject(R.id.head_image)
	private ImageView head_image;
	
	@ViewInject(R.id.user_name)
	private TextView user_name;
	
	@ViewInject(R.id.title_text)
	private TextView title_text;
	
	@ViewInject(R.id.step_num)
	private TextView  step_num;
	
	@ViewInject(R.id.textView1)
	private TextView  textView1;
	
	@ViewInject(R.id.textView2)
	private TextView  textView2;
	
	@ViewInject(R.id.time)
	private TextView  time;
	
	private Context mContext;
	
	private DbUtils dbUtils;
	
	/**
	 * Starts as an empty list, but findAll replaces it with its own result, which may be null, so
	 * the code checks it for null before using it.
	 */
	private List<UserBean> userbean = new ArrayList<UserBean>();
	
	private String user_image;
	
	private SleepData sleepData = null;
	
	private Intent intent = null;
	
	/**
	 * One listener serves all six clickable views and dispatches on the view id; any other id
	 * falls to default and does nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.arrow_back_btn:// 结束
				ShareSleepingActivity.this.finish();
				break;
			case R.id.weixin_layout:// 分享到微信
				showShared(Wechat.NAME);
				break;
			case R.id.friend_circle_layout:// 分享到朋友圈
				showShared(WechatMoments.NAME);
	
				break;
			case R.id.zqone_layout:// 分享QQ空间
				showShared(QZone.NAME);
				break;
			case R.id.qq_layout:// 分享到QQ
				 showShared(QQ.NAME);
				break;
			case R.id.weibo_layout:// 分享到微博
				showShared(SinaWeibo.NAME);
				break;
			default:
				break;
			}
		}};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share_sleeping);
		// Injection must follow setContentView so the @ViewInject fields resolve against the
		// inflated layout; initView and initClick use those fields, so they must come after it.
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		initView();
		initClick();
		
	}

	private void initView() {
		title_text.setText("分享");
	}
	
	private void initClick(){
		arrow_back_btn.setOnClickListener(listener);
		weixin_layout.setOnClickListener(listener);
		friend_circle_layout.setOnClickListener(listener);
		weibo_layout.setOnClickListener(listener);
		zqone_layout.setOnClickListener(listener);
		qq_layout.setOnClickListener(listener);
		
		 // Opens the local "user" database; findAll below loads every stored UserBean, but only
		 // the first one is shown.
		 dbUtils = DbUtils.create(mContext, "user");
		intent = getIntent();
		// The extra "Sleep" may be absent, leaving sleepData null; the sleep fields are then left as
		// laid out and only the user header is filled.
		sleepData =(SleepData) intent.getSerializableExtra("Sleep");
		try {
			userbean = dbUtils.findAll(UserBean.class);
			// With no stored user the whole block is skipped, so neither the header nor the sleep
			// figures are filled, even when a SleepData extra was passed.
			if (userbean != null && userbean.size() >= 1) {
				if (userbean.get(0).getUser_sex().equals("男")) {
					head_image.setImageResource(R.drawable.nan_one);
				} else {
					head_image.setImageResource(R.drawable.nan_one);
				}
				user_name.setText(userbean.get(0).getUser_nikename());
				String user_Head_Img=userbean.get(0).getUser_head_img();
				// The avatar URL is the server's image base with the stored file name appended;
				// once loaded, it replaces the drawable set just above.
				user_image = NetConfig.Show_Img_Url+user_Head_Img;
				LoadImageUtils.Load_Image(mContext, user_image, head_image);
				if(sleepData!=null){
					String sleep_total = sleepData.getSleep_total();
					step_num.setText(sleep_total);
					textView1.setText("深睡"+sleepData.getSleep_sd()+"浅睡"+sleepData.getSleep_qd());
					textView2.setText("入睡"+sleepData.getSleep_start()+"醒来"+sleepData.getSleep_end());
					time.setText(sleepData.getSleep_time());
				}
			}
		} catch (DbException e) {
			// A database failure is only printed; the views keep their layout defaults.
			e.printStackTrace();
		}
	
		
	}
	/*
	 * 分享
	 */
	private void showShared(String PlatForm) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// Fixes the target platform; for example, a tap on weibo_layout arrives here with
		// SinaWeibo.NAME.
		oks.setPlatform(PlatForm);

		// title标题
		oks.setTitle("经彩乐动");
		// titleUrl 跳转链接
		oks.setTitleUrl("www.share-app.example");

		// The shared text reads back whatever step_num shows, so it holds the sleep total only
		// when sleepData was present.
		String Info_Sleep="昨晚睡了："+step_num.getText().toString();
		oks.setText(Info_Sleep);
	     
		// The decor view covers the whole window, so the shared picture shows the header and sleep
		// figures exactly as they are drawn at the moment of the tap.
		View view = getWindow().getDecorView();
		oks.setViewToShare(view);
		// 启动分享GUI
		oks.show(this);
	}
}
