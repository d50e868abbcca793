/*
 * Formats timestamps through TimeUtils, multiplying second values by 1000 first. Only
 * getFormated2DateTime takes milliseconds directly.
 */
package com.lansara.weitaomi.ui.center.activity.model.timeTool;

import android.text.TextUtils;

import com.lansara.weitaomi.utils.TimeUtils;

/**
 * 时间戳格式化 (服务器时间戳单位为秒)
 */
public class TimeUtil {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 秒级时间戳转日期; format 为空时用 yyyy-MM-dd HH:mm:ss. 非数字的时间戳返回 "".
     */
    public static String getTimeStamp2Date(String seconds, String format) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        long time;
        try {
            // trim lets padded input such as " 1500000000 " parse. Any other non-digit text falls
            // to the catch and yields "".
            time = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        // For example, 1500000000 seconds becomes 1500000000000 ms. This is long arithmetic, so it
        // does not overflow for real timestamps.
        return TimeUtils.formatDateTime(time * 1000, TextUtils.isEmpty(format) ? DEFAULT_FORMAT : format);
    }

    /**
     * 刷新时间 (毫秒)
     */
    public static String getFormated2DateTime(long millis) {
        return TimeUtils.formatDateTime(millis, "MM-dd HH:mm");
    }

    /**
     * 秒级时间戳转 yyyy-MM-dd HH:mm
     */
    public static String getFormatedDateTime(long seconds) {
        return TimeUtils.formatDateTime(seconds * 1000, "yyyy-MM-dd HH:mm");
    }

    /**
     * 时长 (秒) 转 mm:ss, 一小时以上为 HH:mm:ss
     */
    public static String formatLongToTimeStr(long seconds) {
        // A duration of 90 seconds is passed as 90000 ms.
        return TimeUtils.formatTime(seconds * 1000);
    }
}
