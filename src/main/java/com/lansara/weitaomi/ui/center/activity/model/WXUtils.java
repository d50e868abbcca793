/*
 * Runs WeChat sign-in and account binding. liftWeChat sends the authorisation request, and the
 * code that comes back is exchanged at WeChat's OAuth endpoints for an openid and then for the
 * user's profile, which is stored in UserModel's WX_ fields. The constructor's action then chooses
 * between logging in with those fields and binding them to the signed-in account. Successes end in
 * a ThirdPlatform callback, errors go through failed(), and a login for an unregistered user just
 * closes the activity.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.AppLoginInfo;
import com.lansara.weitaomi.social.share.base.SocialContext;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.NewsConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录与绑定. liftWeChat() 拉起微信授权, 授权结果由 WXEntryActivity 交给
 * getOpenidAndAccessToken(code): 用 code 换 access_token/openid, 取微信用户信息 (存入 UserModel.WX_*),
 * 然后 action 24 调 thirdPlatLogin 登录, 其他 action 调 bindThirdPlat 绑定到当前账号.
 */
public class WXUtils {

    /**
     * WXEntryActivity.mTargetClassAction 的登录值; 其他值为绑定
     */
    public static final int ACTION_LOGIN = 24;

    /**
     * Used for toasts, loading dialogs and request context, and it is the activity finished when a
     * login fails.
     */
    private final Activity mActivity;
    /**
     * Only ACTION_LOGIN selects login; any other value means binding.
     */
    private final int mAction;
    /**
     * Receives the outcome from within the network callbacks.
     */
    private final ThirdPlatform mThirdPlatform;

    public WXUtils(Activity activity, int action, ThirdPlatform thirdPlatform) {
        mActivity = activity;
        mAction = action;
        mThirdPlatform = thirdPlatform;
    }

    /**
     * 拉起微信授权 (获取用户信息)
     */
    public static void liftWeChat() {
        IWXAPI api = TaoMeeApplication.getWXApi();
        // Without WeChat installed, no request is sent and only a toast appears.
        if (!api.isWXAppInstalled()) {
            ViewUtils.showToast(TaoMeeApplication.getContext(), "未安装微信客户端", Toast.LENGTH_SHORT);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the scope that permits the later userinfo call; the state string
        // comes back unchanged with the authorisation result.
        req.scope = "snsapi_userinfo";
        req.state = "weitaomi_wx_login";
        api.sendReq(req);
    }

    /**
     * 打开微信
     */
    public static void openWX() {
        if (!TaoMeeApplication.getWXApi().openWXApp()) {
            ViewUtils.showToast(TaoMeeApplication.getContext(), "未安装微信客户端", Toast.LENGTH_SHORT);
        }
    }

    public void getOpenidAndAccessToken(String code) {
        // Exchanges the one-time code using the app ID and the secret; the JSON reply holds
        // access_token and openid, or an error body without them.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token"
                + "?appid=" + SocialContext.WX_APPID
                + "&secret=" + SocialContext.WX_SECRET
                + "&code=" + code
                + "&grant_type=authorization_code";
        AndroidNetworking.get(url).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                String accessToken = response.optString("access_token");
                String openId = response.optString("openid");
                // An error body lacks these fields, so a missing one counts as a failed
                // authorisation.
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
                    authFailed();
                    return;
                }
                getUserInfo(accessToken, openId);
            }

