/*
 * Shows the logged-in user's profile (nickname, sex, birth, area, height, weight, head image) from
 * the local "user" database and lets the user edit it. On start it injects views, wires the
 * listeners, fills the views from the first stored user and binds UartService. Confirming
 * validates the visible values and posts them to the server. On a reply it sends a serialized
 * profile to the bound service and closes the screen if that write succeeds. A head image from the
 * camera or gallery is shrunk, cut to a circle, Base64-uploaded, and followed by a fresh login
 * that refreshes the stored user; the back arrow returns the serialized profile as the activity
 * result.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bluetooth.service.BtSerializeation;
import com.example.bluetooth.service.UartService;
import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.bean.UserInfoBean;
import com.example.bluetoothproject.city.City;
import com.example.bluetoothproject.db.UserInfoDb;
import com.example.bluetoothproject.dialog.DoubleDatePickerDialog;
import com.example.bluetoothproject.show.ActionSheetDialog;
import com.example.bluetoothproject.util.CheckParamsUtils;
import com.example.bluetoothproject.util.JsonResultInterface;
import com.example.bluetoothproject.util.JsonResultToList;
import com.example.bluetoothproject.util.LoadImageUtils;
import com.example.bluetoothproject.util.SharePreferenceUtil;
import com.example.bluetoothproject.util.ShowUtils;
import com.example.bluetoothproject.util.TimeUtils;
import com.example.bluetoothproject.util.XDbutils;
import com.example.bluetoothproject.view.CircleImageView;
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

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInforMationActivity extends Activity {
	/**
	 * Points to this activity and is used as the context for toasts, databases, dialogs and image
	 * loading.
	 */
	private Context  mContext;
	/**
	 * ViewUtils.inject in onCreate fills the fields tagged with ViewInject from the layout, so
	 * they are null before that call and every method that uses them must run after it.
	 */
	@ViewInject(R.id.relativelayout2)
	private RelativeLayout relativelayout2;
	@ViewInject(R.id.linearlayout)
	private LinearLayout linearlayout;
	@ViewInject(R.id.my_head_image)
	private CircleImageView my_head_image;
	@ViewInject(R.id.my_nick_text)
	private EditText my_nick_text;
	@ViewInject(R.id.my_sex_text)
	private TextView my_sex_text;
	@ViewInject(R.id.my_birth_text)
	private TextView my_birth_text;
	@ViewInject(R.id.my_address_text)
	private TextView my_address_text;
	@ViewInject(R.id.my_height_text)
	private TextView my_height_text;
	@ViewInject(R.id.my_nick_layout)
	private RelativeLayout my_nick_layout;
	@ViewInject(R.id.my_sex_layout)
	private RelativeLayout my_sex_layout;
	@ViewInject(R.id.my_birth_layout)
	private RelativeLayout my_birth_layout;
	@ViewInject(R.id.my_address_layout)
	private RelativeLayout my_address_layout;
	@ViewInject(R.id.title_text)
	private TextView title_text;
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	@ViewInject(R.id.cancle_btn)
	private Button cancle_btn;
	@ViewInject(R.id.confirm_btn)
	private Button confirm_btn;
	@ViewInject(R.id.confirm_image)
	private ImageView confirm_image;
	/**
	 * This radio group sits in the overlay made of relativelayout2 and linearlayout, which is
	 * visible only while the sex is being chosen.
	 */
	@ViewInject(R.id.sex)
	private RadioGroup sex;
	@ViewInject(R.id.male)
	private RadioButton male;
	@ViewInject(R.id.female)
	private RadioButton female;
	@ViewInject(R.id.datePicker)
	private DatePicker datePicker;
	@ViewInject(R.id.my_weight_value)
	private TextView my_weight_value;
	private Bitmap bt;
	/**
	 * These start as the values of the stored user record. getDetail overwrites them with the text
	 * of the views, and sex_text also changes as soon as a radio button is checked.
	 */
	private String user_name;
	private String user_pwd;
	private String User_id;
	private String nickname;
	private String birth;
	private String address;
	private String sex_text;
	private String height;
	private String weight;
	/**
	 * Holds the intent that started this activity; doPhoto stores the chosen picture path in it
	 * under KEY_PHOTO_PATH.
	 */
	private Intent lastIntent;
	/**
	 * dbUtils opens the "user" database that holds the login record; dbUtils_MyInfo opens
	 * "MyInfo", where a profile returned by the save request is stored.
	 */
	private DbUtils dbUtils;
	private DbUtils dbUtils_MyInfo;
	/**
	 * Only the first entry of this list is ever read, as the current user.
	 */
	private List<UserBean> userBeans;
	private ProgressDialog progressDialog;
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	private Bitmap bitmap;
	private String upLoadPic;
	public static final String KEY_PHOTO_PATH = "photo_path";
	private final String TAG=MyInforMationActivity.class.getSimpleName();
	/**
	 * These codes are shared with onActivityResult. The camera code has the same value as the city
	 * chooser's request code, so the result code decides which branch handles a result.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;//相机
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;//图库
	public static final int TO_SELECT_PHOTO = 3;
	/**
	 * File system path of the chosen picture, read from the media store's DATA column in doPhoto.
	 */
	private String picPath;
	/**
	 * Set before the camera starts, to the media store row the camera writes into, or taken from a
	 * gallery result; doPhoto queries it for the file path.
	 */
	private Uri photoUri;
	/**
	 * Sent to the city chooser and replaced by the city it returns.
	 */
	private City city = new City();
	private ArrayList<City> toCitys = new ArrayList<City>();
	private ActionSheetDialog actionSheetDialog;
	private String user_Head_Img;
	private List<UserInfoBean> userinfobean=new ArrayList<UserInfoBean>();
	private DialogInterface.OnKeyListener onKeyListener;
	/**
	 * Stays null until the binding started in service_init connects, and is reset to null on
	 * disconnect, so each write to it is guarded by a null check.
	 */
	private UartService mService=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_infor_mation);
		ViewUtils.inject(this);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		// initClick and initView both need the injected views; the service binding is started
		// last.
		initClick();
		initView();
		service_init();
	}
	//初始化数据
		private void initView() {
			title_text.setText("我的信息");
			// The whole read of the stored user sits in one try block. If a table is empty or a
			// lookup throws, the exception is ignored and every view set after the failing call
			// keeps its layout text. For example, with an empty "user" table, get(0) throws right
			// after both findAll calls, so no view text is set.
			dbUtils = DbUtils.create(mContext,"user");
			dbUtils_MyInfo = DbUtils.create(mContext,"MyInfo");
			try {
				userBeans = dbUtils.findAll(UserBean.class);
				userinfobean = dbUtils_MyInfo.findAll(UserInfoBean.class);
				user_name = userBeans.get(0).getUser_phone();
				user_pwd = userBeans.get(0).getUser_password();
				User_id = userBeans.get(0).getId();
				nickname = userBeans.get(0).getUser_nikename();
				// The birth text is filled from getUser_card, while getDetail posts the same
				// view's text as user_birth.
				birth = userBeans.get(0).getUser_card();
				address = userBeans.get(0).getUser_area();
				sex_text =userBeans.get(0).getUser_sex();
				height = userBeans.get(0).getUser_height();
				weight = userBeans.get(0).getUser_weight();
				my_nick_text.setText(nickname);
				// Moves the cursor after the last character of the nickname.
				my_nick_text.setSelection(my_nick_text.length());
				my_sex_text.setText(sex_text);
				my_birth_text.setText(birth);
				my_address_text.setText(address);
				my_height_text.setText(height);
				my_weight_value.setText(weight);
			} catch (Exception e) {
			}
			// The head image loads only when a stored user exists, from the image base URL with
			// the stored image name appended.
			if(userBeans!=null&&userBeans.size()>=1)
			{
				user_Head_Img = userBeans.get(0).getUser_head_img();
				LoadImageUtils.Load_Image(mContext, NetConfig.Show_Img_Url+user_Head_Img,my_head_image);

			}
		}
		//初始化点击事件
		private void initClick() {
			arrow_back_btn.setOnClickListener(listener);
			my_head_image.setOnClickListener(listener);
			my_birth_layout.setOnClickListener(listener);
			my_nick_layout.setOnClickListener(listener);
			my_sex_layout.setOnClickListener(listener);
			my_address_layout.setOnClickListener(listener);
			confirm_image.setOnClickListener(listener);
			cancle_btn.setOnClickListener(listener);
			confirm_btn.setOnClickListener(listener);
			sex.setOnCheckedChangeListener(checklistener);
			lastIntent = getIntent();
		}
		/**
		 * The checked button updates sex_text at once, before confirm_btn is pressed. cancle_btn
		 * only hides the overlay, so a changed choice still stays in sex_text and is used in the
		 * back arrow's result.
		 */
		private RadioGroup.OnCheckedChangeListener checklistener= new RadioGroup.OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than male counts as "女".
				if(checkedId==R.id.male){
					ShowUtils.showToast(mContext, "男");
					sex_text = "男";
				}else{
					sex_text = "女";
					ShowUtils.showToast(mContext, "女");
				}
			}
		};

		private View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				//返回键
				case R.id.arrow_back_btn:
					// Returns the profile to the caller as the bytes from changeDataToByte, under
					// the key "valule". A sex_text of "女" gives 0 and any other value gives 1. The
					// age comes from the stored user record, and weight and height are the current
					// fields rather than the view text.
					Intent newIntent = new Intent();
					newIntent.putExtra("valule",changeDataToByte("女".equals(sex_text) ? 0 : 1,
							userBeans.get(0).getUser_age(), weight, height));
					// 设置结果，并进行传送
					setResult(RESULT_OK, newIntent);
					MyInforMationActivity.this.finish();
					break;
				//修改头像
				case R.id.my_head_image:
					showPhotoAlertDialog();
					break;
				//提交个人信息
				case R.id.confirm_image:
					requestData();
					break;
				//选择性别
				case R.id.my_sex_layout:
					// Showing both layouts opens the sex overlay; cancle_btn and confirm_btn hide
					// it again.
					relativelayout2.setVisibility(View.VISIBLE);
					linearlayout.setVisibility(View.VISIBLE);
					break;
				//选择生日
				case R.id.my_birth_layout:
				     init();
					break;
				//选择地址
				case R.id.my_address_layout:
					// The chooser's answer comes back to onActivityResult with request code 1,
					// where a result code of 8 carries the chosen city.
					Intent intent = new Intent(mContext, ChooseCityActivity.class);
					intent.putExtra("city", city);
					startActivityForResult(intent, 1);
					break;
				//取消性别选择
				case R.id.cancle_btn:
					relativelayout2.setVisibility(View.GONE);
					linearlayout.setVisibility(View.GONE);
					break;
				//确定性别
				case R.id.confirm_btn:
					// Only this step copies the radio choice into the visible text that getDetail
					// later reads.
					my_sex_text.setText(sex_text);
					relativelayout2.setVisibility(View.GONE);
					linearlayout.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		};

	//蓝牙连接
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder rawBinder) 
        {
        		// The cast works only for UartService's local binder; if initialize reports
        		// failure, the activity closes.
        		mService = ((UartService.LocalBinder) rawBinder).getService();
            if (!mService.initialize()) 
            {
                finish();
            }
        }

		public void onServiceDisconnected(ComponentName classname) 
        {
       		 // Clearing mService makes later profile writes skip the device.
       		 mService = null;
        }
    };
    
    /**
     * Parses the three decimal strings by hand, digit by digit. Age parsing stops at the first
     * space, while weight and height are read to the end. For example, mAge "25 x" gives 2, then
     * 25, and stops at the space; mWeight "65" gives 6, then 65. An empty string gives 0.
     */
    private byte[] changeDataToByte(int mIsMale, String mAge, String mWeight, String mHeight)
	{
		
		int age = 0;
		int height = 0;
		int weight = 0;
		for(int i = 0; i < mAge.length(); i++)
		{
			if(mAge.charAt(i) == ' ')
			{
				break;
			}
			age *= 10;
			age += mAge.charAt(i) - '0';
		}
		Log.i(TAG, "save user data info age:"+age);
		for(int i = 0; i < mWeight.length(); i++)
		{
			weight *= 10;
			weight += mWeight.charAt(i) - '0';
		}
		
		for(int i = 0; i < mHeight.length(); i++)
		{
			height *= 10;
			height += mHeight.charAt(i) - '0';
		}
		
		// setUserProfile takes height before weight, the reverse of this method's parameter order.
		return BtSerializeation.setUserProfile(mIsMale, age, height, weight);
	}
    
    //提交数据的状态
  	private void requestData() {
  		// The dialog stays up until a callback in getDetail dismisses it through CheckParamsUtils.
  		progressDialog = ProgressDialog.show(mContext, "请稍候", "上传数据。。。");
  		progressDialog.setOnKeyListener(onKeyListener = new DialogInterface.OnKeyListener() {

  			public boolean onKey(DialogInterface dialog, int keyCode,
  					KeyEvent event) {
  				// The back key dismisses only the dialog. Returning false lets the key go on to
  				// default handling, and the request already sent is not cancelled.
  				if (keyCode == KeyEvent.KEYCODE_BACK) {
  					dialog.dismiss();
  				}
  				return false;
  			}
  		});
  		getDetail();
  	} 
  	
  
  	//蓝牙
  	private void service_init() {
		// BIND_AUTO_CREATE starts the service if it is not running; onDestroy releases the
		// binding.
		Intent bindIntent = new Intent(this, UartService.class);
	    bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
  	
  	//上传结果
  	private void getDetail() {
  		try {
  			// The view text is read here, not the fields, so the server gets what is shown,
  			// including a sex only once it was confirmed with confirm_btn.
  			nickname = my_nick_text.getText().toString();
  			sex_text = my_sex_text.getText().toString();
  			birth = my_birth_text.getText().toString();
  			address = my_address_text.getText().toString();
  			height = my_height_text.getText().toString();
  			weight  = my_weight_value.getText().toString();
  			
  			// Any empty value stops the upload with a toast before a request is sent.
  			if((nickname.equals(""))||(sex_text.equals(""))||(birth.equals(""))||(address.equals(""))||(height.equals(""))||(weight.equals("")))
  			{
  				ShowUtils.showToast(mContext, "信息不能为空哦");
  				return;
  			}
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
  			
  		//计算年龄
  		int CurrYear = Integer.valueOf(TimeUtils.getCurrentYear());
  		// Age counts whole years only. The first four characters of the birth text, which the date
  		// picker writes as year/month/day, are taken as the year and subtracted from the current
  		// year; month and day are ignored. Age is never reassigned, which lets the callbacks below
  		// read it.
  		int ChooseYear = Integer.valueOf(birth.substring(0, 4));
  		int Age = CurrYear-ChooseYear;
 			
  		HttpUtils httpUtils = new HttpUtils();
  		RequestParams params = new RequestParams();
  		params.addBodyParameter("user_id", User_id);
  		params.addBodyParameter("user_nikename", nickname);
  		params.addBodyParameter("user_sex", sex_text);
  		params.addBodyParameter("user_age", Age+"");
  		params.addBodyParameter("user_birth",birth);
  	    params.addBodyParameter("user_area", address);
  	    params.addBodyParameter("user_height", height);
  	    params.addBodyParameter("user_weight", weight);
  		// Posts the eight values to the save endpoint; the callbacks below handle the reply.
  		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.saveUserInfoUrl, params,
  				new RequestCallBack<String>() {
  					@Override
  					public void onFailure(HttpException error, String msg) {
  						ShowUtils.showToast(mContext, "上传失败。。。");
  						CheckParamsUtils.CheckDislogDimiss(progressDialog);
  						return;
  					}

  					@Override
  					public void onSuccess(ResponseInfo<String> responseInfo) {
  						String result = responseInfo.result;
  						// The progress dialog is dismissed before the reply is parsed, whatever
  						// its code.
  						CheckParamsUtils.CheckDislogDimiss(progressDialog);
  						JsonResultToList.getMyInfoSuccessResult(result,new JsonResultInterface.ServerMyInfoResult() {
								
							@Override
							public void getLoginResult(UserInfoBean userBean,String code) {
								
								// For code "0", the profile built from the values just posted is
								// sent to the device, and the screen closes only if the write
								// succeeds. The returned user object is not used in this branch.
								if (code.equals("0")) {
									int is_Male;
									if (sex_text.equals("女"))
										 is_Male = 0;
									else
										 is_Male = 1;
										
									// Integer.valueOf requires height and weight to be plain
									// integer strings.
									byte [] body_info = BtSerializeation.setUserProfile(is_Male, Age,
											 Integer.valueOf(height), 
											 Integer.valueOf(weight));
										
										// Without a connected service nothing is written and the
										// activity stays open.
										if(mService!=null)
										{
										boolean Is_Success = mService.writeRXCharacteristic(body_info);
										if (Is_Success) {
											ShowUtils.showToast(mContext, "设置成功");
											MyInforMationActivity.this.finish();
										} 

								      }										
								}
								else {
									//更新信息
									String height = userBean.getUser_height();
									String weight =userBean.getUser_weight();
									String sex = userBean.getUser_sex();
									String age = userBean.getUser_age();
										
									my_nick_text.setText(userBean.getUser_nikename());
							        my_sex_text.setText(sex);
							        my_birth_text.setText(userBean.getUser_birth());
							        my_address_text.setText(userBean.getUser_area());
							        my_weight_value.setText(weight);
							        my_height_text.setText(height);						
							        SharePreferenceUtil.setUserInfo(mContext, height, weight, sex, age, "UserInfor");
								        
									int is_Male;
									if (sex_text.equals("女"))
										 is_Male = 0;
									else
										 is_Male = 1;
										
									byte [] body_info = BtSerializeation.setUserProfile(is_Male, Age
											 , Integer.valueOf(height), Integer.valueOf(weight));
										
									if(mService!=null)
									{
									boolean Is_Success = mService.writeRXCharacteristic(body_info);
									if (Is_Success) {
										ShowUtils.showToast(mContext, "设置成功");
									    // After a successful write, the returned user is saved to
									    // the MyInfo database, and a new login with the stored
									    // name and password refreshes the "user" record before the
									    // screen closes.
									    XDbutils.saveMyInfoToDB(dbUtils_MyInfo, userBean);
									    String user_name = userBeans.get(0).getUser_name();
						  			    String user_pwd = userBeans.get(0).getUser_password();
						  			    User_Login(user_name,user_pwd);
										MyInforMationActivity.this.finish();
									} 
										
									}				
						 }
					}
				});
  					}
  				});
  	}
  	
  	@Override
  	protected void onActivityResult(int requestCode, int resultCode,
  			Intent  data) {
  		super.onActivityResult(requestCode, resultCode, data);
  		// A RESULT_OK result from the camera or gallery goes to doPhoto, which tells the two apart
  		// by request code.
  		if(resultCode == RESULT_OK){
  			
  			doPhoto(requestCode, data);
  		}
  		// Result code 8 carries a chooser's answer. Request code 1 returns one city, shown as
  		// province, city and district joined with no separator; request code 2 returns a list.
  		if ( resultCode ==8 ) {
  			if (requestCode==1) {
  				city = data.getParcelableExtra("city");
  				my_address_text.setText(city.getProvince()+city.getCity()+city.getDistrict());
			}else if(requestCode==2){
				toCitys = data.getParcelableArrayListExtra("toCitys");
				// Joins the names with "， " between them and none after the last; for example,
				// cities A, B and C give "A， B， C".
				StringBuffer cityNames = new StringBuffer();
				for (int i = 0; i < toCitys.size(); i++) {
					if (i == toCitys.size()-1) {
						cityNames.append(toCitys.get(i).getCity());
					} else {
						cityNames.append(toCitys.get(i).getCity() + "， ");
					}
				}
			}
  		}
  	}
    
  	//选择日期
  	private void init() {
  		// The dialog opens on today's date.
  		Calendar c = Calendar.getInstance();
  		DoubleDatePickerDialog dateDlg = new DoubleDatePickerDialog(this, 0,
  				new DoubleDatePickerDialog.OnDateSetListener() {

  					public void onDateSet(DatePicker startDatePicker,
  							int startYear, int startMonthOfYear,
  							int startDayOfMonth) {
  						// DatePicker months start at 0, hence the +1. The text is year/month/day
  						// ending with a newline, and getDetail reads its first four characters as
  						// the year.
  						String textString = "" + String.format("%d/%d/%d\n", startYear, startMonthOfYear + 1, startDayOfMonth);
  						my_birth_text.setText(textString);
  					}
  				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
  				false);
  		dateDlg.show();
  	}
  	
  	
  	//选择照片
  	private void showPhotoAlertDialog() {
  		// Each item starts its own activity for a result, which onActivityResult handles.
  		actionSheetDialog = new ActionSheetDialog(mContext);
  		actionSheetDialog.builder()
  		.setTitle("请选择头像途径")
  		.setCancelable(false)
  		.setCanceledOnTouchOutside(false)
  		.addSheetItem("拍照",ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() 
  		{
  			@Override
  			public void onClick(int which) {
  				getImageFromCamera();
  			}
  		})
  		.addSheetItem("图库", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
  			@Override
  			public void onClick(int which) {
  				getImageFromAlbum();
  			}
  		})
  		.show();
  	}
  	
  	protected void getImageFromCamera() {
  		String state = Environment.getExternalStorageState();
		// The camera path needs mounted external storage; otherwise only a toast is shown.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			ContentValues values = new ContentValues();
			// Inserting an empty ContentValues row creates a new media store URI. Passing it as
			// EXTRA_OUTPUT makes the camera save the full image there, and doPhoto later queries
			// the same photoUri for the file path.
			photoUri = MyInforMationActivity.this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(getImageByCamera,SELECT_PIC_BY_TACK_PHOTO);
		} else {
			ShowUtils.showToast(MyInforMationActivity.this, "内存卡不存在");
		}	
  	}

  	protected void getImageFromAlbum() {
		// A gallery pick returns the chosen image's URI as the result intent's data.
		Intent getAlbum = new  Intent(Intent.ACTION_PICK);  
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum,SELECT_PIC_BY_PICK_PHOTO);
	}
  	
  	/**
  	 * Decodes in two passes: bounds only, then pixels with inSampleSize set to the larger size
  	 * ratio truncated to an int. The result is then scaled to exactly w by h, stretching if the
  	 * aspect differs. For example, 1200x900 into 300x300 gives ratios 4.0 and 3.0 and inSampleSize
  	 * 4, about 300x225, then stretched to 300x300. An image that already fits keeps both ratios at
  	 * 0, and an inSampleSize of 0 acts like 1.
  	 */
  	private Bitmap convertToBitmap(String path, int w, int h){
      	
  		BitmapFactory.Options opts = new BitmapFactory.Options();   
      	opts.inJustDecodeBounds = true;
      	opts.inPreferredConfig = Bitmap.Config.RGB_565;
  		BitmapFactory.decodeFile(path,opts);  
  		int width = opts.outWidth;  
  		int height = opts.outHeight;  
  		float scaleWidth = 0.f, scaleHeight = 0.f; 
  		if(width > w || height > h){ 
  			scaleWidth = ((float) width) / w;  
  			scaleHeight = ((float) height) / h;  
  		}
  		opts.inJustDecodeBounds = false;
  		float scale = Math.max(scaleWidth, scaleHeight);  
  		opts.inSampleSize = (int)scale;
         
         WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path,opts));
         return Bitmap.createScaledBitmap(weak.get(), w, h, true);
    }
    
  	//获取照片的方法
	  private void doPhoto(int requestCode,Intent data)
	    {   
		  // For gallery results the URI comes from the returned intent; for camera results
		  // photoUri is still the one set in getImageFromCamera.
		  if (requestCode == SELECT_PIC_BY_PICK_PHOTO ) {
			if(data == null)
			{
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
			    return;
			}
			photoUri = data .getData();
				if(photoUri == null ){
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
			     return;
			}
		}
 
		  String[] projection = {MediaStore.Images.Media.DATA};
		  // managedQuery hands the cursor to the activity to manage; it is closed here only on API
		  // levels below 14.
		  Cursor cursor = managedQuery(photoUri, projection, null, null,null);  
			
		  if(cursor != null ){
		    int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);    
		    // Only the first row is read.
		    cursor.moveToFirst();
		    picPath = cursor.getString(columnIndex);
		    
		    //进行4.0以下的适配
			try {
				if(Integer.parseInt(Build.VERSION.SDK) < 14)
			{
				cursor.close();
			}
		    } catch (Exception e)
		    {
		    	
		    }
		}		
		    // A png or jpg path is stored in the launching intent. A non-null path of another type
		    // shows a toast but still goes on to decoding; only a null path returns here.
		    if(picPath!= null && ( picPath.endsWith(".png") || 
		    		picPath.endsWith(".PNG") ||picPath.endsWith(".jpg") || picPath.endsWith(".JPG")))
		    {
		    	lastIntent.putExtra(KEY_PHOTO_PATH, picPath);
		    }else{
		    	Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
		    	// no file path to decode
		    	if (picPath == null) {
		    		return;
		    	}
		    }			
	
		    // The picture is reduced to 300x300, cut to a circle, shown, and then uploaded.
		    bitmap =  convertToBitmap(picPath, 300, 300);
		    //设置圆形图片
		    Bitmap bitmap_circle = toOvalBitmap(bitmap);
		    my_head_image.setImageBitmap(bitmap_circle);
		    //上传图片
		    if (my_head_image != null) {
				UpLoadImage(bitmap_circle);
			}
	 }
	
	  //上传图片
	  private void UpLoadImage(final Bitmap bitmap) {
	  	 try {
	  		// Encodes the image as PNG, a lossless format that ignores the quality value, then as
	  		// Base64 with DEFAULT flags, which insert line breaks. The "extension" field is sent
	  		// as "jpg" whatever the encoding. Any exception before the request is sent is ignored.
	  		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	  		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	  		baos.close();
	  		byte[] buffer = baos.toByteArray();
	  		final String photo = Base64.encodeToString(buffer, 0, buffer.length,Base64.DEFAULT);
	  		HttpUtils httpUtils = new HttpUtils();
	  		RequestParams requestParams  = new RequestParams();
	  		requestParams.addBodyParameter("img", photo);
	  		requestParams.addBodyParameter("extension", "jpg");
	  		requestParams.addBodyParameter("user_id", User_id);
	  		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.getImageUrl, requestParams,  new RequestCallBack<String>() {
	  			@Override
	  			public void onFailure(HttpException error, String msg) {
	  				ShowUtils.showToast(mContext, "请检查网络。。。");
	  				return;
	  			}
	  			@Override
	  			public void onSuccess(ResponseInfo<String> responseInfo) {
	  				String result = responseInfo.result;
	  				try {
						JSONObject jsonObject = new JSONObject(result);
	  					String code = jsonObject.getString("code");
	  					// Code "1" means success here. The image is set again, and a login with
	  					// the stored credentials refreshes the "user" record from the server.
	  					if (code.equals("1")) {
							my_head_image.setImageBitmap(bitmap);
							String user_name = userBeans.get(0).getUser_name();
				  			String user_pwd = userBeans.get(0).getUser_password();
				  			User_Login(user_name,user_pwd);
				  			ShowUtils.showToast(mContext, "头像上传成功");
						}else {
							ShowUtils.showToast(mContext, "头像上传失败");	
						}
	  				} catch (JSONException e) {
						e.printStackTrace();
					}  				
	  			}
	  		});		
	  	} catch (Exception e) {
	  	}	
	  }
	
     /**
      * Uses JPEG at quality 40 and Base64 with DEFAULT flags, unlike the PNG encoding in
      * UpLoadImage.
      */
     public String Bitmap2StrByBase64(Bitmap bit){
                ByteArrayOutputStream bos=new ByteArrayOutputStream();
                bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//将bitmap转换成base64串
                byte[] bytes=bos.toByteArray();
                return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
	
	/**
	 * Takes the centred square on the shorter side and draws a filled rounded rectangle whose
	 * corner radius is half that side, which is a circle. SRC_IN then keeps source pixels only
	 * inside it. The output keeps the input size, and everything outside the circle is
	 * transparent. For example, 400x300 gives left 50, right 350, top 0, bottom 300 and radius
	 * 150: a 300-wide circle centred horizontally.
	 */
	public static Bitmap toOvalBitmap(Bitmap bitmap) {
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    int left = 0, top = 0, right = width, bottom = height;
	    // Integer division comes before the float conversion, so an odd size rounds down: 301
	    // gives 150.
	    float roundPx = height / 2;
	    if (width > height) {
	      left = (width - height) / 2;
	      top = 0;
	      right = left + height;
	      bottom = height;
	    } else if (height > width) {
	      left = 0;
	      top = (height - width) / 2;
	      right = width;
	      bottom = top + width;
	      roundPx = width / 2;
	    }
	    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);
	    // Only the mask's alpha matters; with SRC_IN the visible colours come from the source
	    // bitmap.
	    int color = 0xff424242;
	    Paint paint = new Paint();
	    Rect rect = new Rect(left, top, right, bottom);
	    RectF rectF = new RectF(rect);
	    paint.setAntiAlias(true);
	    // Clears the output to fully transparent before the mask is drawn.
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect, paint);
	    return output;
	  }
  
  	@Override
  	protected void onResume() {
  		super.onResume();
  	 }
  	
  	//登陆
 	private void User_Login(String user_name, String user_pwd) {
 		//服务器登陆请求
 		HttpUtils httpUtils = new HttpUtils();
 		// Logs in again with the given name and password. Code "1" saves the returned user into
 		// the "user" database and shows a toast if saving fails. Code "2" and any other code leave
 		// the database unchanged, and exceptions while handling the reply are ignored.
 		RequestParams params = new RequestParams();
 		params.addBodyParameter("user_name", user_name);
 		params.addBodyParameter("password", user_pwd);
 		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.LoginUrl, params,
 		new RequestCallBack<String>() {
 			@Override
 			public void onFailure(HttpException error, String msg) {
 				ShowUtils.showToast(mContext, "保存。。。");
 				return;
 			}
 			@Override
 			public void onSuccess(ResponseInfo<String> responseInfo) {
 				String result = responseInfo.result;
 				JsonResultToList.getLoginSuccessResult(result,
 						new JsonResultInterface.ServerLoginResult() {
 							@Override
 							public void getLoginResult(UserBean userBean,
 									String code) {
 								try {
 									if (code.equals("2")) {
 									} else if (code.equals("1")) {
 										boolean save_Falg = UserInfoDb
 												.saveUserInfoToDB(dbUtils,
 														userBean);
 										if (!save_Falg) {
 											ShowUtils.showToast(mContext,
 													"信息保存失败");
 										}
 									}
 								} catch (Exception e) {
 								}
 							}
 						});
 			}
 		});
 	}

  	@Override
  	protected void onDestroy() {
  		super.onDestroy();
  		// Releases the binding made in service_init.
  		unbindService(mServiceConnection);
  	}
  	@Override
  	protected void onPause() {
  		super.onPause();
  	}
  	@Override
  	protected void onRestart() {
  		super.onRestart();
  	}
  	@Override
  	protected void onStart() {
  		super.onStart();
  	}
  	@Override
  	protected void onStop() {
  		super.onStop();
  	}
}
