/*
 * Turns a seconds timestamp last_time into display text relative to a reference time, both made
 * into Joda DateTime values in the default time zone. Each formatter first tests whether the two
 * fall in the same calendar month or last_time is the day before time; inside that, equal
 * day-of-year means today, the next-day check means yesterday, and anything else gets an
 * older-date form. The methods differ only in the strings they build, and getProName compares only
 * years. Arguments are Long, so a null throws on unboxing.
 */
package com.lansara.weitaomi.ui.center.activity.model.timeTool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 时间控制类
 */

public class CenTimes {

    //时间显示辅助方法（今天/昨天显示时分，其余显示星期和日期）
    public static String getSubstr(Long last_time, Long time) {
        String strWeekName = "";
        List<String> weekList = new ArrayList<>();
        // Index 0 is a blank filler so that Joda day-of-week values, 1 for Monday through 7 for
        // Sunday, index the list directly.
        weekList.add("");
        weekList.add("一");
        weekList.add("二");
        weekList.add("三");
        weekList.add("四");
        weekList.add("五");
        weekList.add("六");
        weekList.add("日");
        // Inputs are seconds, so the multiply by 1000 is needed to get the milliseconds DateTime
        // expects.
        DateTime d1 = new DateTime(last_time * 1000);
        DateTime d2 = new DateTime(time * 1000);
        int timei = d2.getDayOfYear();
        int timeiOld = d1.getDayOfYear();
        int monthOfYear = d1.getMonthOfYear();
        int monthOfYear1 = d2.getMonthOfYear();
        int year = d1.getYear();
        int year1 = d2.getYear();
        // The weekday shown comes from last_time, not from time.
        int dayOfWeek = d1.getDayOfWeek();
        // "Yesterday" is also recognised across a month or year boundary. For example, last_time on
        // 3-31 with time on 4-1 gives "昨天" with its time.
        if ((year == year1 && monthOfYear == monthOfYear1) || d1.toLocalDate().plusDays(1).equals(d2.toLocalDate())) {
            // Day-of-year alone is enough here because the outer test already fixed year and
            // month, or a day-before relationship in which the two day numbers always differ.
            if (timei == timeiOld) {
                int minuteOfHour = d1.getMinuteOfHour();
                int hour = d1.getHourOfDay();
                String minS;
                String hourS;
                // Pads single digits to two characters: hour 7 becomes "07", minute 5 becomes
                // "05".
                if (("" + hour).length() == 2) {
                    hourS = hour + "";
                } else hourS = "0" + hour;
                if (("" + minuteOfHour).length() == 2) {
                    minS = minuteOfHour + "";
                } else minS = "0" + minuteOfHour;

                // The \r\n puts the label and the clock time on separate lines.
                String result = "今天" + "\r\n" + hourS + ":" + minS;
                strWeekName = result;
            } else if (d1.toLocalDate().plusDays(1).equals(d2.toLocalDate())) {
                int minuteOfHour = d1.getMinuteOfHour();
                int hour = d1.getHourOfDay();
                String minS;
                String hourS;
                if (("" + hour).length() == 2) {
                    hourS = hour + "";
                } else hourS = "0" + hour;
                if (("" + minuteOfHour).length() == 2) {
                    minS = minuteOfHour + "";
                } else minS = "0" + minuteOfHour;

                String result = "昨天" + "\r\n" + hourS + ":" + minS;
                strWeekName = result;
            } else {
                // Any other day of the same month lands here, including a last_time later than
                // time; a Wednesday on 3-5 gives "周三\r\n3-5", with no zero padding.
                String result = "周" + weekList.get(dayOfWeek) + "\r\n" + d1.getMonthOfYear() + "-" + d1.getDayOfMonth();
                strWeekName = result;
            }
        } else {
            // Earlier months use the same weekday and month-day form, so the year is never shown.
            String result = "周" + weekList.get(dayOfWeek) + "\r\n" + d1.getMonthOfYear() + "-" + d1.getDayOfMonth();
            strWeekName = result;
        }
        return strWeekName;
    }

    //横版本时间显示辅助方法
    public static String getLandscapeTime(Long last_time, Long time) {
        DateTime d1 = new DateTime(last_time * 1000);
        DateTime d2 = new DateTime(time * 1000);

        int monthOfYear = d1.getMonthOfYear();
        int monthOfYear1 = d2.getMonthOfYear();
        int year = d1.getYear();
        int year1 = d2.getYear();

        int d_time = d2.getDayOfYear();
        int d_timeOld = d1.getDayOfYear();
        // Same rule as getSubstr, but on one line with "HH:mm". Older dates become
        // "yyyy/MM/dd".
        if ((year == year1 && monthOfYear == monthOfYear1) || d1.toLocalDate().plusDays(1).equals(d2.toLocalDate())) {
            if (d_timeOld == d_time) {
                //今天
                String strWeekName = "今天" + " " + d1.toString("HH:mm");
                return strWeekName;
            } else if (d1.toLocalDate().plusDays(1).equals(d2.toLocalDate())) {

                //昨天
                String strWeekName = "昨天" + " " + d1.toString("HH:mm");
                return strWeekName;
            } else {
                // Unlike getSubstr, other days of the same month show the full zero-padded date
                // instead of a weekday.
                String strWeekName = d1.toString("yyyy/MM/dd");
                return strWeekName;
            }
        } else {
            String strWeekName = d1.toString("yyyy/MM/dd");
            return strWeekName;
        }
    }

