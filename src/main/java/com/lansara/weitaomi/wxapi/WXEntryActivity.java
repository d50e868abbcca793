/*
 * Receives WeChat SDK callbacks for login, binding and other requests, with the caller setting the
 * static fields before launching WeChat. Successful auth responses pass the code to WXUtils, whose
 * callbacks deliver the result to the named activity and to the listener before finishing. Other
 * successful responses notify wxCallBack with sharePosition; cancels, denials and errors show a
 * toast and finish. finish clears the caller's static state.
 */
package com.lansara.weitaomi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.port.ResultInterface;
import com.lansara.weitaomi.ui.center.activity.model.ClearWxCache;
import com.lansara.weitaomi.ui.center.activity.model.WXUtils;
import com.lansara.weitaomi.ui.mi.ShareCallBack;
import com.lansara.weitaomi.utils.ViewUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.analytics.MobclickAgent;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private final String TAG = getClass().getSimpleName();

    /**
     * Set in onCreate; onNewIntent relies on it.
     */
    private IWXAPI api;
    /**
     * ACTION_LOGIN_WX means login. Any other value is treated as binding, and its result is sent as
     * "bound_wx_result".
     */
    public static int mTargetClassAction = AppVariable.ACTION_LOGIN_WX;                      // 回调动作，默认为微信登录
    /**
     * The activity of this class must implement ResultInterface, since it is cast to it.
     */
    public static String mTargetClassName;                          // 处理Activity

    public static ResultInterface listener;                         /** 回调监听*/

    public static ShareCallBack.WxCallBack wxCallBack;              /** 微信的回调 */
    /**
     * Passed unchanged to wxCallBack on a successful non-auth response; finish resets it to 0.
     */
    public static int sharePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        api = TaoMeeApplication.getWXApi();

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent() calls return this intent rather than the one from onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not processed; both known types just close the
        // activity, and others leave it open.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToGetMsg();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only SendAuth.Resp carries an authorization code; any other successful response
                // goes to wxCallBack.
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    // No finish here: the activity stays open until WXUtils calls thirdState or
                    // onSkipSetSexWindow.
                    toWxLogin(code);
                } else {
                    if (wxCallBack != null) {
                        wxCallBack.onWxCallBack(sharePosition);
                    }
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ViewUtils.showToast(this, "取消操作", Toast.LENGTH_LONG);
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ViewUtils.showToast(this, R.string.errcode_deny, Toast.LENGTH_LONG);
                finish();
                break;
            default:
                ViewUtils.showToast(this, R.string.errcode_unknown, Toast.LENGTH_LONG);
                finish();
                break;
        }
    }

    /**
     * mTargetClassAction is read again when thirdState runs, not captured when the callback is
     * built.
     */
    private void toWxLogin(String code) {
        new WXUtils(this, mTargetClassAction, new WXUtils.ThirdPlatform() {
            @Override
            public void thirdState(boolean isSync) {

                Intent data = new Intent();

                //微信登录统计
                if (mTargetClassAction == AppVariable.ACTION_LOGIN_WX) {
                    MobclickAgent.onProfileSignIn("WX", UserModel.NEW_ID);
                } else {
                    data.putExtra("bound_wx_result", isSync);
                }
                //页面回调

                if (mTargetClassName != null) {
                    try {
                        //只处理目标回调
                        Activity activity = TaoMeeApplication.mActivityManage
                                .findActivity(Class.forName(mTargetClassName));
                        if (activity != null) {
                            ((ResultInterface) activity)
                                    .onActivityReturn(mTargetClassAction, Activity.RESULT_OK, data);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }

                //监听回调
                if (listener != null) {
                    // The target activity and the listener receive the same Intent.
                    listener.onActivityReturn(mTargetClassAction, Activity.RESULT_OK, data);
                }

                //释放 (the bind callbacks above read the WX_* values, so they are cleared after them)
                ClearWxCache.clear();
                listener = null;
                mTargetClassName = null;

                finish();
            }

            @Override
            public void onSkipSetSexWindow() {
                //监听回调
                if (listener != null) {
                    listener.onSetSex();
                }
                //释放
                listener = null;
                mTargetClassName = null;

                finish();
            }
        }).getOpenidAndAccessToken(code);
    }


    private void goToGetMsg() {
        finish();
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Success, cancel and error paths all end here, so the caller's static state is cleared;
     * mTargetClassAction is not reset and keeps its last value.
     */
    @Override
    public void finish() {
        // 释放处理Activity 和 监听
        mTargetClassName = null;
        listener = null;
        wxCallBack = null;
        sharePosition = 0;
        super.finish();
    }
}
