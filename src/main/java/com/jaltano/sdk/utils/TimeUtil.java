/*
 * Static time helpers. They give the current Unix seconds, the current time as GMT+8 text at
 * several precisions, and checks for whether a date string is today or yesterday. The date checks
 * parse with a yyyy-MM-dd formatter and compare year and day of year through Calendar in the
 * device's default time zone.
 */
package com.jaltano.sdk.utils;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class TimeUtil {

    /**
     * 获取当前时间戳
     */
    public static long unixTime() {
        // Milliseconds are divided by 1000 with integer division, so 1700000000999 becomes
        // 1700000000. The initial value is returned only if that call throws.
        long result = 19970701;
        try {
            result = System.currentTimeMillis() / 1000L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当前时间戳的字符串类型
     */
    public static String unixTimeString() {
        String result = "19970701";
        try {
            result = String.valueOf(System.currentTimeMillis() / 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取yyyy-MM-dd-HH-mm-ss时间格式
     */
    public static String now() {
        // Uses the zone id "GMT+8" rather than the device zone. The %-codes are strftime style and
        // zero-pad each field.
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间
        return t.format("%Y-%m-%d-%H-%M-%S");
    }

    public static String nowYYDDMM() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间
        return t.format("%Y-%m-%d %H:%M:%S");
    }

    /**
     * 获取yyyy-MM-dd-HH-mm时间格式
     */
    public static String nowMinute() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间
        return t.format("%Y-%m-%d-%H-%M");
    }

    /**
     * 获取yyyy-MM-dd-HH时间格式
     */
    public static String nowHour() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间
        return t.format("%Y-%m-%d-%H");
    }

    /**
     * 获取yyyy-MM-dd时间格式
     */
    public static String nowDay() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间
        return t.format("%Y-%m-%d");
    }

    /**
     * The pattern reads only the leading yyyy-MM-dd part. parse(String) ignores trailing text, so
     * a full "yyyy-MM-dd HH:mm:ss" string still parses to that day's midnight.
     */
    private static SimpleDateFormat getDateFormat() {
        ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<SimpleDateFormat>();
        if (threadLocal.get() == null) {
            threadLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return threadLocal.get();
    }

    /**
     * 判断是否是昨天
     *
     * @param isUnixSeconds true为秒级时间戳，false为普通字符串格式时间
     */
    public static boolean isYesterday(String sDate, boolean isUnixSeconds) {
        // True only when the date plus one day falls on today, also across a new year. Any parse
        // or number error returns false.
        try {
            if (isUnixSeconds) {
                // Seconds are multiplied by 1000 to get milliseconds, then formatted in the device
                // zone. A non-numeric string throws NumberFormatException and ends in false.
                sDate = formatTime(Long.valueOf(sDate) * 1000L);
            }

            boolean result = false;

            Calendar todayCal = Calendar.getInstance();
            todayCal.setTime(new Date(System.currentTimeMillis()));

            Calendar otherCal = Calendar.getInstance();


            otherCal.setTime(getDateFormat().parse(sDate));
            otherCal.add(Calendar.DAY_OF_YEAR, 1);

            // difference in years between the day after the target date and today
            int subYYYY = otherCal.get(Calendar.YEAR) - todayCal.get(Calendar.YEAR);

            // difference in day of year between the day after the target date and today
            int subDays = otherCal.get(Calendar.DAY_OF_YEAR) - todayCal.get(Calendar.DAY_OF_YEAR);

            if (subYYYY == 0 && subDays == 0) {
                result = true;
            }

            return result;

        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 毫秒级时间
     */
    public static String formatTime(long timeStamp) {
        // Formats in the device's default time zone, unlike the now* methods, which use GMT+8.
        Date date = new Date(timeStamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return simpleDateFormat.format(date);
    }


    /**
     * 判断时间是不是今天
     */
    public static boolean isToday(String sDate) {

        // Comparing both year and day of year means a date from exactly one year ago, which has
        // the same day of year, is not reported as today. A parse failure returns false.
        try {
            boolean result = false;

            Calendar todayCal = Calendar.getInstance();
            todayCal.setTime(new Date(System.currentTimeMillis()));

            Calendar otherCal = Calendar.getInstance();

            otherCal.setTime(getDateFormat().parse(sDate));

            // difference in years between target date and today
            int subYYYY = otherCal.get(Calendar.YEAR) - todayCal.get(Calendar.YEAR);

            // difference in day of year between target date and today
            int subDays = otherCal.get(Calendar.DAY_OF_YEAR) - todayCal.get(Calendar.DAY_OF_YEAR);

            if (subYYYY == 0 && subDays == 0) {
                result = true;
            }

            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断时间是不是今天
     */
    public static boolean isToday(int year, int month, int day) {
        // month is 1-based, because Calendar.MONTH counts from 0 and is adjusted by +1 below. For
        // example, March is 3.
        Calendar todayCal = Calendar.getInstance();
        int todayYear = todayCal.get(Calendar.YEAR);
        int todayMonth = todayCal.get(Calendar.MONTH) + 1;
        int todayDay = todayCal.get(Calendar.DATE);

        return year == todayYear && month == todayMonth && day == todayDay;
    }

}
