/*
 * A lazily created singleton maps a seconds timestamp to a status code by hour of day and formats
 * remaining time as HH:mm:ss. getClockTickingText stores currentTime in the instance field that
 * isReach reads, so it must run before any hour check, and every caller of the singleton shares
 * that field.
 */
package com.lansara.weitaomi.ui.center.activity.model.timeTool;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;

/*
* 时间状态与倒计时工具
*
**/
public class ClockTickingUtil {

    private static ClockTickingUtil instance;
    private Long currentTime;

    public static ClockTickingUtil getInstance() {
        if (instance == null) {
            instance = new ClockTickingUtil();
        }
        return instance;
    }

    //根据当前时间返回状态值
    public int getClockTickingText(boolean isInit, Long currentTime, int time, boolean over) {
        this.currentTime = currentTime;
        // Joda hours run 0 to 23, so isReach(24) is never true and this reduces to hour at least
        // 8: 0 when over, else 2.
        if (isReach(8) && !isReach(24)) {
            return over ? 0 : 2;
        }
        return iniTime(isInit, time);
    }

    //未到8点时的状态值
    private int iniTime(boolean isInit, int time) {
        // Not init gives 3; init before 6:00 gives 0; init from 6:00 gives 1 when time is 0, else
        // 3. Example: init at 7:30 with time 5 gives 3.
        return isInit ? isReach(6) ? time == 0 ? 1 : 3 : 0 : 3;
    }


    //当前时间是否已到指定小时
    private boolean isReach(int i) {
        Long timeLong = currentTime * 1000;
        DateTime dt = new DateTime(timeLong);
        int hour = dt.getHourOfDay();
        return hour >= i ? true : false;
    }

    //获取剩余时间
    public String getLastTime(String time, Long last_time, Long time_over) {
        // Parsed milliseconds are cut to seconds, so the result is last_time minus time_over plus
        // the parsed seconds; a parse failure's -1 becomes 0 in the division.
        Long last = (last_time - (time_over - timeStrToSecond(time) / 1000));
        String last_s = formatLongToTimeStr(last);
        return last_s;
    }

    /*
     * 将时间转换为时间戳（毫秒）
     */
    private Long timeStrToSecond(String timeStr) {
        Long timeStamp = null;
        Date d;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            d = sdf.parse(timeStr);
            timeStamp = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
        return timeStamp;
    }

    /*
     * 将秒数转换为 时:分:秒
     */
    private String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Example: 3725 seconds gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, printed
        // as "01:02:05".
        second = l.intValue();
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        String strHour, strMin, strSec;
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = hour + "";
        }

        if (minute < 10) {
            strMin = "0" + minute;
        } else {
            strMin = minute + "";
        }

        if (second < 10) {
            strSec = "0" + second;
        } else {
            strSec = second + "";
        }

        return strHour + ":" + strMin + ":" + strSec;
    }

}
