/*
 * Shows one month of step and sleep figures as two bar charts and two average texts, with arrows
 * that move the shown month. onCreate injects the views, then initView reads the current year and
 * month and the first stored user's id. Only then are the two POST requests sent, because both
 * read those fields. Each reply is parsed by JsonResultToList into a callback that fills one chart
 * and one average. A reply whose month no longer matches mYear and mMonth when it arrives is
 * discarded, and the arrow listener changes those shared fields and sends both requests again.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bluetoothproject.app.MyActivityManager;
import com.example.bluetoothproject.bean.MonthSleepData;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.DateUtils;
import com.example.bluetoothproject.util.JsonResultInterface;
import com.example.bluetoothproject.util.JsonResultToList;
import com.example.bluetoothproject.view.HistogramPictureView;
import com.example.bluetoothproject.view.HistogramSleepView;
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

import java.util.Calendar;
import java.util.List;

/**
 * 月运动量与睡眠趋势图
 */
public class TendencyChartActivity extends Activity {

	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;//返回按钮
	@ViewInject(R.id.title_text)
	private TextView title_text;//标题
	@ViewInject(R.id.date_text)
	private TextView date_text;
	@ViewInject(R.id.arrow_left)
	private ImageView arrow_left;
	@ViewInject(R.id.arrow_right)
	private ImageView arrow_right;
	@ViewInject(R.id.chartview)
	private HistogramPictureView sport_chartview;
	@ViewInject(R.id.sleep_chartview)
	private HistogramSleepView sleep_chartview;
	@ViewInject(R.id.the_average_number)
	private TextView the_average_number;//运动量
	@ViewInject(R.id.the_average_hour)
	private TextView the_average_hour;//睡眠时间

