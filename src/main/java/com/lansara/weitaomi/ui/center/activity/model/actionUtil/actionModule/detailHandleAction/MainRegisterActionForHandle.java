/*
 * Picks the Intent action for registration from static flags on UserModel, using the same logic in
 * all three overloads. When UserModel.IS_WX_CLICK is set, it clears that flag, sets
 * REGISTER_OR_CHANGE_PASSWORD to 2 and targets weitaomi.intent.actions.main_set_wx_nicename.
 * Otherwise it sets REGISTER_OR_CHANGE_PASSWORD to 0 and targets weitaomi.intent.actions. plus the
 * flag, which is nativeFlag or actionPath. No extras are added.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.detailHandleAction;

import android.content.Intent;

import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.Base05Result;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.DetailActionOperate;

import org.json.JSONException;
import org.json.JSONObject;

public class MainRegisterActionForHandle implements DetailActionOperate {
    @Override
    public Intent detailHandleForIntent(JSONObject jsonObject,Intent intent) throws JSONException {
        if (UserModel.IS_WX_CLICK) { //微信授权登录
            // The flag is cleared here, so the WeChat branch runs once for each time it is set.
            // The next call goes to the register action unless something sets IS_WX_CLICK again.
            UserModel.IS_WX_CLICK = false;
            UserModel.REGISTER_OR_CHANGE_PASSWORD = 2;
            intent.setAction("weitaomi.intent.actions.main_set_wx_nicename");
        } else { //注册跳转
            UserModel.REGISTER_OR_CHANGE_PASSWORD = 0;
            intent.setAction("weitaomi.intent.actions."+  jsonObject.getString("nativeFlag"));
        }
        return intent;
    }

    @Override
    public Intent detailHandleForIntent(Base05Result base05Result,Intent intent) {
        if (UserModel.IS_WX_CLICK) { //微信授权登录
            UserModel.IS_WX_CLICK = false;
            UserModel.REGISTER_OR_CHANGE_PASSWORD = 2;
            intent.setAction("weitaomi.intent.actions.main_set_wx_nicename");
        } else { //注册跳转
            UserModel.REGISTER_OR_CHANGE_PASSWORD = 0;
            intent.setAction("weitaomi.intent.actions."+ base05Result.nativeFlag);
        }
        return intent;
    }

    /**
     * actionTitle is unused here; only actionPath affects the action.
     */
    @Override
    public Intent detailHandleForIntent(String actionPath, String actionTitle, Intent intent) {
        if (UserModel.IS_WX_CLICK) { //微信授权登录
            UserModel.IS_WX_CLICK = false;
            UserModel.REGISTER_OR_CHANGE_PASSWORD = 2;
            intent.setAction("weitaomi.intent.actions.main_set_wx_nicename");
        } else { //注册跳转
            UserModel.REGISTER_OR_CHANGE_PASSWORD = 0;
            intent.setAction("weitaomi.intent.actions."+  actionPath);
        }
        return intent;
    }
}
