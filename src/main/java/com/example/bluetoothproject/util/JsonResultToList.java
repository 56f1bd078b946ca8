/*
 * Turns JSON response strings from the server into beans and hands them to callers through
 * JsonResultInterface callbacks. Each method reads the top-level code first. On failure it passes
 * null with that code. Otherwise it reads a fixed set of keys into beans or lists and passes them
 * with the same code. Results reach callers only through the callback: the three methods declared
 * to return a List still return null. The methods share no state, so they can be called in any
 * order. A JSON error before the callback means the callback is never called: some methods print
 * the stack trace and others drop the exception silently.
 */
package com.example.bluetoothproject.util;

import com.example.bluetoothproject.bean.ActDetailBean;
import com.example.bluetoothproject.bean.DayData;
import com.example.bluetoothproject.bean.ExerciseBean;
import com.example.bluetoothproject.bean.FriendSortBean;
import com.example.bluetoothproject.bean.HistoryRecordBean;
import com.example.bluetoothproject.bean.HistoryRecordList;
import com.example.bluetoothproject.bean.MonthSleepData;
import com.example.bluetoothproject.bean.NearFriendsBean;
import com.example.bluetoothproject.bean.Sentence;
import com.example.bluetoothproject.bean.ServerPhoneBean;
import com.example.bluetoothproject.bean.SleepData;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so nothing carries over between calls.
 */
