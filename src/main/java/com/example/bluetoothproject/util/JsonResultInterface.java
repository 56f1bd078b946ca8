package com.example.bluetoothproject.util;

import com.example.bluetoothproject.bean.ActDetailBean;
import com.example.bluetoothproject.bean.DayData;
import com.example.bluetoothproject.bean.ExerciseBean;
import com.example.bluetoothproject.bean.FriendSortBean;
import com.example.bluetoothproject.bean.HistoryRecordBean;
import com.example.bluetoothproject.bean.NearFriendsBean;
import com.example.bluetoothproject.bean.Sentence;
import com.example.bluetoothproject.bean.ServerPhoneBean;
import com.example.bluetoothproject.bean.SleepData;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.bean.UserInfoBean;

import java.util.List;

/**
 * Callback interfaces for server requests; each passes the parsed result together with the raw
 * JSON string it came from.
 */
public class JsonResultInterface{
	
	/**  服务器电话接口 */
	public interface ServerPhoneResult {
		void getServerResult(ServerPhoneBean bean,String jsonString);
	}
	
	public interface GetActivityData {
		void getActivity(List<Sentence> list,String jsonString);
	}
	
	/**  登陆接口 */
	public interface ServerLoginResult {
		void getLoginResult(UserBean userbean,String jsonString);
	}

	/**  注册接口 */
	public interface RegisterResult {
		void getRegisterResult(UserBean userbean,String jsonString);
	}  
	
	/**  获取历史记录接口 */
	public interface HostorySportData {
		void getHisSportResult(List<DayData> list,String jsonString);
	}
	
	/**
	 * Shares the method name getHisSportResult with HostorySportData although it carries sleep
	 * data.
	 */
	public interface HostorySleepData {
		void getHisSportResult(List<SleepData> list,String jsonString);
	}
	
	/**  获取月记录接口 */
	public interface MonthSportData {
		void getMonthSport(List<String> list,String jsonString);
	}
	
	/**
	 * The list element type is the bean class of the same name, so it is written fully qualified.
	 */
	public interface MonthSleepData {
		void getMonthSleep(List<com.example.bluetoothproject.bean.MonthSleepData> list,String jsonString);
	}
	
	/**  好友排名接口 */
	public interface FriendSortResult {
		void getFriendSortResult(List<FriendSortBean> list,String jsonString);
	}
	/**活动列表接口*/
	public interface ActListResult{
		void getActListResult(List<ExerciseBean> list,String jsonString);
	}
	/**活动详情接口*/
	public interface ActDetailResult{
		void getActDetailResult(ActDetailBean detailBean,String jsonString);
	}
	
	public interface HistoryRecordResult{
		void getHistoryRecordResult(HistoryRecordBean recordBean,String jsonString);
	}
	
	/**
	 * Shares the method name getLoginResult with ServerLoginResult but receives a UserInfoBean.
	 */
	public interface ServerMyInfoResult {
		void getLoginResult(UserInfoBean userbean,String jsonString);
	} 
	
	public interface getMyNearFriends {
		void getNearFriends(List<NearFriendsBean> list,String jsonString);
	}
	
}
