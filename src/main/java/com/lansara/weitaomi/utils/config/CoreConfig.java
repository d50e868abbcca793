/*
 * Keeps core values in the pref_core file through ConfigEditor: the last latitude and longitude,
 * stored as strings and parsed back to double, plus a skipped version string and an update
 * timestamp. Each getter supplies its own default, so an unset key reads as 0.0, an empty string
 * or 0.
 */
package com.lansara.weitaomi.utils.config;

import android.content.Context;

public class CoreConfig {

    private static final String PREF_NAME = "pref_core";

    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    public static final String KEY_SKIPPED_VERSION = "skippedVersion";
    public static final String KEY_UPDATE_TIMESTAMP = "updateTimestamp";


    /**
     * 获取纬度值
     *
     * @return 获取纬度值
     */
    public static double getLatitude(Context mContext) {
        // String.valueOf and Double.valueOf round-trip a double exactly, so 31.2304 is saved as
        // "31.2304" and read back unchanged. With nothing saved, "0" parses to 0.0. Stored text
        // that is not a number makes Double.valueOf throw NumberFormatException.
        return Double.valueOf(ConfigEditor.readStringPref(mContext, PREF_NAME, KEY_LATITUDE, "0"));
    }

    /**
     * 设置纬度值
     */
    public static void setLatitude(Context mContext, double latitude) {
        ConfigEditor.writeStringPref(mContext, PREF_NAME, KEY_LATITUDE, String.valueOf(latitude));
    }

    /**
     * 获取经度值
     *
     * @return 获取经度值
     */
    public static double getLongitude(Context mContext) {
        return Double.valueOf(ConfigEditor.readStringPref(mContext, PREF_NAME, KEY_LONGITUDE, "0"));
    }

    /**
     * 设置经度值
     */
    public static void setLongitude(Context mContext, double longitude) {
        ConfigEditor.writeStringPref(mContext, PREF_NAME, KEY_LONGITUDE, String.valueOf(longitude));
    }

    public static String getSkippedVersion(Context context) {
        return ConfigEditor.readStringPref(context, PREF_NAME, KEY_SKIPPED_VERSION, "");
    }


    public static long getUpdateTimestamp(Context context) {
        // The boxed Long is unboxed here, and 0 means no timestamp has been saved.
        return ConfigEditor.readLongPref(context, PREF_NAME, KEY_UPDATE_TIMESTAMP, 0);
    }

    // ----------- 设置更新

    public static void setSkippedVersion(Context context, String value) {
        ConfigEditor.writeStringPref(context, PREF_NAME, KEY_SKIPPED_VERSION, value);
    }


    public static void setUpdateTimestamp(Context context, long timestamp) {
        ConfigEditor.writeLongPref(context, PREF_NAME, KEY_UPDATE_TIMESTAMP, timestamp);
    }

}
