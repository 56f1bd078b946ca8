/*
 * Collects the server addresses and relative endpoint paths that the app's requests are built
 * from. The hosts come from system properties read once when the class initializes, so a property
 * set after first use has no effect. ServiceUrl joins Host with the interface prefix, and each
 * relative path is meant to be appended after it.
 */
package com.example.bluetoothproject.net;

public class NetConfig {
	/** 服务器地址：系统属性 app.host、app.image.host、app.sms.host 可改，默认为原地址 */
	public static final String Host = System.getProperty("app.host", "http://203.0.113.10");
	public static final String Sms_Host = System.getProperty("app.sms.host", "http://api.smsbao.com");
	/**
	 * With Host set to H, LoginUrl resolves to H plus "/index.php/App/Index/login/". If Host ends
	 * in a slash, the joined URL gets a double slash.
	 */
	public static final String ServiceUrl = Host + "/index.php/App/";//接口前缀
	/**
	 * Read independently of Host, so image links can point at a different server than the
	 * interface.
	 */
	public static final String Show_Img_Url = System.getProperty("app.image.host", "http://172.19.1.10");
	/**
	 * Ends with the query parameter name and equals sign, so the caller appends its value
	 * directly.
	 */
	public static final String Vcode_Url = Sms_Host + "/sms?u=example_user&p=";

	public static final String LoginUrl = "Index/login/";//登陆
	public static final String getRegisterUrl = "Index/register/";//注册
	public static final String UpdatePwdUrl = "Index/up_pass/";//修改密码
	public static final String getFindPwdUrl = "Index/find_password/";//找回密码
	public static final String getImageUrl = "Uplode/Uplodeimg/";//修改用户头像

	public static final String getFriendSortUrl = "Index/friend_sort/";
	public static final String getHistorySportUrl = "/Data/index_data/";//今日运动历史数据
	public static final String getHistorySleepUrl = "/Data/sleep_data/";//历史睡眠数据
	public static final String getMonthSportData = "Index/month_record/";//月运动数据
	public static final String getMonthSleepData = "Index/sleep_month_record/";//月睡眠数据

	public static final String uploadSportDataUrl = "Data/blue_sport/";//上传数据
	public static final String getUserInfoUrl= "Index/save_user_info/";//获取用户基本信息
	/**
	 * Same path string as getUserInfoUrl, so both requests reach one endpoint.
	 */
	public static final String saveUserInfoUrl= "Index/save_user_info/";//保存用户基本信息
	public static final String updateUserStep= "Data/sport_target/";//更新目标步数
	public static final String getTodayHistoryUrl = "Index/today_history/";//今日未同步数据
	public static final String updateSleetData = "Index/sleep_count/";//更新睡眠数据
	public static final String servicePhoneUrl = "Index/service_phone/";//获取客服电话
	public static final String uploadMySuggest= "Index/feedback/";//上传建议意见
	public static final String uploadSportInfoUrl= "Index/run_count/";//上传今日运动信息

	public static final String getActivity_Data= "Content/act_list/";//活动列表
	public static final String getActContent= "Content/act_content/";//活动内容

	public static final String getNearFriendsUrl= "Content/fujin/";//获取周围朋友
	public static final String updateMyLocation= "Content/update_address/";//更新我的经纬度
	public static final String addFriendsUrl = "Content/add_friends/";//申请好友
	public static final String getActDetailUrl = "Content/act_detail/";//活动详情
	public static final String getActApplyUrl = "Content/act_join/";//活动申请
	public static final String getActListUrl = "Content/act_list";//活动列表
	public static final String FRIENDS_DETAIL = "Content/friends_detail/";//好友详情
	public static final String FRIENDS_LIST = "Content/friends_list/";//好友列表
	public static final String DELETE_FRIENDS = "Content/delete_friends/";//删除好友
}