public class JsonResultToList {
    /**
     * Success here means the code is exactly "1", which is stricter than the later parsers, where
     * only "0" counts as failure. Any other code, e.g. "0" or "2", reaches the callback with a
     * null bean.
     */
    public static void getLoginSuccessResult(String result, JsonResultInterface.ServerLoginResult resultInterface){
        UserBean userBean;
        try {
            // The result string is parsed twice, once for the code and once for userinfo.
            // Malformed text throws JSONException on the first parse, and the catch below handles
            // it.
            String  code=new JSONObject(result).getString("code");
            if (!code.equals("1")){
                resultInterface.getLoginResult(null,code);
            }else {
                // Every key below is read with getString, so a single missing key throws, and
                // getLoginResult is never reached for that response.
                org.json.JSONObject jsonObject = new org.json.JSONObject(result).getJSONObject("userinfo");
                String user_id = jsonObject.getString("user_id");
                String openid = jsonObject.getString("openid");
                String user_name = jsonObject.getString("user_name");
                String user_password = jsonObject.getString("user_password");
                String user_nikename = jsonObject.getString("user_nikename");
                String user_head_img = jsonObject.getString("user_head_img");
                String user_phone = jsonObject.getString("user_phone");
                String user_sex = jsonObject.getString("user_sex");
                String user_area = jsonObject.getString("user_area");
                String user_jingdu = jsonObject.getString("user_jingdu");
                String user_weidu = jsonObject.getString("user_weidu");
                String user_last_time = jsonObject.getString("user_last_time");
                String user_create_time = jsonObject.getString("user_create_time");
                String user_age = jsonObject.getString("user_age");
                // The birth value is kept in the variable named user_card and given to the
                // constructor in that position.
                String user_card = jsonObject.getString("user_birth");
                String user_sh = jsonObject.getString("user_sh");
                String user_step_number = jsonObject.getString("user_step_number");
                String user_sleep = jsonObject.getString("user_sleep");
                String user_height = jsonObject.getString("user_height");
                String user_weight = jsonObject.getString("user_weight");

                // These checks use contains, not equals, so a value with the text null anywhere in
                // it becomes empty. The id, name, password, age, birth, create time, sh, step
                // number and sleep values pass through unchanged.
                if (user_nikename.contains("null")) {
                    user_nikename = "";
                }
                if (user_head_img.contains("null")) {
                    user_head_img = "";
                }
                if (user_phone.contains("null")) {
                    user_phone = "";
                }
                if (user_sex.contains("null")) {
                    user_sex = "";
                }
                if (user_area.contains("null")) {
                    user_area = "";
                }
                if (user_last_time.contains("null")) {
                    user_last_time = "";
                }
                if (user_jingdu.contains("null")) {
                    user_jingdu = "";
                }
                if (user_weidu.contains("null")) {
                    user_weidu = "";
                }
                if (openid.contains("null")) {
                    openid = "";
                }
                if (user_height.contains("null")) {
                    user_height = "";
                }
                if (user_weight.contains("null")) {
                    user_weight = "";
                }
                // The constructor order differs from the read order: age and the birth value come
                // after the coordinates and before last_time, so any new field must be placed by
                // position, not by read order.
                userBean = new UserBean(user_id, openid,user_name,
                        user_password, user_nikename, user_head_img,
                        user_phone, user_sex, user_area, user_jingdu, user_weidu,
                        user_age,user_card, user_last_time,
                        user_create_time, user_sh, user_step_number,
                        user_sleep, user_height, user_weight);
                resultInterface.getLoginResult(userBean,code);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, and in that case the callback receives nothing.
            e.printStackTrace();
        }
    }


    /*
     *服务器客服电话
     */
    public static void getServicePhone(String result, JsonResultInterface.ServerPhoneResult serverPhone){
        // Every Exception is caught and ignored, so a malformed response produces no callback and
        // no log output.
        try {
            ServerPhoneBean phonebeans=new ServerPhoneBean();
            String code=new JSONObject(result).getString("code");
            // Only "0" is failure. Any other code, e.g. "1" or "2", is treated as success and must
            // come with a top-level phone key.
            if (code.equals("0")){
                serverPhone.getServerResult(null,code);
            }else {
                // The phone number is read from the top level of the response, not from a nested
                // object.
                String  phone=new JSONObject(result).getString("phone");
                phonebeans=new ServerPhoneBean(phone);
                serverPhone.getServerResult(phonebeans,code);
            }
        } catch (Exception e) { }
    }


    /*
     *活动列表
     */
    public static void getActList(String result, JsonResultInterface.ActListResult actList){
        // This uses the same silent catch-all: any parse error leaves the caller without a
        // callback.
        try {
            ExerciseBean exerciseBean;
            List<ExerciseBean> exerciseBeans=new ArrayList<>();
            String code=new JSONObject(result).getString("code");
            if (code.equals("0")){
                actList.getActListResult(null,code);
            }else {
                // Entries are appended in array order. An empty info array yields an empty list,
                // not null, so a null list only ever means code "0".
                JSONArray jsonArray=new JSONObject(result).getJSONArray("info");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    // All six keys are required in each entry. One missing key aborts the whole
                    // list, and the callback is skipped.
                    String act_id=jsonObject.getString("act_id");
                    String act_img=jsonObject.getString("act_img");
                    String act_title=jsonObject.getString("act_title");
                    String act_start=jsonObject.getString("act_start");
                    String act_end=jsonObject.getString("act_end");
                    String act_address=jsonObject.getString("act_address");
                    exerciseBean=new ExerciseBean(act_id,act_img,act_title,act_start,act_end,act_address);
                    exerciseBeans.add(exerciseBean);
                }
                actList.getActListResult(exerciseBeans,code);
            }
        } catch (Exception e) { }
    }


    /*
     *活动详情
     */
    public static void getActDetailResult(String result, JsonResultInterface.ActDetailResult actDetailList){
        try {
            String code=new JSONObject(result).getString("code");
            if (code.equals("0")){
                actDetailList.getActDetailResult(null,code);
            }else {
                // Reads the single act_detail object. is_join is passed on as the raw string the
                // server sent.
                JSONObject jsonObject=new JSONObject(result).getJSONObject("act_detail");
                String act_id=jsonObject.getString("act_id");
                String act_title=jsonObject.getString("act_title");
                String act_img=jsonObject.getString("act_img");
                String act_start=jsonObject.getString("act_start");
                String act_end=jsonObject.getString("act_end");
                String act_address=jsonObject.getString("act_address");
                String is_join=jsonObject.getString("is_join");
                ActDetailBean actDetailBean=new ActDetailBean(act_id,act_title,
                        act_img,act_start,act_end,act_address,is_join);
                actDetailList.getActDetailResult(actDetailBean,code);
            }
        } catch (Exception e) { }
    }


