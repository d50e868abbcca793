/*
 * Checks a password only by length: empty input and fewer than six characters each show their own
 * short toast.
 */
package com.lansara.weitaomi.ui.center.activity.model.verification;

import android.widget.Toast;

import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.utils.ViewUtils;

/**
 * 验证密码
 */
public class PasswordUtil {

    /**
     * 验证密码
     */
    public static boolean verificationPassword(String password) {
        int length = password.length();
        if (length == 0) {
            ViewUtils.showToast(TaoMeeApplication.getContext(), "请输入密码", Toast.LENGTH_SHORT);
        } else if (length < 6) {
            ViewUtils.showToast(TaoMeeApplication.getContext(), "密码不能少于6位", Toast.LENGTH_SHORT);
        }
        // A length of 5 shows a toast and returns false, and a length of 6 passes with no toast.
        // There is no upper limit.
        return length >= 6;
    }
}