            @Override
            public void onError(ANError anError) {
                authFailed();
            }
        });
    }

    private void getUserInfo(String accessToken, final String openId) {
        // The access token is used only for this call and is not stored.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        AndroidNetworking.get(url).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // WeChat reports errors as a JSON body containing errcode, so its presence is the
                // failure test.
                if (response.has("errcode")) {
                    authFailed();
                    return;
                }
                // These are written before branching because thirdPlatLogin and bindThirdPlat both
                // build their parameters from these fields.
                UserModel.WX_OPENID = openId;
                UserModel.WX_UNIONID = response.optString("unionid");
                UserModel.WX_NICENAME = response.optString("nickname");
                UserModel.WX_SEX = response.optString("sex");
                UserModel.WX_IMAGEURL = response.optString("headimgurl");
                // Type 0 marks the platform as WeChat in the request parameters.
                UserModel.WX_TYPE = "0";
                if (mAction == ACTION_LOGIN) {
                    thirdPlatLogin();
                } else {
                    bindThirdPlat();
                }
            }

            @Override
            public void onError(ANError anError) {
                authFailed();
            }
        });
    }

    /**
     * 微信账号登录. An unregistered WeChat user gets a "05" answer whose main_register action
     * leads, through IS_WX_CLICK, to the WeChat nickname registration that reads UserModel.WX_*.
     */
    private void thirdPlatLogin() {
        // Set before the request so that a "05" reply can route to WeChat registration. It is
        // cleared here on success, and failed() clears it on the failure paths.
        UserModel.IS_WX_CLICK = true;
        HttpRequest.request("thirdPlatLogin", 1, getThirdParams(), new LoadingDialog(mActivity).setmMessage(R.string.logging),
                NET_TYPE.POST, mActivity, new WxCallBack<BaseResult<AppLoginInfo>>() {
                    @Override
                    public void onSucceed(BaseResult<AppLoginInfo> result) {
                        UserModel.IS_WX_CLICK = false;
                        // A missing data object, or an isRegisterFinish of -1, means the WeChat
                        // user has no account; the activity closes without calling ThirdPlatform.
                        if (result.data == null || result.data.isRegisterFinish == -1) {
                            ViewUtils.showToast(mActivity, "此账号未注册", Toast.LENGTH_SHORT);
                            mActivity.finish();
                            return;
                        }
                        // Saved only after that check, so an unregistered reply stores nothing.
                        NewsConfig.setDebugUser(mActivity, JsonUtils.toJson(result.data));
                        SharedPreferencesUtil.initAppData(result, mActivity);
                        // 0 means registration is unfinished and the user must choose a sex first;
                        // any other value completes the login.
                        if (result.data.isRegisterFinish == 0) {
                            mThirdPlatform.onSkipSetSexWindow();
                        } else {
                            mThirdPlatform.thirdState(true);
                        }
                    }
                });
    }

    /**
     * 当前账号绑定微信
     */
    private void bindThirdPlat() {
        HttpRequest.request("bindThirdPlat", 1, getThirdParams(), new LoadingDialog(mActivity), NET_TYPE.POST, mActivity,
                new WxCallBack<BaseResultNoData>() {
                    @Override
                    public void onSucceed(BaseResultNoData result) {
                        // Copies the profile into the current-account fields and persists the
                        // nickname and unionid.
                        UserModel.NEW_WX_NICKNAME = UserModel.WX_NICENAME;
                        UserModel.NEW_WXUNIONID = UserModel.WX_UNIONID;
                        UserModel.NEWEST_ISBINGING_WECHAT = true;
                        SharedPreferencesUtil.singleSave(mActivity, new String[]{"news_wxNickName", "news_wxUnionId"},
                                new String[]{UserModel.NEW_WX_NICKNAME, UserModel.NEW_WXUNIONID});
                        // Success is reported only after the local state has been updated.
                        mThirdPlatform.thirdState(true);
                    }
                });
    }

    /**
     * Same fields as the thirdLoginBindDto of the WeChat registration (type 0 = WeChat).
     */
    private JSONObject getThirdParams() {
        // Values are read from UserModel at call time, so getUserInfo must have filled them first;
        // on a JSONException the partly filled object is still sent.
        JSONObject params = new JSONObject();
        try {
            params.put("imageUrl", UserModel.WX_IMAGEURL);
            params.put("nickname", UserModel.WX_NICENAME);
            params.put("openId", UserModel.WX_OPENID);
            params.put("sex", UserModel.WX_SEX);
            params.put("type", UserModel.WX_TYPE);
            params.put("unionId", UserModel.WX_UNIONID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void authFailed() {
        // Shown for both flows before failed() decides how the flow ends.
        ViewUtils.showToast(mActivity, "微信授权失败", Toast.LENGTH_SHORT);
        failed();
    }

    /**
     * A failed bind reports false; a failed login only closes the callback screen, so the login
     * screen stays open.
     */
    private void failed() {
        if (mAction == ACTION_LOGIN) {
            UserModel.IS_WX_CLICK = false;
            mActivity.finish();
        } else {
            mThirdPlatform.thirdState(false);
        }
    }

    /**
     * HttpCallBack that ends the flow after its error handling (toast, login screen, "05" dialog).
     */
    private abstract class WxCallBack<T> extends HttpCallBack<T> {
        /**
         * Each override lets the base handler do its usual work first, then ends the flow through
         * failed().
         */
        @Override
        public void onResult04(String msg, Context mContext) {
            super.onResult04(msg, mContext);
            failed();
        }

        @Override
        public void onError(ANError anError) {
            super.onError(anError);
            failed();
        }

        @Override
        public void onErrorService(String msg, Context mContext) {
            super.onErrorService(msg, mContext);
            failed();
        }

        @Override
        public synchronized void onLoginOutTime(Context mContext, String msg) {
            super.onLoginOutTime(mContext, msg);
            failed();
        }

        /**
         * Unlike the others, this does not call the base method; only failed() runs.
         */
        @Override
        public void onReminder05Listener(int isapp) {
            failed();
        }
    }

    /**
     * Implemented by the screen that starts the flow. In login mode, failures never reach it,
     * because failed() only closes the activity then.
     */
    public interface ThirdPlatform {
        /**
         * 登录或绑定完成; isSync 为绑定是否成功
         */
        void thirdState(boolean isSync);

        /**
         * 新用户需要先选择性别
         */
        void onSkipSetSexWindow();
    }
}