    /*
     *身边的人数据
     */
    public static void getNearFriends(String result, JsonResultInterface.getMyNearFriends myNearFriends) {
        // The branch is written the other way round from the earlier parsers, but the rule is the
        // same: anything other than "0" is success, and "0" gives a null list.
        NearFriendsBean nearFriendsBean;
        try {
            List<NearFriendsBean> nearFriendsBeans=new ArrayList<>();
            String  code=new JSONObject(result).getString("code");
            if (!code.equals("0")){

                JSONArray jsonArray=new JSONObject(result).getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    String user_id=jsonObject.getString("user_id");
                    // The nickname key fills the bean's name slot. The user_name key is not read
                    // here.
                    String user_name=jsonObject.getString("user_nikename");
                    String user_head_img=jsonObject.getString("user_head_img");
                    String user_sex=jsonObject.getString("user_sex");
                    String user_jingdu=jsonObject.getString("user_jingdu");
                    String user_weidu=jsonObject.getString("user_weidu");
                    String user_age=jsonObject.getString("user_age");
                    String user_address=jsonObject.getString("user_now_address");
                    // These checks use equals, so only the exact text null is blanked, unlike the
                    // contains checks in the login parser. Head image and coordinates are kept
                    // exactly as read.
                    if(user_address.equals("null")){user_address="";}
                    if(user_name.equals("null")){user_name="";}
                    if(user_sex.equals("null")){user_sex="";}
                    if(user_age.equals("null")){user_age="";}

                    nearFriendsBean=new NearFriendsBean(user_id,user_name,user_head_img,user_sex,
                            user_jingdu,user_weidu,user_age,user_address);
                    nearFriendsBeans.add(nearFriendsBean);
                }
                myNearFriends.getNearFriends(nearFriendsBeans,code);
            }else{
                myNearFriends.getNearFriends(null,code);
            }

        } catch (JSONException e) {
            // Only JSONException is caught, so the callback is skipped when the list cannot be
            // parsed.
            e.printStackTrace();
        }
    }


    /*
     *好友排名，前三名标记
     */
    public static void getFriendSortResult(String result, JsonResultInterface.FriendSortResult friendsortList){
        // Any exception is swallowed here, and no callback follows.
        try {
            FriendSortBean friendSortBean;
            List<FriendSortBean> friendSortBeans=new ArrayList<>();
            String  code=new JSONObject(result).getString("code");
            if (code.equals("0")){
                friendsortList.getFriendSortResult(null,code);
            }else {
                // Rank comes only from position in the sort array. The code does no sorting, so
                // the order the server sends is the ranking shown.
                JSONArray jsonArray=new JSONObject(result).getJSONArray("sort");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    String user_id=jsonObject.getString("user_id");
                    String user_nikename=jsonObject.getString("user_nikename");
                    String user_head_img=jsonObject.getString("user_head_img");
                    String user_sex=jsonObject.getString("user_sex");
                    String run_long=jsonObject.getString("run_long");
                    String run_speed=jsonObject.getString("run_speed");
                    boolean IS_TRUE ;
                    // The first three positions are flagged. For example, index 0 gives rank "1"
                    // and true, index 2 gives rank "3" and true, and index 3 gives rank "4" and
                    // false. A list of two entries flags both.
                    if (i == 0 || i ==1 || i ==2) {
                        IS_TRUE = true;
                    }else {IS_TRUE = false;}
                    // Rank is one-based and stored as a string.
                    String rank=String.valueOf(i+1);
                    friendSortBean=new FriendSortBean(user_id,user_nikename,user_head_img,user_sex,
                            run_long,run_speed,IS_TRUE,rank);
                    friendSortBeans.add(friendSortBean);
                }
                friendsortList.getFriendSortResult(friendSortBeans,code);
            }
        } catch (Exception e) { }
    }


    /*
     *历史运动记录
     */
    public static void getHistoryRecordResult(String result, JsonResultInterface.HistoryRecordResult historyrecord){
        // Parse errors are swallowed by the catch-all at the end, with no callback.
        try {
            HistoryRecordBean historyRecordBean;
            HistoryRecordList historyRecord;
            List<HistoryRecordList> historyRecords=new ArrayList<>();
            String  code=new JSONObject(result).getString("code");
            if (code.equals("0")){
                historyrecord.getHistoryRecordResult(null,code);
            }else {
                // The totals are read from the top level of the response, apart from the per-run
                // list. They are passed through as strings without any arithmetic.
                JSONObject jsonObject=new JSONObject(result);
                // The calories of all the runs.
                final String kall=jsonObject.getString("kall");
                // The key long holds the distance total.
                final String distance=jsonObject.getString("long");
                final String count=jsonObject.getString("count");
                final JSONArray jsonArray = jsonObject.optJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each run becomes a HistoryRecordList. After the loop, the summary bean wraps
                    // the three totals together with all runs in array order.
                    org.json.JSONObject object = jsonArray.optJSONObject(i);
                    String run_id=object.getString("run_id");
                    String run_user_id=object.getString("run_user_id");
                    String run_start_time=object.getString("run_start_time");
                    String run_end_time=object.getString("run_end_time");
                    String run_long=object.getString("run_long");
                    String run_cont=object.getString("run_cont");
                    String run_lock_time=object.getString("run_lock_time");
                    String run_speed=object.getString("run_speed");
                    String run_kall=object.getString("run_kall");

                    historyRecord=new HistoryRecordList(run_id,run_user_id,run_start_time,run_end_time,
                            run_long,run_cont,run_lock_time,run_speed,run_kall);
                    historyRecords.add(historyRecord);
                }
                // The summary is built only after every run has parsed, so one bad run discards
                // the whole result.
                historyRecordBean=new HistoryRecordBean(kall,distance,count,historyRecords);
                historyrecord.getHistoryRecordResult(historyRecordBean,code);
            }
        } catch (Exception e) { }
    }




    /*
     *获取用户信息
     */
    public static void getMyInfoSuccessResult(String result, JsonResultInterface.ServerMyInfoResult resultInterface){
        // Unlike the login parser, any code other than "0" counts as success here.
        UserInfoBean user_infoBean;
        try {
            String  code=new JSONObject(result).getString("code");
            if (code.equals("0")){
                resultInterface.getLoginResult(null,code);
            }else {
                // No null blanking happens in this parser, so the text null from the server
                // reaches the bean as is.
                org.json.JSONObject jsonObject=new org.json.JSONObject(result).getJSONObject("userinfo");
                String user_nikename=jsonObject.getString("user_nikename");
                String user_phone=jsonObject.getString("user_phone");
                String user_sex=jsonObject.getString("user_sex");
                String user_area=jsonObject.getString("user_area");
                String user_jingdu=jsonObject.getString("user_jingdu");
                String user_age=jsonObject.getString("user_age");
                String user_weidu=jsonObject.getString("user_weidu");
                String user_birth=jsonObject.getString("user_birth");
                String user_height=jsonObject.getString("user_height");
                String user_weight=jsonObject.getString("user_weight");
                // In the constructor order, age sits between jingdu and weidu. The trailing 1 is
                // passed for every bean built here.
                user_infoBean=new
                        UserInfoBean(user_nikename,user_phone,user_sex,user_area,user_jingdu
                        ,user_age,user_weidu,user_birth,user_height,user_weight,1);


                // The user-info result is reported through the interface's getLoginResult method.
                resultInterface.getLoginResult(user_infoBean,code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /*
     *运动历史记录
     */
    public static void getMyHistorySportInfo(String result, JsonResultInterface.HostorySportData hostorySportData){
        // Anything other than "0" is success, and "0" gives a null list. Only JSONException is
        // caught below.
        try {
            String  code=new JSONObject(result).getString("code");
            if (!code.equals("0")){

                JSONArray jsonArray=new JSONObject(result).getJSONArray("info");
                List<DayData> hisSportDatas=new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("blue_sport_id");
                    // Integer.valueOf throws NumberFormatException, which is not a JSONException,
                    // so a non-numeric id escapes this method to its caller instead of being
                    // caught.
                    int id_int= Integer.valueOf(id);
                    String blue_sport_mtotaltime =jsonObject.getString("blue_sport_mtotaltime");
                    long blue_sport_mtotaltime_long= 0;
                    // Empty and null text default to 0. For example, "null" gives 0L and "3600"
                    // gives 3600L. A non-numeric value throws NumberFormatException out of the
                    // method.
                    if (blue_sport_mtotaltime != null && !blue_sport_mtotaltime.equals("")&& !blue_sport_mtotaltime.equals("null")){
                        blue_sport_mtotaltime_long = Long.valueOf(blue_sport_mtotaltime);
                    }
                    // Hours and date are kept as the strings the server sent.
                    String blue_sport_hours = jsonObject.getString("blue_sport_hours");

                    String blue_sport_date = jsonObject.getString("blue_sport_date");

                    String blue_sport_long = jsonObject.getString("blue_sport_long");
                    float blue_sport_long_value= 0;
                    // Distance is parsed as a float. For example, "2.75" gives 2.75f, and "" or
                    // "null" gives 0.
                    if (blue_sport_long != null && !blue_sport_long.equals("")&& !blue_sport_long.equals("null")){
                        blue_sport_long_value = Float.valueOf(blue_sport_long);
                    }
                    String blue_sport_bushu = jsonObject.getString("blue_sport_bushu");
                    // Integer.valueOf accepts only an optional sign and digits, so by the time of
                    // the check below the text must be integral. Text like "12.5" at that point
                    // would throw.
                    blue_sport_bushu = ValueUtils.subZeroAndDot(blue_sport_bushu);
                    int blue_sport_bushu_value= 0;
                    if (blue_sport_bushu != null && !blue_sport_bushu.equals("")&& !blue_sport_bushu.equals("null")){
                        blue_sport_bushu_value = Integer.valueOf(blue_sport_bushu);
                    }
                    String blue_sport_number = jsonObject.getString("blue_sport_number");
                    // This gets the same treatment as the step count: the value goes through
                    // ValueUtils.subZeroAndDot, then is parsed as an int, with 0 for empty or
                    // null.
                    blue_sport_number = ValueUtils.subZeroAndDot(blue_sport_number);
                    int blue_sport_number_value = 0;
                    if (blue_sport_number != null && !blue_sport_number.equals("") && !blue_sport_number.equals("null")){
                        blue_sport_number_value = Integer.valueOf(blue_sport_number);
                    }
                    String blue_sport_kall = jsonObject.getString("blue_sport_kall");
                    float blue_sport_kall_value = 0;
                    if (blue_sport_kall != null && !blue_sport_kall.equals("") && !blue_sport_kall.equals("null")){
                        // Calories are parsed as a float and default to 0 in the same way.
                        blue_sport_kall_value = Float.valueOf(blue_sport_kall);
                    }

                    // The constants 1 and 0 are passed in the same positions for every record
                    // built from server data.
                    DayData dayData = new DayData(id_int, blue_sport_date, 1,
                            blue_sport_mtotaltime_long, blue_sport_bushu_value,
                            blue_sport_number_value,blue_sport_hours,blue_sport_long_value,blue_sport_kall_value,0);
                    hisSportDatas.add(dayData);
                }
                hostorySportData.getHisSportResult(hisSportDatas,code);
            }else{
                hostorySportData.getHisSportResult(null,code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /*
     *睡眠历史记录
     */
    public static void getMySleepSportInfo(String result, JsonResultInterface.HostorySleepData hostorySleepData){
        // Anything other than "0" is success, and "0" gives a null list. Only JSONException is
        // caught.
        try {
            String  code=new JSONObject(result).getString("code");
            if (!code.equals("0")){

                JSONArray jsonArray=new JSONObject(result).getJSONArray("info");
                List<SleepData> sleepDatas=new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("sleep_id");
                    // A non-numeric sleep_id throws NumberFormatException, which the JSONException
                    // catch does not handle.
                    int id_int= Integer.valueOf(id);

                    String sleep_time = jsonObject.getString("sleep_time");

                    String sleep_data = jsonObject.getString("sleep_data");

                    String sleep_start = jsonObject.getString("sleep_start");

                    String sleep_sd = jsonObject.getString("sleep_sd");

                    String sleep_qd = jsonObject.getString("sleep_qd");

                    String sleep_end = jsonObject.getString("sleep_end");

                    String sleep_total = jsonObject.getString("sleep_total");

                    String sleep_date = jsonObject.getString("sleep_date");

                    String sleep_lock_time = jsonObject.getString("sleep_lock_time");

                    // Every sleep field stays a string. The second constructor slot receives an
                    // empty string for every record.
                    SleepData sleepData=new SleepData(id_int, "",
                            sleep_time, sleep_data, sleep_start,
                            sleep_sd,sleep_qd, sleep_end,
                            sleep_total,sleep_date,sleep_lock_time);
                    sleepDatas.add(sleepData);
                }
                // The sleep interface reports through a method named getHisSportResult, passing
                // the list in server order.
                hostorySleepData.getHisSportResult(sleepDatas,code);
            }else{
                hostorySleepData.getHisSportResult(null,code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    *月运动距离，结果通过回调返回
     */
    public static List<String> getMonthSportData(String result, JsonResultInterface.MonthSportData monthSportData){
        // The local list is filled and handed to the callback, but the method still returns null
        // on every path, so callers must rely on the callback.
        List<String> strings=new ArrayList<>();
        try {
            String code=new JSONObject(result).getString("code");
            if (!code.equals("0")){
                JSONArray jsonArray=new JSONObject(result).getJSONArray("sport");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    // Distances are kept as unparsed strings, one per array entry, in server
                    // order.
                    String distance=jsonObject.getString("distance");
                    strings.add(distance);
                }

               // An empty sport array gives an empty list, not null. null is reserved for code
               // "0".
               monthSportData.getMonthSport(strings,code);

            }else{

                monthSportData.getMonthSport(null,code);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This returns null even after a successful parse.
        return null;
    }


    /*
     *月睡眠时长（"XhYm" 拆分为小时和分钟），结果通过回调返回
     */
    public static List<MonthSleepData> getMonthSleepData(String result, JsonResultInterface.MonthSleepData monthSleepData){
        // As in the previous method, the list goes only to the callback, and the return value is
        // always null.
        List<MonthSleepData> monthSleepDatas=new ArrayList<>();
        try {
            String code=new JSONObject(result).getString("code");
            if (!code.equals("0")){
                JSONArray jsonArray=new JSONObject(result).getJSONArray("hour");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    String sleepTime=jsonObject.getString("hour");
                    // Splitting on h: "7h30m" gives ["7","30m"], so hour is "7" and minute is
                    // "30". "8h5m<br>" gives hour "8" and minute "5". Hour keeps any text before
                    // the first h.
                    String[] str = sleepTime.split("h");
                    String hour = str[0];
                    // A value with no h, or one ending in h such as "7h", leaves one element after
                    // split, because trailing empty strings are dropped. str[1] then throws
                    // ArrayIndexOutOfBoundsException, which the JSONException catch does not
                    // handle.
                    String minute = str[1].replace("m", "").replace("<br>","");
                    MonthSleepData monthSleep = new MonthSleepData(hour, minute);
                    monthSleepDatas.add(monthSleep);
                }


                // Each entry is a MonthSleepData of hour and minute strings. The values are not
                // converted to numbers here.
                monthSleepData.getMonthSleep(monthSleepDatas,code);

            }else{

                monthSleepData.getMonthSleep(null,code);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The return value is always null, and the parsed list reaches the caller only through
        // getMonthSleep.
        return null;
    }

    /*
     *活动列表，结果通过回调返回
     */
    public static List<Sentence> getSentences(String result, JsonResultInterface.GetActivityData getActivityData){
        // Builds Sentence objects from the same info array shape as the activity list parser.
        List<Sentence> sentences = new ArrayList<>();
        try {
            String code=new JSONObject(result).getString("code");
            if (!code.equals("0")){
                JSONArray jsonArray=new JSONObject(result).getJSONArray("info");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    // The id is read with getInt rather than getString, so Sentence receives an
                    // int id where ExerciseBean receives a string.
                    int act_id = jsonObject.getInt("act_id");
                    String act_img=jsonObject.getString("act_img");
                    String act_title=jsonObject.getString("act_title");
                    String act_start=jsonObject.getString("act_start");
                    String act_end=jsonObject.getString("act_end");
                    String act_address=jsonObject.getString("act_address");

                    Sentence sentence = new Sentence(act_id, act_img, act_title, act_start,
                                                    act_end, act_address);

                    sentences.add(sentence);
                }
                // An empty info array yields an empty list, while code "0" yields null.
                getActivityData.getActivity(sentences,code);
            }else {
                getActivityData.getActivity(null,code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This returns null on every path, like the other List-typed parsers.
        return null;
    }
}
