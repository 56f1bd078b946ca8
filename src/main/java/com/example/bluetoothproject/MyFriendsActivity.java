/*
 * Shows the signed-in user's friends in a paged pull-to-refresh list fetched from the server, and
 * lets the user delete friends or open their details. initView reads the user id once from the
 * local "user" database, and every request sends it. friends_list posts the current page number,
 * appends the parsed friends to user_infoBeans, builds the adapter on the first response and
 * advances the page. onRefresh resets to page 1 and clears the list first, while onLoadMore just
 * requests the next page. The load, delete and detail-result paths all share the list, the adapter
 * and the po index.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bluetoothproject.adapter.MyFriendsAdapter;
import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.bean.User_infoBean;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendsActivity extends Activity implements XListView.IXListViewListener {
	@ViewInject(R.id.rank_pic)
	private ImageView rank_pic;
	@ViewInject(R.id.rank_text)
	private TextView rank_text;
	@ViewInject(R.id.title_text)
	private TextView title_text;
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	private Context mContext;
	private XListView listview;
	private DbUtils dbUtils;
	/**
	 * Replaced by the database query result in initView; only its first entry is used.
	 */
	private List<UserBean> userBeans = new ArrayList<UserBean>();
	private String user_Id;
	/**
	 * Backing list of the adapter: loads append to it, refresh clears it, and deletes remove from
	 * it in place, each followed by notifyDataSetChanged.
	 */
	private List<User_infoBean> user_infoBeans;
	private ProgressDialog progressDialog;
	/**
	 * Page number sent to the server; it starts at 1 and goes up after every parsed response, so
	 * after two successful loads the next request asks for page 3.
	 */
	private int number = 1;
	private MyFriendsAdapter friendsAdapter;
	private int friends_id;
	/**
	 * Index into user_infoBeans of the friend last opened in the detail screen, read again by
	 * onActivityResult.
	 */
	private int po;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_friends);
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		initView();
		initClick();
		friends_list();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is one ahead of the data index, so clicking position 3 opens
				// user_infoBeans entry 2; po is kept so the result handler removes that same
				// entry.
				po = position-1;
				Intent intent = new Intent(getApplicationContext(),
						FriendDetailActivity.class);
				intent.putExtra("friends_id", user_infoBeans.get(po)
						.getFriend_id());
				intent.putExtra("po", po);
				// Request code 1 is compared with the returned result code in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
	
	}

	private void initView() {
		title_text.setText("我的好友");
		listview = (XListView) findViewById(R.id.listview);
		listview.setXListViewListener(MyFriendsActivity.this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		dbUtils = DbUtils.create(mContext, "user");
		user_infoBeans = new ArrayList<User_infoBean>();

		try {
			// If nothing is stored, the exception from get(0) is swallowed and user_Id stays null.
			userBeans = dbUtils.findAll(UserBean.class);
			user_Id = userBeans.get(0).getId();
		} catch (Exception e) {

		}
	}

	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		rank_pic.setOnClickListener(listener);
		rank_text.setOnClickListener(listener);

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();
				break;
			case R.id.rank_pic:
				Intent intent = new Intent(mContext,
						FriendsRankingActivity.class);
				startActivity(intent);
				break;

			case R.id.rank_text:
				Intent intent1 = new Intent(mContext,
						FriendsRankingActivity.class);
				startActivity(intent1);
				break;
			}
		}
	};

	private void friends_list() {

		// Both callbacks dismiss this dialog; onRefresh and onLoadMore reach here too, so every
		// page load shows it again.
		progressDialog = ProgressDialog.show(mContext, "请稍候", "正在加载好友数据。。。");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Pages hold 10 friends, and the page number is sent as a string.
		params.addBodyParameter("user_id", user_Id);
		params.addBodyParameter("page", number + "");
		params.addBodyParameter("pagesize", "10");
		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.FRIENDS_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowUtils.showToast(mContext, "请检查网络。。。");
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// Ends the list's refresh or load-more state even on failure; number is
						// not advanced, so the next load-more asks for the same page again.
						onLoad();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						onLoad();
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						try {
							JSONObject obj = new JSONObject(result);
							// Code 1 carries a user_info array whose entries are appended in
							// order; code 0 shows a no-data toast; any other code leaves the list
							// as it is, but the adapter update and page increment below still run.
							if (obj.getInt("code") == 1) {
								JSONArray jsonArray = obj
										.getJSONArray("user_info");

								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = (JSONObject) jsonArray
											.get(i);
									User_infoBean user_infoBean = new User_infoBean();
									user_infoBean.setUser_id(jsonObject
											.getInt("user_id"));
									user_infoBean.setUser_sex(jsonObject
											.getString("user_sex"));
									user_infoBean.setUser_nikename(jsonObject
											.getString("user_nikename"));
									user_infoBean.setUser_name(jsonObject
											.getString("user_name"));
									user_infoBean.setFriend_id(jsonObject
											.getInt("friend_id"));
									user_infoBean.setUser_head_img(jsonObject
											.getString("user_head_img"));
									user_infoBeans.add(user_infoBean);
								}

							} else if (obj.getInt("code") == 0) {
								Toast.makeText(getApplicationContext(),
										"暂无数据", 3000).show();

							}

							// The adapter is created once and holds user_infoBeans, so later pages
							// and refreshes only need a notify.
							if (friendsAdapter == null) {
								friendsAdapter = new MyFriendsAdapter(
										getApplicationContext(), user_infoBeans);
								listview.setAdapter(friendsAdapter);
							} else {
								friendsAdapter.notifyDataSetChanged();
							}
							number++;
							// The delete listener is set again after every successful load,
							// replacing the earlier one; it relies on the adapter existing, which
							// the block above ensures.
							friendsAdapter
									.setAdapterItemDeleteListener(new MyFriendsAdapter.OnAdapterItemDeleteListener() {

										@Override
										public void onItemDeleteClick(
												final int position,
												List<User_infoBean> user_infoBean) {

											// Reuses the shared progressDialog field, so a delete
											// overwrites the reference held by the list load.
											progressDialog = new ProgressDialog(
													MyFriendsActivity.this);
											progressDialog.setMessage("正在删除1");
											progressDialog.show();
											HttpUtils httpUtils = new HttpUtils();
											RequestParams params = new RequestParams();
											params.addBodyParameter("user_id",
													user_Id + "");
											// position indexes user_infoBeans, the list the
											// adapter shows; the list passed into this callback is
											// not read.
											params.addBodyParameter(
													"friends_id",
													user_infoBeans.get(position)
															.getFriend_id() + "");
											httpUtils
													.send(HttpRequest.HttpMethod.POST,
															NetConfig.ServiceUrl + NetConfig.DELETE_FRIENDS,
															params,
															new RequestCallBack<String>() {

																@Override
																public void onFailure(
																		HttpException arg0,
																		String arg1) {
																	ShowUtils
																			.showToast(
																					mContext,
																					"请检查网络。。。");

																	progressDialog
																			.dismiss();
																}

																@Override
																public void onSuccess(
																		ResponseInfo<String> responseInfo) {
																	String result = responseInfo.result;
																	progressDialog
																			.dismiss();
																	try {
																		JSONObject obj = new JSONObject(
																				result);
																		// The entry is removed locally only once the server
																		// answers with code 1; on failure or any other code
																		// the list stays as it is.
																		if (obj.getInt("code") == 1) {
																			user_infoBeans
																					.remove(position);
																			friendsAdapter
																					.notifyDataSetChanged();
																		} else if (obj
																				.getInt("code") == 0) {
																			Toast.makeText(
																					getApplicationContext(),
																					"暂无数据",
																					3000)
																					.show();
																		}
																	} catch (JSONException e) {
																		e.printStackTrace();
																	}
																}
															});
										}
									});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	@Override
	public void onRefresh() {
		// Resets paging and empties the shared list before reloading page 1, so refreshed results
		// do not land after old ones.
		number = 1;
		user_infoBeans.clear();
		friends_list();
	}

	@Override
	public void onLoadMore() {
		friends_list();
	}

	/**
	 * Called from both request callbacks to end whichever pull gesture started the load.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from the detail screen matches request code 1 and removes the friend
		// at po; the adapter exists by then because po comes from a click on the list it fills.
		if(requestCode == resultCode){
			user_infoBeans.remove(po);
			friendsAdapter.notifyDataSetChanged();
		}
		
	}
}