    //时间显示辅助方法
    public static String getDeteTime(Long last_time, Long time) {
        // Same branching as getLandscapeTime, but the today and yesterday labels carry no time of
        // day.
        DateTime d1 = new DateTime(last_time * 1000);
        DateTime d2 = new DateTime(time * 1000);

        int monthOfYear = d1.getMonthOfYear();
        int monthOfYear1 = d2.getMonthOfYear();
        int year = d1.getYear();
        int year1 = d2.getYear();

        int d_time = d2.getDayOfYear();
        int d_timeOld = d1.getDayOfYear();
        if ((year == year1 && monthOfYear == monthOfYear1) || d1.toLocalDate().plusDays(1).equals(d2.toLocalDate())) {
            if (d_timeOld == d_time) {
                String strWeekName = "今天";
                return strWeekName;
            } else if (d1.toLocalDate().plusDays(1).equals(d2.toLocalDate())) {
                String strWeekName = "昨天";
                return strWeekName;
            } else {
                String strWeekName = d1.toString("yyyy/MM/dd");
                return strWeekName;
            }
        } else {
            String strWeekName = d1.toString("yyyy/MM/dd");
            return strWeekName;
        }
    }

    //日期显示辅助方法
    public static String getDateTime(Long last_time, Long time) {
        // Matches getDeteTime except that the today and yesterday labels end with a space.
        DateTime d1 = new DateTime(last_time * 1000);
        DateTime d2 = new DateTime(time * 1000);

        int monthOfYear = d1.getMonthOfYear();
        int monthOfYear1 = d2.getMonthOfYear();
        int year = d1.getYear();
        int year1 = d2.getYear();

        int d_time = d2.getDayOfYear();
        int d_timeOld = d1.getDayOfYear();
        if ((year == year1 && monthOfYear == monthOfYear1) || d1.toLocalDate().plusDays(1).equals(d2.toLocalDate())) {
            if (d_timeOld == d_time) {
                String strWeekName = "今天" + " ";
                return strWeekName;
            } else if (d1.toLocalDate().plusDays(1).equals(d2.toLocalDate())) {
                String strWeekName = "昨天" + " ";
                return strWeekName;
            } else {
                String strWeekName = d1.toString("yyyy/MM/dd");
                return strWeekName;
            }
        } else {
            String strWeekName = d1.toString("yyyy/MM/dd");
            return strWeekName;
        }
    }

    /**
     * 礼券时间显示辅助方法
     */
    public static String getGiftCouponTime(Long last_time, Long time) {
        // Builds the same string as getLandscapeTime in every branch.
        DateTime d1 = new DateTime(last_time * 1000);
        DateTime d2 = new DateTime(time * 1000);

        int monthOfYear = d1.getMonthOfYear();
        int monthOfYear1 = d2.getMonthOfYear();
        int year = d1.getYear();
        int year1 = d2.getYear();

        int d_time = d2.getDayOfYear();
        int d_timeOld = d1.getDayOfYear();
        if ((year == year1 && monthOfYear == monthOfYear1) || d1.toLocalDate().plusDays(1).equals(d2.toLocalDate())) {
            if (d_timeOld == d_time) {
                String strWeekName = "今天" + " " + d1.toString("HH:mm");
                return strWeekName;
            } else if (d1.toLocalDate().plusDays(1).equals(d2.toLocalDate())) {
                String strWeekName = "昨天" + " " + d1.toString("HH:mm");
                return strWeekName;
            } else {
                String strWeekName = d1.toString("yyyy/MM/dd");
                return strWeekName;
            }
        } else {
            String strWeekName = d1.toString("yyyy/MM/dd");
            return strWeekName;
        }
    }

    /*月份打印*/
    public static String getProName(Long last_time, Long time) {
        // Only the years are compared; month and day play no part.
        DateTime d1 = new DateTime(last_time * 1000);
        DateTime d2 = new DateTime(time * 1000);

        int year = d1.getYear();
        int year1 = d2.getYear();

        Log.e("y1", year + "");
        Log.e("y2", year1 + "");
        if (year == year1) {
            // Same year gives the unpadded month number, for example "3月".
            String strWeekName = d1.getMonthOfYear() + "月";
            return strWeekName;
        } else {
            // Other years go through TimeUtil with last_time as its decimal seconds string and a
            // year-month pattern.
            String strWeekName = TimeUtil.getTimeStamp2Date(last_time + "", "yyyy年MM月");
            return strWeekName;
        }
    }

}
