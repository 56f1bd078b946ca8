/*
 * Date helpers built on SimpleDateFormat and Calendar; checkAppExpire formats today as yyyy-MM-dd
 * and compares it with the fixed beginDate and expireDate through isDayAfter to report whether the
 * app may run.
 */
package com.example.bluetoothproject.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatetimeUtils {

	public static final int DAY_IS_OK = 0;
	public static final int DAY_IS_TOO_EARLY = 1;
	public static final int DAY_IS_EXPIRE = 2;

	public static final String beginDate = "2014-08-20";
	public static final String expireDate = "2014-12-01";
	

	//获取星期几
	public static int getWeekOfDate() {
		Calendar cal = Calendar.getInstance();
		Date curDate = new Date(System.currentTimeMillis());
		cal.setTime(curDate);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		return cal.get(Calendar.DAY_OF_WEEK);
	}
	
	public static String getCurrentDate(String format) {
        if(format==null)
        {
            format="yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat dformat = new SimpleDateFormat(format);
        String s = dformat.format(new Date());
        return s;
    }
	
	/**
	 * Strictly after: the same day gives false, and unparseable text throws ParseException.
	 */
	public static boolean isDayAfter(String day1,String day2) throws ParseException{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = sdf.parse(day1);
		Date date2 = sdf.parse(day2);
		return date1.after(date2);
	}
	
	/**
	 * 
	 * @return
	 * 		DatetimeUtils.DAY_IS_OK
	 * 		DatetimeUtils.DAY_IS_EXPIRE
	 * 		DatetimeUtils.DAY_IS_TOO_EARLY
	 */
	public static int checkAppExpire(){
		String now = DatetimeUtils.getCurrentDate("yyyy-MM-dd");
		
		// This block only logs both comparisons; the returned value comes from the second block.
		try {
			//test
			boolean ok1 = DatetimeUtils.isDayAfter(DatetimeUtils.beginDate, now);
			boolean ok2 = DatetimeUtils.isDayAfter(now, DatetimeUtils.expireDate);
			
			Log.d("datetime", Boolean.toString(ok1)+Boolean.toString(ok2));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		// Starting at DAY_IS_EXPIRE means a ParseException in the check below yields the expired
		// result.
		int ret = DatetimeUtils.DAY_IS_EXPIRE;
		try {
			// Because isDayAfter is strict, both end dates count as inside the window: now
			// 2014-12-01 gives DAY_IS_OK, 2014-12-02 gives DAY_IS_EXPIRE.
			if(DatetimeUtils.isDayAfter(DatetimeUtils.beginDate, now)){
				//current < beginDate
				ret = DatetimeUtils.DAY_IS_TOO_EARLY;
			} else {
				//current >= beginDate
				if(!DatetimeUtils.isDayAfter(now, DatetimeUtils.expireDate)){
					//current <= expire
					ret = DatetimeUtils.DAY_IS_OK;
				}
			}			
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		return ret;
		
		
	}


	
}
