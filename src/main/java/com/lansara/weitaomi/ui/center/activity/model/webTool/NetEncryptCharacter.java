/*
 * Builds a uuid query parameter: appends UserModel.NEW_ID to the current Unix time in seconds,
 * encrypts that text with AES(1) and URL-encodes the result as UTF-8.
 */
package com.lansara.weitaomi.ui.center.activity.model.webTool;

import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.model.aes.AES;

import java.net.URLEncoder;
import java.util.Date;

/**
 * 网络加密
 */
public class NetEncryptCharacter {

    /**
     * 拼接加密参数
     */
    public static String getUrl() {
        String url = "";
        try {
            long newDate = (new Date()).getTime() / 1000;
            AES aes = new AES(1);
            String oldStr = String.valueOf(newDate) + UserModel.NEW_ID;
            String newStr = aes.encrypt(oldStr);
            url = "uuid=" + URLEncoder.encode(newStr, "UTF-8");
        } catch (Exception e) {
            // On any exception the trace is printed and the empty string set above is returned.
            e.printStackTrace();
        }

        return url;
    }
}