	/**
	 * Rows read from the local "user" database; only the first row's id is used.
	 */
	private List<UserBean> userBeans;
	private Calendar calendar;
	/**
	 * Year of the shown month; the arrows change it when stepping past December or before January.
	 */
	private int mYear;
	/**
	 * Month of the shown chart, kept in 1 to 12. Both response callbacks compare their request
	 * month with this field to drop late replies.
	 */
	private int mMonth;
	/**
	 * Left null when the database has no user row or the query throws; the requests still send it
	 * as the user_id body parameter.
	 */
	private String User_id;
	private DbUtils dbUtils;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_tendency_chart);
		// ViewUtils.inject fills the @ViewInject fields from the layout just set, so it must
		// follow setContentView and come before initView, which writes to title_text and
		// date_text.
		ViewUtils.inject(this);
		mContext=this;
		MyActivityManager.getInstance().addActivity(this);
		// initView must run before the two requests: it sets mYear, mMonth and User_id, which
		// would otherwise be 0, 0 and null.
		initView();
		initClick();
		requestSportData(mYear, mMonth);
		requestSleepData(mYear, mMonth);
	}
	/**
	 * 请求月运动量的网络数据
	 */
	private void requestSportData( int mYear,int mMonth){
		// The month arrives as a parameter so the callback can tell whether the month it asked for
		// is still the one shown.
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		//接口所需的物理号和时间
		params.addBodyParameter("user_id",User_id);
		params.addBodyParameter("year",String.valueOf(mYear));
		params.addBodyParameter("month",String.valueOf(mMonth));
		// An empty onFailure means a failed request leaves the chart and average showing the
		// previous values.
		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.getMonthSportData,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// A reply for a month no longer shown is dropped.
				if (mYear != TendencyChartActivity.this.mYear || mMonth != TendencyChartActivity.this.mMonth) {
					return;
				}
				String result=arg0.result;
				//解析json结果
				JsonResultToList.getMonthSportData(result,new JsonResultInterface.MonthSportData() {



					@Override
					public void getMonthSport(List<String> strings, String code) {
						try {
							// Ten entries are read, each scaled by 3; fewer than ten, or a
							// non-numeric entry, throws and the empty catch leaves the view as it
							// was.
							int one_num=Integer.valueOf(strings.get(0))*3;
							int two_num=Integer.valueOf(strings.get(1))*3;
							int three_num=Integer.valueOf(strings.get(2))*3;
							int four_num=Integer.valueOf(strings.get(3))*3;
							int five_num=Integer.valueOf(strings.get(4))*3;
							int six_num=Integer.valueOf(strings.get(5))*3;
							int seven_num=Integer.valueOf(strings.get(6))*3;
							int eight_num=Integer.valueOf(strings.get(7))*3;
							int nine_num=Integer.valueOf(strings.get(8))*3;
							int ten_num=Integer.valueOf(strings.get(9))*3;
							// Multiplying by 3 and dividing by 30 gives the plain mean of the ten
							// values: ten entries of 1000 give 30000/30 = 1000 steps a day.
							int  jun_num= (one_num+two_num+three_num+four_num+five_num+six_num+seven_num+eight_num+nine_num+ten_num)/30;
							the_average_number.setText("月平均"+jun_num+"步/天");

							// Integer division runs before conversion to double, so each bar is
							// value*3/300, which is value/100 truncated: 1050 gives 3150/300 = 10.
							// The leading 0 is the first point handed to ViewFlush.
							double[] newdate=new double[]{0,one_num/300,two_num/300,three_num/300,four_num/300,five_num/300,
									six_num/300,seven_num/300,eight_num/300,nine_num/300,ten_num/300};
							sport_chartview.ViewFlush(newdate);
						} catch (Exception e) {
						}

					}
				});
			}

		});
	}




	/**
	 * 请求月睡眠数据的网络请求
	 */
	private void requestSleepData(final int mYear, final int mMonth) {
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		//接口所需的物理号和时间
		params.addBodyParameter("user_id",User_id);
		params.addBodyParameter("year",String.valueOf(mYear));
		params.addBodyParameter("month",String.valueOf(mMonth));
		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.getMonthSleepData,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// A reply for a month no longer shown is dropped.
				if (mYear != TendencyChartActivity.this.mYear || mMonth != TendencyChartActivity.this.mMonth) {
					return;
				}
				String result=arg0.result;
				//解析json结果
				JsonResultToList.getMonthSleepData(result, new JsonResultInterface.MonthSleepData() {

					@Override
					public void getMonthSleep(List<MonthSleepData> monthSleepDatas, String code) {
						try {
							// The first ten entries give the bars; the average below walks the
							// whole list. Fewer than ten entries throws, and the empty catch leaves
							// the view unchanged.
							int one_num=Integer.valueOf(monthSleepDatas.get(0).getHour());
							int two_num=Integer.valueOf(monthSleepDatas.get(1).getHour());
							int three_num=Integer.valueOf(monthSleepDatas.get(2).getHour());
							int four_num=Integer.valueOf(monthSleepDatas.get(3).getHour());
							int five_num=Integer.valueOf(monthSleepDatas.get(4).getHour());
							int six_num=Integer.valueOf(monthSleepDatas.get(5).getHour());
							int seven_num=Integer.valueOf(monthSleepDatas.get(6).getHour());
							int eight_num=Integer.valueOf(monthSleepDatas.get(7).getHour());
							int nine_num=Integer.valueOf(monthSleepDatas.get(8).getHour());
							int ten_num=Integer.valueOf(monthSleepDatas.get(9).getHour());
							// This sum of whole hours is only logged; the average shown is rebuilt
							// below from hours and minutes.
							int  jun_num= (one_num+two_num+three_num+four_num+five_num+six_num+seven_num+eight_num+nine_num+ten_num);
							Log.e("===jun_num1", (jun_num)+",,");
							//循环，取到所有的分钟数
							int jun_num2=0;
							for(int i=0;i<monthSleepDatas.size();i++){
								// Each entry adds its hours times 60 plus its minutes: an entry of
								// 7h 30m adds 450.
								jun_num2+=Integer.valueOf(monthSleepDatas.get(i).getMinute())+Integer.valueOf(monthSleepDatas.get(i).getHour())*60;
							}
							// Each entry is a day's average, so the total is divided by the entry
							// count. Example: ten entries of 7h give 4200/10 = 420, shown as 7h:0m.
							jun_num=jun_num2/monthSleepDatas.size();
							// A value of exactly 60 shows as 1h:0m.
							if(jun_num>=60){//计算分钟和小时数
								int hour=jun_num/60;
								int minu=jun_num-hour*60;
								the_average_hour.setText("平均值"+hour+"h:"+minu+"m/天");
								Log.e("===jun_num2", jun_num+",,");
							}else {
								the_average_hour.setText("平均值00h:"+jun_num+"m/天");
							}
							Log.e("===jun_num3", jun_num+",,");
							// Bars use whole hours doubled, so 7 hours gives 14.0; the minutes do
							// not affect the bars.
							double[] newdate=new double[]{0,one_num*2.0,two_num*2.0,three_num*2.0,four_num*2.0,five_num*2.0,
									six_num*2.0,seven_num*2.0,eight_num*2.0,nine_num*2.0,ten_num*2.0};
							sleep_chartview.ViewFlush(newdate);
						} catch (Exception e) {
						}
					}
				});
			}

		});
	}
	private void initClick() {
		arrow_back_btn.setOnClickListener(listener);
		arrow_left.setOnClickListener(listener);
		arrow_right.setOnClickListener(listener);
	}

	private View.OnClickListener listener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_back_btn:
				finish();
				break;
			case R.id.arrow_left://日期向左
				// Stepping left from month 1 wraps to month 12 of the previous year.
				if (mMonth>1) {
					mMonth--;
				} else {
					mMonth=12;
					mYear--;
				}
				date_text.setText(mYear+"年"+mMonth+"月");
				break;
			case R.id.arrow_right://日期向右
				// Stepping right from month 12 wraps to month 1 of the next year.
				if (mMonth<12) {
					mMonth++;
				} else {
					mMonth=1;
					mYear++;
				}
				date_text.setText(mYear+"年"+mMonth+"月");
				break;
			default:
				break;
			}
			//请求网络获取新的数据
			requestSportData(mYear, mMonth);
			requestSleepData(mYear, mMonth);
		}
	};
	private void initView() {
		title_text.setText("月统计");
		// This first date text comes from DateUtils; the arrows later replace it with text built
		// from mYear and mMonth.
		date_text.setText(DateUtils.getCurrDate());
		//初始化日历
		calendar=Calendar.getInstance();
		mYear=calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 range that the requests and
		// the arrow logic use.
		mMonth=calendar.get(Calendar.MONTH)+1;
		dbUtils=DbUtils.create(mContext,"user");
		try {
			userBeans = dbUtils.findAll(UserBean.class);
			if (userBeans!=null&&userBeans.size()>=1) {
				//获取物理号
				User_id = userBeans.get(0).getId();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}


}
