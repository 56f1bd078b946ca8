/*
 * Shows a shareable summary of one day's exercise and hands it to a share dialog. initView reads
 * the DayData passed under the extra "Day". initClick must run after it: it attaches the click
 * listener, then fills the name and head image from the first UserBean row of the "user" database
 * and the step, calorie and date text from that DayData. Each platform row calls showShared with
 * that platform's name, which opens a preset OnekeyShare dialog.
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
import com.example.bluetoothproject.bean.DayData;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.LoadImageUtils;
import com.example.bluetoothproject.net.NetConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends Activity {
	private Context mContext;
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	@ViewInject(R.id.title_text)
	private TextView title_text;
	@ViewInject(R.id.weixin_layout)
	private RelativeLayout weixin_layout;
	@ViewInject(R.id.friend_circle_layout)
	private RelativeLayout friend_circle_layout;
	@ViewInject(R.id.weibo_layout)
	private RelativeLayout weibo_layout;
	@ViewInject(R.id.zqone_layout)
	private RelativeLayout zqone_layout;
	@ViewInject(R.id.qq_layout)
	private RelativeLayout qq_layout;
	@ViewInject(R.id.user_name)
	private TextView user_name;
	@ViewInject(R.id.head_image)
	private ImageView head_image;
	@ViewInject(R.id.step_num)
	private TextView step_num;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.textView1)
	private TextView textView1;
	@ViewInject(R.id.textView2)
	private TextView textView2;
	@ViewInject(R.id.textView3)
	private TextView textView3;

	private String user_image;
	private List<UserBean> userbean = new ArrayList<UserBean>();
	private DbUtils dbUtils;
	private DayData dayData = null;
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		initView();
		initClick();

	}

	private void initView() {
		title_text.setText("分享");
		intent = getIntent();
		// getSerializableExtra yields null when the extra is absent; initClick then skips the
		// summary, and those labels keep their layout text.
		dayData = (DayData) intent.getSerializableExtra("Day");
	}

	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		weixin_layout.setOnClickListener(listener);
		friend_circle_layout.setOnClickListener(listener);
		weibo_layout.setOnClickListener(listener);
		zqone_layout.setOnClickListener(listener);
		qq_layout.setOnClickListener(listener);

		dbUtils = DbUtils.create(mContext, "user");
		try {
			// The null and size checks cover both a missing result and an empty table; only the
			// first row is used.
			userbean = dbUtils.findAll(UserBean.class);
			if (userbean != null && userbean.size() >= 1) {
				if (userbean.get(0).getUser_sex().equals("男")) {
					head_image.setImageResource(R.drawable.nan_one);
				} else {
					head_image.setImageResource(R.drawable.nan_one);
				}
				user_name.setText(userbean.get(0).getUser_nikename());
				String user_Head_Img = userbean.get(0).getUser_head_img();
				// The image URL is the base path plus the stored head-image path. The load targets
				// head_image, where the drawable set just above serves as the starting image.
				LoadImageUtils.Load_Image(mContext, NetConfig.Show_Img_Url
						+ user_Head_Img, head_image);

			}
			if (dayData != null) {
				// With current 7999 and target 8000, textView3 keeps its layout text.
				double curr_Step = dayData.getCurrentStep();
				double Hole_Step = dayData.getTarget();
				// Reaching the target exactly also shows the completion message.
				if (curr_Step >= Hole_Step) {
					textView3.setText("恭喜你，成功完成运动目标");
				}
				// The cast truncates, so 1234.9 steps show as "1234步".
				step_num.setText(String.valueOf((int) curr_Step) + "步");
				double cal = dayData.getCalories();
				// Two decimals are kept, so 35.5 calories become "35.50".
				String calorie_result = String.format("%.2f", cal);
				textView1.setText("步数：" + dayData.getCurrentStep()
						+ "步,卡路里消耗：" + calorie_result + "cal");
				time.setText(dayData.getDate());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();
				break;
			case R.id.weixin_layout:
				showShared(Wechat.NAME);
				break;
			case R.id.friend_circle_layout:
				showShared(WechatMoments.NAME);
				break;
			case R.id.weibo_layout:
				showShared(SinaWeibo.NAME);
				break;
			case R.id.zqone_layout:
				showShared(QZone.NAME);
				break;
			case R.id.qq_layout:
				showShared(QQ.NAME);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * ShareSDK.initSDK runs on every share. The platform is preset, so the dialog targets that one
	 * service. The text is built from step_num's current label, so it carries the layout default
	 * when no DayData arrived.
	 */
	private void showShared(String PlatForm) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setPlatform(PlatForm);
		oks.setTitle("经彩乐动");
		oks.setTitleUrl("www.sportshare.example");
		String Info_Step = "一共走了：" + step_num.getText().toString();
		oks.setText(Info_Step);
		// Share a snapshot of the whole window
		View view = getWindow().getDecorView();
		oks.setViewToShare(view);
		oks.show(this);
	}
}
