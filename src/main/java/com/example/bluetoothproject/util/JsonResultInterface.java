/*
 * Groups the listener types that request code calls back once a server reply is parsed, one nested
 * interface per kind of request such as login, registration, sport and sleep history, friend
 * ranking, activities and nearby friends; implementers receive a bean or a list of beans.
 */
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
 * Callback interfaces for server requests; each passes the parsed result together with the
 * reply's code.
 */
public class JsonResultInterface{
	
	/**  服务器电话接口 */
	public interface ServerPhoneResult {
		void getServerResult(ServerPhoneBean bean,String code);
	}
	
	public interface GetActivityData {
		void getActivity(List<Sentence> list,String code);
	}
	
	/**  登陆接口 */
	public interface ServerLoginResult {
		void getLoginResult(UserBean userbean,String code);
	}

	/**  注册接口 */
	public interface RegisterResult {
		void getRegisterResult(UserBean userbean,String code);
	}  
	
	/**  获取历史记录接口 */
	public interface HostorySportData {
		void getHisSportResult(List<DayData> list,String code);
	}
	
	/**
	 * Its method shares the name and erased signature of the one in HostorySportData, since both
	 * take a List and a String, so a single class cannot implement both interfaces.
	 */
	public interface HostorySleepData {
		void getHisSportResult(List<SleepData> list,String code);
	}
	
	/**  获取月记录接口 */
	public interface MonthSportData {
		/**
		 * Results arrive as a list of plain strings rather than beans.
		 */
		void getMonthSport(List<String> list,String code);
	}
	
	public interface MonthSleepData {
		/**
		 * The bean type is fully qualified because this interface has the same simple name as
		 * com.example.bluetoothproject.bean.MonthSleepData.
		 */
		void getMonthSleep(List<com.example.bluetoothproject.bean.MonthSleepData> list,String code);
	}
	
	/**  好友排名接口 */
	public interface FriendSortResult {
		void getFriendSortResult(List<FriendSortBean> list,String code);
	}
	/**活动列表接口*/
	public interface ActListResult{
		void getActListResult(List<ExerciseBean> list,String code);
	}
	/**活动详情接口*/
	public interface ActDetailResult{
		void getActDetailResult(ActDetailBean detailBean,String code);
	}
	
	public interface HistoryRecordResult{
		void getHistoryRecordResult(HistoryRecordBean recordBean,String code);
	}
	
	public interface ServerMyInfoResult {
		/**
		 * Same method name as in ServerLoginResult but a different parameter type, so a class
		 * implementing both gets two overloads.
		 */
		void getLoginResult(UserInfoBean userbean,String code);
	} 
	
	public interface getMyNearFriends {
		void getNearFriends(List<NearFriendsBean> list,String code);
	}
	
}
