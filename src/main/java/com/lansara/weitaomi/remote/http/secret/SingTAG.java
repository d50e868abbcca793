/*
 * Builds the id on first call and caches it in sDevIDShort: the prefix "35" followed by one digit
 * for each of the 13 Build fields, that field's length mod 10, or 0 when null.
 */
package com.lansara.weitaomi.remote.http.secret;

import android.os.Build;

/**
 * 设备标识: 由 Build 字段拼出的伪设备号 (15 位数字), 同一设备与系统版本下不变, 不需要任何权限.
 */
public class SingTAG {

    private static String sDevIDShort;

    public static String getM_szDevIDShort() {
        if (sDevIDShort == null) {
            String[] fields = {Build.BOARD, Build.BRAND, Build.DEVICE, Build.DISPLAY, Build.HOST,
                    Build.ID, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.TAGS, Build.TYPE,
                    Build.USER, Build.HARDWARE};
            StringBuilder id = new StringBuilder("35");
            for (String field : fields) {
                // A 12-character field adds 2; a 10-character one adds 0.
                id.append(field == null ? 0 : field.length() % 10);
            }
            sDevIDShort = id.toString();
        }
        return sDevIDShort;
    }
}
