/*
 * Resets the WeChat login fields kept as static state on UserModel to empty strings, zero and
 * false, so a later authorization starts without data left from an earlier one.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import com.lansara.weitaomi.app.UserModel;

//清除缓存的微信授权数据
public class ClearWxCache {
    public static void clear() {
        UserModel.WX_TYPE = "";
        UserModel.WX_SEX = "";
        UserModel.WX_IMAGEURL = "";
        UserModel.WX_NICENAME = "";
        UserModel.WX_OPENID = "";
        UserModel.WX_UNIONID = "";
        UserModel.REGISTER_OR_CHANGE_PASSWORD = 0;
        UserModel.IS_WX_CLICK = false;
    }
}
