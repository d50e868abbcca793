/*
 * Checks a verification code only by length: empty input and fewer than four characters each show
 * their own toast, and true is returned from four characters on.
 */
package com.lansara.weitaomi.ui.center.activity.model.verification;

import android.widget.Toast;

import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.utils.ViewUtils;

/**
 * 验证码
 */
public class VerificationCode {

    /**
     * 验证验证码
     */
    public static boolean verifyVerificationCode(String verificationCode) {
        int length = verificationCode.length();
        if (length == 0) {
            ViewUtils.showToast(TaoMeeApplication.getContext(), "请输入验证码", Toast.LENGTH_SHORT);
        } else if (length < 4) {
            ViewUtils.showToast(TaoMeeApplication.getContext(), "请输入正确的验证码", Toast.LENGTH_SHORT);
        }
        return length >= 4;
    }

}
