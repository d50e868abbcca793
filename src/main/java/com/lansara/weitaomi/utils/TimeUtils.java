/*
 * Formats timestamps and answers clock-based checks. Several methods build on formatDateTime,
 * comparing formatted day strings to choose between today, yesterday or a date. showNewsTime
 * instead works on the raw millisecond difference from now. The rank helpers derive a period label
 * from the device calendar, and the window checks convert local time into minutes since midnight
 * and test fixed ranges. Every result depends on the current system clock and default time zone,
 * so repeated calls can differ.
 */
package com.lansara.weitaomi.utils;

import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Durations under an hour give mm:ss, and longer ones give hh:mm:ss. For example, 3,725,000 ms
     * is 62 minutes 5 seconds, which gives "01:02:05". Zero or negative input gives "00:00".
     */
    public static String formatTime(long millis) {
        if (millis <= 0) return "00:00";
        long totalSeconds = millis / 1000;
        int totalMinutes = (int) (totalSeconds / 60);
        if (totalMinutes < 60) {
            return String.format(Locale.ROOT, "%02d:%02d", totalMinutes, totalSeconds % 60);
        } else {
            int hours = totalMinutes / 60;
            int minutes = totalMinutes % 60;
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, totalSeconds % 60);
        }
    }

    /**
     * Locale.ROOT keeps digits from following the device language; a new formatter is created on
     * every call.
     */
    public static String formatDateTime(long millis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ROOT);
        return sdf.format(new Date(millis));
    }

    /**
     * Days are compared as yyyy-MM-dd strings, so "today" means the calendar date, not the last 24
     * hours. A message from today shows "今天 HH:mm", one from yesterday shows only "昨天", and older
     * or future ones show the plain date.
     */
    public static String getDays(long messageTime) {
        long currentTime = System.currentTimeMillis();
        long yesterdayTime = System.currentTimeMillis() - (24 * 60 * 60 * 1000);
        String currentTimeNew = formatDateTime(currentTime, "yyyy-MM-dd");
        String currentDays = formatDateTime(messageTime, "yyyy-MM-dd");
        String yesterdayTimeNew = formatDateTime(yesterdayTime, "yyyy-MM-dd");
        String days = "";
        if (currentDays.equals(currentTimeNew)) {
            days = "今天 " + formatDateTime(messageTime, "HH:mm");
        } else if (currentDays.equals(yesterdayTimeNew)) {
            days = "昨天";
        } else {
            days = currentDays;
        }
        return days;
    }

    /**
     * Same-day timestamps show HH:mm and any other day shows MM/dd. The unpadded yyyy-M-d pattern
     * is used only for the comparison, where both sides share it.
     */
    public static String getTaobaoDays(long timeStamp) {
        String currentTimeNew = formatDateTime(System.currentTimeMillis(), "yyyy-M-d");
        String currentDays = formatDateTime(timeStamp, "yyyy-M-d");
        String days = "";
        if (currentDays.equals(currentTimeNew)) {
            days = formatDateTime(timeStamp, "HH:mm");
        } else {
            days = formatDateTime(timeStamp, "MM/dd");
        }
        return days;
    }

    /**
     * Branches on elapsed milliseconds: under a minute gives "刚刚", under an hour gives whole
     * minutes, up to 24 hours gives whole hours, and beyond that gives whole days, with 1, 2, 3 to
     * 29 and 30 or more handled separately. For example, 90 minutes gives "1小时前" and 50 hours
     * gives 2 days, so "前天". A future timestamp has a negative difference and shows "刚刚".
     */
    public static String showNewsTime(long timeStamp) {
        String timeNew = "";
        long currentTime = System.currentTimeMillis() ;
        long differTime = currentTime - timeStamp ;
        String days = formatDateTime(timeStamp, "yyyy-MM-dd") ;
        if(differTime <= 24 * 60 * 60 * 1000) {
            int hours = (int) (differTime / (60 * 60 * 1000)) ;
            if(differTime < (60 * 60 * 1000)) {
                if(differTime < 60 * 1000) {
                    timeNew = "刚刚" ;
                } else {
                    timeNew = (differTime / (60 * 1000)) + "分钟前" ;
                }
            } else {
                if(hours == 0) {
                    timeNew = "今天" ;
                } else {
                    timeNew = hours + "小时前" ;
                }
            }
        } else if(differTime > (24 * 60 * 60 * 1000)) {
            int days2 = (int) (differTime / (24 * 60 * 60 * 1000)) ;
            if(days2 == 1) {
                // Passes the timestamp converted to whole seconds, as a string.
                timeNew = "昨天" + TimeUtil.getTimeStamp2Date(timeStamp / 1000 + "", "HH:mm") ;
            } else if(days2 == 2) {
                timeNew = "前天" ;
            } else if(days2 > 2 && days2 < 30) {
                timeNew = days2 + "天前" ;
            } else {
                timeNew = days ;
            }
        }
        return timeNew ;
    }

    /**
     * Builds a ranking period label from the current calendar. 1 is yesterday, 2 is a
     * Monday-to-Sunday range, 3 is a range from the first of the previous month with the year, and
     * any other value is the previous month as year and month only.
     */
    public static String showRankTime(final int timeCategory){
        String time = "";
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");// 设置日期格式

        Calendar beforeTime = Calendar.getInstance();
        Calendar date = Calendar.getInstance();

        if (timeCategory == 1) {
            beforeTime.add(Calendar.DATE, -1);
            time = sdf.format(beforeTime.getTime());
        }
        else if(timeCategory == 2)
        {
            // Subtracting 1 makes Monday 1 and Sunday 0. On a Wednesday (3), the start moves back
            // 9 days to the previous Monday and the end back 3 days to the previous Sunday. On a
            // Sunday, the range is the current week ending today.
            int dayWeek = beforeTime.get(Calendar.DAY_OF_WEEK) - 1;
            beforeTime.add(Calendar.DATE, 1 - dayWeek - 7);
            date.add(Calendar.DATE, 7 - dayWeek - 7);
            time = sdf.format(beforeTime.getTime()) + "-" + sdf.format(date.getTime());
        }
        else if(timeCategory == 3)
        {
            SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy年MM月dd日");
            beforeTime.add(Calendar.MONTH, -1);
            beforeTime.set(Calendar.DAY_OF_MONTH, 1);
            date.set(Calendar.MONTH, date.get(Calendar.MONTH) - 1);
            date.set(Calendar.DAY_OF_MONTH, date.getActualMaximum(Calendar.DAY_OF_MONTH));
            time = yearSdf.format(beforeTime.getTime()) + "-" + yearSdf.format(date.getTime());
        }
        else
        {
            SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy年MM月");
            beforeTime.add(Calendar.MONTH, -1);
            beforeTime.set(Calendar.DAY_OF_MONTH, 1);
            time = yearSdf.format(beforeTime.getTime());
        }
        return time;
    }


    /**
     * Chooses which period to show: 3 on the first of the month, otherwise 2 on a Monday,
     * otherwise 1. The first of the month wins even when it falls on a Monday.
     */
    public static int showRankCategory(){
        Calendar beforeTime = Calendar.getInstance();
        Date date = new Date();
        int dayMonth = date.getDate();
        if (dayMonth == 1) {
            return 3;
        }
        beforeTime.setTime(date);
        int dayWeek = beforeTime.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayWeek == 1) {
            return 2;
        }else
        {
            return 1;
        }
    }

    /**
     * Works in minutes since midnight and is true from 00:00 through 05:00 and from 22:00 (1320)
     * on. The upper bound 1440 is never reached, because 23:59 is 1439.
     */
    public static boolean isAvalide() {
        boolean isRight = false;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int curMinute = hour * 60 + min;
        boolean min3 = curMinute >= 0 && curMinute <= 300;
        boolean min2 = curMinute >= 1320 && curMinute <= 1440;
        isRight = min2 | min3;
        return isRight;
    }

    /**
     * True only from 22:00 through 22:05 inclusive.
     */
    public static boolean isRequestTime(){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int curMinute = hour * 60 + min;
        if (curMinute >= 1320 && curMinute <= 1325) {
            return true;
        }
        return false;
    }


    /**
     * True from 00:00 through 05:00 inclusive.
     */
    public static boolean isClearStep() {
        boolean isRight = false;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int curMinute = hour * 60 + min;
        boolean min3 = curMinute >= 0 && curMinute <= 300;
        isRight = min3;
        return isRight;
    }

    /**
     * True from 22:00 to the end of the day.
     */
    public static boolean isAvalideDate() {
        boolean isRight = false;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int curMinute = hour * 60 + min;
        boolean min3 = curMinute >= 1320 && curMinute <= 1440;
        isRight = min3;
        return isRight;
    }



    /**
     * Yesterday's calendar date with a trailing space, using the default locale and time zone.
     */
    public static String yeDate() {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DATE, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 ");
        String dateS = sdf.format(ca.getTime());
        return dateS;
    }

}
