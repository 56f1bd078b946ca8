/*
 * Shows one friend's profile and can delete that friend. onCreate reads friends_id (0 if missing)
 * and an opaque po string from the intent, takes the signed-in user's id from the first stored
 * UserBean row, and then loads the profile. The profile request sends only friends_id and fills
 * the views when the reply code is "1". The delete request sends both ids; on code 1 it returns
 * result code 1 with the same po to the caller and closes.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.UserBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FriendDetailActivity extends Activity {
    @ViewInject(R.id.title_text)private TextView title_text;//标题
    @ViewInject(R.id.arrow_back_btn)private ImageView arrow_back_btn;//返回
    @ViewInject(R.id.friend_head_image)private ImageView friend_head_image;//头像
    @ViewInject(R.id.friend_nickname)private TextView friend_nickname;//昵称
    @ViewInject(R.id.addsex_image)private ImageView addsex_image;//性别
    @ViewInject(R.id.age_text)private TextView age_text;//年龄
    @ViewInject(R.id.address_text)private TextView address_text;//地址
    @ViewInject(R.id.delete_friend_btn)private Button delete_friend_btn;//删除好友按钮

    private Context mContext;//上下文
    private DbUtils dbUtils;
    /**
     * Loaded in initView; only its first row is used, to supply user_id.
     */
    private List<UserBean> userBeans = new ArrayList<>();  //用户列表
    private ProgressDialog progressDialog;//进度对话框
    /**
     * This second dialog field is never assigned here.
     */
    private ProgressDialog progressDialog1;//进度对话框
    /**
     * Null if the user table is empty or cannot be read.
     */
    private String user_id;//用户Id
    /**
     * Passed back unchanged in the result intent, so the caller can tell which entry was removed.
     */
    private String po;
    private int friends_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_friend_detail);
        ViewUtils.inject(this);
        Intent intent=getIntent();
        // Becomes 0 when the extra is absent, and that 0 is then sent in both requests.
        friends_id=intent.getIntExtra("friends_id",0);
        po=intent.getStringExtra("po");
        mContext = this;
        //管理Activity
        MyActivityManager.getInstance().addActivity(this);
        initView();
        initClick();
        // initView has already set user_id by the time the profile request goes out or a delete
        // can be clicked.
        friends_list();

    }
    private void initView(){
        title_text.setText("我的好友");
        // This replaces the text set on the line above, so the title reads "详细资料".
        title_text.setText("详细资料");
        dbUtils= DbUtils.create(mContext,"user");
        //获取数据库用户信息
        try {
            userBeans = dbUtils.findAll(UserBean.class);
            // If the table is empty, get(0) throws and the catch swallows it, leaving user_id
            // null.
            user_id=userBeans.get(0).getId();

        } catch (Exception e) {
        }
    }
    private void initClick(){
        arrow_back_btn.setOnClickListener(listener);
        delete_friend_btn.setOnClickListener(listener);
    }

    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.arrow_back_btn:
                    finish();
                    break;
                case R.id.delete_friend_btn:
                    // A new dialog is made on each tap and is closed by whichever callback runs.
                    progressDialog = new ProgressDialog(FriendDetailActivity.this);
                    progressDialog.setMessage("正在删除");
                    progressDialog.show();
                    HttpUtils httpUtils=new HttpUtils();
                    RequestParams params=new RequestParams();
                    params.addBodyParameter("user_id",user_id);
                    // The int is turned into a string because body parameters are strings.
                    params.addBodyParameter("friends_id",friends_id+"");
                    httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.DELETE_FRIENDS, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            ShowUtils.showToast(mContext, "请检查网络。。。");
                            progressDialog.dismiss();

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            String result = response.result;
                            progressDialog.dismiss();
                            try {

                                JSONObject obj=new JSONObject(result);
                                // Code 1 hands the result back and closes; code 0 shows a toast;
                                // any other code does nothing.
                                if(obj.getInt("code")==1){
                                    // The intent is only a result carrier: setResult does not
                                    // start MyFriendsActivity, it just delivers po to whoever
                                    // started this screen.
                                    Intent intent=new Intent(FriendDetailActivity.this,MyFriendsActivity.class);
                                    intent.putExtra("po",po);
                                    setResult(1,intent);
                                    finish();
                                }else if(obj.getInt("code")==0){
                                    Toast.makeText(getApplicationContext(), "暂无数据", 3000).show();                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }




                        }
                    });
                    break;
            }
        }
    };



    //////////////////////////////详细资料
    private void friends_list(){
        // Fetches the friend's profile using only friends_id; user_id is not sent.
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("friends_id", friends_id + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.FRIENDS_DETAIL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ShowUtils.showToast(mContext, "请检查网络。。。");

            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;
                // Writes the raw reply to the log at error level.
                Log.e("===result", result);
                try {
                    // getString returns the code as text even when the JSON holds a number, so
                    // comparing with "1" works either way.
                    String code = new JSONObject(result).getString("code");
                    if (code.equals("1")) {
                        // All seven keys are read before any view changes, so one missing key
                        // throws, and the catch leaves every view untouched.
                        JSONObject jsonObject=new JSONObject(result).getJSONObject("friends_info");
                        String user_id = jsonObject.getString("user_id");
                        String user_name = jsonObject.getString("user_name");
                        String user_nikename = jsonObject.getString("user_nikename");
                        String user_head_img = jsonObject.getString("user_head_img");
                        String user_sex = jsonObject.getString("user_sex");
                        String user_area = jsonObject.getString("user_area");
                        String user_age = jsonObject.getString("user_age");
                        // The image address is Show_Img_Url joined with the file name the server
                        // returned.
                        LoadImageUtils.Load_Image(mContext, NetConfig.Show_Img_Url+user_head_img, friend_head_image);
                        friend_nickname.setText(user_nikename);
                        age_text.setText(user_age + "");
                        address_text.setText(user_area);






                    } else if (code.equals("0")) {
                        Toast.makeText(getApplicationContext(),"暂无数据",3000).show();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

}
