/*
 * Stores small app settings in Android SharedPreferences in two ways. An instance wraps one named
 * preferences file. It offers typed getters with fixed defaults, a clear that can keep chosen
 * keys, and an editor created once in the constructor. The static helpers each build a
 * SharePreferencesManager for a given table name and read or write a fixed set of string keys.
 * Every static getter supplies a default for a missing key: "" for most text fields, and "0" for
 * the alarm flags and the login status.
 */
package com.example.bluetoothproject.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.bluetoothproject.bean.AlarmClockBean;
import com.example.bluetoothproject.bean.UserBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @文件描述： 将经常需要存储的一些小文件放入到SharedPrefeferences
 */
public class SharePreferenceUtil{

    public static SharePreferenceUtil getDefaultSharedPrefernces(){
        return null;
    }

    private SharedPreferences sharedPreferences;
    /**
     * Created once and shared by getEditor() and clear(), so clear's commit also writes any
     * changes staged earlier through getEditor().
     */
    private SharedPreferences.Editor editor;

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public SharePreferenceUtil(Context context, String fileName) {
        this.sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    /**
     * A missing key gives null here, false from getBoolean and 0 from getInt, so a stored false or
     * 0 cannot be told apart from an absent key.
     */
    public String getString(String string){
        return  sharedPreferences.getString(string, null);
    }
    public boolean getBoolean(String key){
        return sharedPreferences.getBoolean(key, false);
    }
    public int getInt(String key){
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * 清楚所有数据
     * @param eception ：有特殊对象不需要清楚的话，传递到这里；null为全部清楚
     */
    public void clear(List<String> eception) {
        // Removals are only staged in the editor, so the map being iterated is not changed during
        // the loop. Example: keys {a, b, c} with eception [b] stages removal of a and c, and b
        // survives.
        Map<String, ?> map = sharedPreferences.getAll();
        Set<String> keys = map.keySet();
        for (String key:keys) {
            if (eception == null || !eception.contains(key)) {
                editor.remove(key);
            }
        }
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here.
        editor.commit();
    }
    public void remove(Context context,String key) {
        // Uses neither this instance's file nor its shared editor. It always targets the
        // StaticParams.PREFS_NAME file ("users"), with a fresh editor committed at once.
        SharedPreferences sPreferences = context.getSharedPreferences(StaticParams.PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.remove(key);
        editor.commit();
    }
    /**
     * 保存用设备地址
     * @param context
     */
    public static void setDeviceAddress(Context context,String addr,String Table_Name){
        // The address is stored under key "address" in the table named Table_Name, so
        // getDeviceAddress must be passed the same table name to read it back.
        SharePreferencesManager sharePreferencesManager = new SharePreferencesManager(context,Table_Name);
        sharePreferencesManager.setString("address",addr);
    }

    /**
     * 获取设备地址
     * @param context
     */
    public static String getDeviceAddress(Context context,String Table_Name){
        SharePreferencesManager sharePreferencesManager = new SharePreferencesManager(context,Table_Name);
        // A missing address yields "".
        return sharePreferencesManager.getString("address","");
    }

    /**
     * 保存用户信息
     * @param context
     * @param height
     * @param weight
     * @param sex
     * @param age
     */
    public static void setUserInfo(Context context,String height,String weight,String sex,String age,String Table_Name){
        // getUserInfo reads these four fixed keys back and substitutes "" for any key that was
        // never written.
        SharePreferencesManager sharePreferencesManager = new SharePreferencesManager(context,Table_Name);
        sharePreferencesManager.setString("height",height);
        sharePreferencesManager.setString("weight",weight);
        sharePreferencesManager.setString("sex",sex);
        sharePreferencesManager.setString("age", age);
    }
    /**
     * 获取用户信息
     * @param context
     */
    public static UserBean getUserInfo(Context context,String Table_Name){
        SharePreferencesManager sharePreferencesManager = new SharePreferencesManager(context,Table_Name);
        UserBean userBean = new UserBean();
        String height = sharePreferencesManager.getString("height","");
        String weight = sharePreferencesManager.getString("weight","");
        String sex = sharePreferencesManager.getString("sex","");
        String age = sharePreferencesManager.getString("age","");
        userBean.setUser_height(height);
        userBean.setUser_weight(weight);
        userBean.setUser_sex(sex);
        userBean.setUser_age(age);
        return userBean;
    }

    /**
     * 保存闹钟信息
     * @param hour
     * @param min
     * @param time
     * @param repeat
     */
    public static void setAlarmInfo(Context context,String hour,String min,String time,String repeat,String Table_Name,
                                    String is_on,String is_one,String is_two,String is_three,String is_four,String is_five,String is_six,String is_seven){
        // All twelve values sit under fixed keys in one table, so a table holds exactly one alarm
        // and each call overwrites the previous one.
        SharePreferencesManager sharePreferencesManager = new SharePreferencesManager(context,Table_Name);
        sharePreferencesManager.setString("hour",hour);
        sharePreferencesManager.setString("min",min);
        sharePreferencesManager.setString("time",time);
        sharePreferencesManager.setString("repeat",repeat);
        sharePreferencesManager.setString("is_on",is_on);
        sharePreferencesManager.setString("is_one",is_one);
        sharePreferencesManager.setString("is_two",is_two);
        sharePreferencesManager.setString("is_three",is_three);
        sharePreferencesManager.setString("is_four",is_four);
        sharePreferencesManager.setString("is_five",is_five);
        sharePreferencesManager.setString("is_six",is_six);
        sharePreferencesManager.setString("is_seven",is_seven);
    }
    /**
     * 获取闹钟信息
     * @param context
     */
    public static AlarmClockBean getAlarmInfo(Context context,String Table_Name){
        SharePreferencesManager sharePreferencesManager = new SharePreferencesManager(context,Table_Name);
        String hour = sharePreferencesManager.getString("hour","");
        String min = sharePreferencesManager.getString("min","");
        String time = sharePreferencesManager.getString("time","");
        String repeat = sharePreferencesManager.getString("repeat","");
        // The on flag and the seven day flags default to "0", while hour, min, time and repeat
        // default to "".
        String is_on = sharePreferencesManager.getString("is_on","0");
        String is_one = sharePreferencesManager.getString("is_one","0");
        String is_two = sharePreferencesManager.getString("is_two","0");
        String is_three = sharePreferencesManager.getString("is_three","0");
        String is_four = sharePreferencesManager.getString("is_four","0");
        String is_five = sharePreferencesManager.getString("is_five","0");
        String is_six = sharePreferencesManager.getString("is_six","0");
        String is_seven = sharePreferencesManager.getString("is_seven","0");
        // The arguments are all positional strings, so their order must match AlarmClockBean's
        // constructor; a swapped pair would still compile.
        return new AlarmClockBean(hour,min,time,repeat,is_on,is_one,is_two,is_three,is_four,is_five,is_six,is_seven);
    }

    /**
     * 保存睡眠数据
     * @param context
     */
    public static boolean SaveSleepData(Context context,String Table_Name,String SleepData){
        SharePreferencesManager sharePreferencesManager = new SharePreferencesManager(context,Table_Name);
        sharePreferencesManager.setString("SleepData",SleepData);
        // Callers get true in every case, whatever setString did.
        return true;
    }

    /**
     * 获取睡眠数据
     * @param context
     */
    public static String GetSleepData(Context context,String Table_Name){
        SharePreferencesManager sharePreferencesManager = new SharePreferencesManager(context,Table_Name);
        return sharePreferencesManager.getString("SleepData","");
    }
    /**
     * 保存用户登录状态
     */
    public static void setUserLoginStatus(Context context,String Status){
        // Login status lives in the fixed table "LoginStatus" under key "login";
        // getUserLoginStatus returns "0" when it was never set.
        SharePreferencesManager sharePreferencesManager = new SharePreferencesManager(context,"LoginStatus");
        sharePreferencesManager.setString("login",Status);
    }
    /**
     * 获取用户登录状态
     */
    public static String getUserLoginStatus(Context context){
        SharePreferencesManager sharePreferencesManager = new SharePreferencesManager(context,"LoginStatus");
        return sharePreferencesManager.getString("login","0");
    }
    /**
     * 保存最新同步时间
     */
    public static void setSynchronDate(Context context,String date){
        // The sync date lives in the fixed table "Synchron" under key "date"; getSynchronDate
        // returns a fixed literal when nothing has been stored.
        SharePreferencesManager sharePreferencesManager = new SharePreferencesManager(context,"Synchron");
        sharePreferencesManager.setString("date",date);
    }
    /**
     * 获取最新同步时间
     */
    public static String getSynchronDate(Context context){
        SharePreferencesManager sharePreferencesManager = new SharePreferencesManager(context,"Synchron");
        return sharePreferencesManager.getString("date","2015-10-28");
    }

}
