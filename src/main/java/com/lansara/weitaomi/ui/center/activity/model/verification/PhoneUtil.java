/*
 * Validates mobile numbers in two layers. verifyMobilePhoneNumber shows a toast saying why the
 * input failed and hands the format test to isMobileNO, which shows nothing and only returns the
 * regex result.
 */
package com.lansara.weitaomi.ui.center.activity.model.verification;

import android.text.TextUtils;
import android.widget.Toast;

import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证手机格式
 */
public class PhoneUtil {

    public static boolean verifyMobilePhoneNumber(String phoneNumber) {
        boolean isTrue = true;
        if (TextUtils.isEmpty(phoneNumber)) {
            ViewUtils.showToast(TaoMeeApplication.getContext(), "手机号不能为空", Toast.LENGTH_SHORT);
            isTrue = false;
        } else if (!isMobileNO(phoneNumber)) {
            ViewUtils.showToast(TaoMeeApplication.getContext(), "手机格式不正确", Toast.LENGTH_SHORT);
            isTrue = false;
        }
        return isTrue;
    }

    /**
     * 判断手机格式是否正确
     */
    public static boolean isMobileNO(String phoneNumber) {
        boolean isTrue = true;
        if (TextUtils.isEmpty(phoneNumber)) {
            isTrue = false;
        } else {
            //"[1]"代表第1位为数字1；"[23456789]"代表第二位可以为2～9的数字；"\\d{9}"代表后面是可以是0～9的数字，有9位。
            String str = "^[1][23456789]\\d{9}$";
            // The pattern is compiled on every call and accepts exactly 11 digits. For example,
            // 10912345678 fails on its second digit and 1391234567 fails because it has only ten
            // digits.
            Pattern p = Pattern.compile(str);
            Matcher m = p.matcher(phoneNumber);
            // matches() must cover the whole input, so a trailing space or other extra character
            // fails.
            isTrue = m.matches();
        }
        return isTrue;
    }
}
