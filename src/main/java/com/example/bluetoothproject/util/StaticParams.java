/*
 * Holds app-wide constants: the preferences file name used by SharePreferenceUtil.remove, location
 * status codes, a location request code and an operation-type key string.
 */
package com.example.bluetoothproject.util;

/**
 * @文件描述： 静态常量，全局使用的基本参数
 */

public class StaticParams {
    /**
     * 存储SharedPreferences
     * 保存login信息的TABLE名称
     */
    public static final String PREFS_NAME = "users";
    /*
    *百度地图定位KEY
     */
    public static final  String BAIDU_KEY = "";
    /*
    *百度地图定位KEY
     */
    public static final  String BAIDU_LOCATION_KEY = "";
    /**
     * GPS状态判断
     */
    public static final int LOCATION_GPS = 61;
    public static final int LOCATION_NETWORK = 161;
    public static final int LOCATION_NETWORK_EXCEPTION = 63;
    public static final int LOCATION_NETWORK_CONNECT_FAIL = 68;


    /*start_to_location*/
    public static final int START_TO_LOCATION_USER_ONCE = 40;

    public static final String OPERATE_TYPE = "operatetype";
}
