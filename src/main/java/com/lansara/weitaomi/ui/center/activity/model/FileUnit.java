/*
 * Converts a byte count to a size in bytes, kilobytes or megabytes, either as a labelled string
 * whose unit is chosen by magnitude or as a float in a unit the caller names.
 */
package com.lansara.weitaomi.ui.center.activity.model;

/**
 * 单位的转换
 */
public class FileUnit {
    /**
     * 转换文件大小
     */

    public static String formatBit(long fileS) {
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = fileS + " B";
        } else if (fileS < 1048576) {
            // Integer division drops the fraction, so 1536 bytes gives "1 KB".
            fileSizeString = fileS / 1024 + " KB";
        } else {
            fileSizeString = fileS / 1048576 + " M";
        }
        return fileSizeString;
    }

    public static float formatBit(long fileS, String file) {
        float fileSizeString = 0f;
        // "KB" with 1536 gives 1.5; a unit other than "B", "KB" or "M" matches no case and returns
        // 0.
        switch (file) {
            case "B":
                fileSizeString = fileS;
                break;

            case "KB":
                 fileSizeString = fileS / 1024f ;
                break;
                
            case "M":

                fileSizeString = fileS / 1048576f;
                break;
        }
        return fileSizeString;
    }

}
