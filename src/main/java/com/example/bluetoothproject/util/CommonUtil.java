/*
 * Process-wide static fields that other classes read and write directly: login flags, broadcast
 * action names and saved user input.
 */
package com.example.bluetoothproject.util;

public class CommonUtil {

	/** 表示当前用户的登录状态 */
	public static boolean Is_Login = false;

	public static boolean Running_Back = false;
	/** 广播更新运动信息 */
	public static String Broad_Sport_Update = "UpdateSportData";
	/** 广播 断开与服务器的链接 */
	public static String Broad_Disconnect = "DisConnection";
	/** 广播更新睡眠信息 */
	public static String Broad_Sleep_Update = "UpdateSleepData";
	/** 保存验证码 */
	public static String VCode;
	/** 保存自己设定的久坐提醒和智能闹钟时间 */
	public static String TimeSleepingBar_Text;

	public static String NumberSeekBar_Text;

	public static boolean IS_BUNDLE = false;

	// 登陆
	public static boolean IS_LOGIN = false;
}
