/*
 * Runs one WeChat login or share for a host activity, based on the shared SocialComponent.sData.
 * Login sends an authorization request with a random state; the answer reaches onResp through
 * handleIntent, which checks the state, exchanges the code for a token over HTTP and fetches
 * nickname and avatar before the final callback. Sharing builds the message on an AsyncTask
 * because a thumbnail may be downloaded, and its result also reaches onResp. onResume treats a
 * second resume with no response in between as the user backing out, and reset stops network work,
 * the task and the API.
 */
package com.lansara.weitaomi.social.share.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.social.share.base.SocialContext;
import com.lansara.weitaomi.social.share.bean.SLoginInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;

public final class WXComponent extends SocialComponent implements IWXAPIEventHandler {

    /**
     * Character limits applied to the title and summary before sending.
     */
    private final static int TITLE_MAX_LENGTH = 512;
    private final static int SUMMARY_MAX_LENGTH = 1024;
    /**
     * Pixel-count limit for thumbnails; larger bitmaps are scaled down by scaleBitmap.
     */
    private final static int BITMAP_MAX_SIZE = 32768;

    /**
     * This component's own login info, separate from the base-class field of the same name; every
     * login step in this class uses this one.
     */
    private SLoginInfo mLoginInfo;
    private IWXAPI iWXAPI;
    private AsyncTask mAsyncTask;
    /**
     * State sent with the latest authorization request; cleared as soon as a response is checked.
     */
    private String mAuthState;

    public WXComponent(Activity activity) {
        super(activity);
    }

    @Override
    protected void init() {
        iWXAPI = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), SocialContext.WX_APPID);
        iWXAPI.registerApp(SocialContext.WX_APPID);
        if (sData.content == null) {
            login();
        } else {
            share();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // The host activity must pass each incoming intent here for onReq and onResp to be called.
        iWXAPI.handleIntent(intent, this);
    }

    public void login() {
        mRequestCode = REQUEST_LOGIN;
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";          //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
        // 130 random bits written in base 32, up to 26 characters, after a fixed prefix; onResp
        // rejects a response whose state differs.
        mAuthState = "WEITAOMI" + new BigInteger(130, new SecureRandom()).toString(32);
        req.state = mAuthState;                    //用于保持请求和回调的状态，授权请求后原样带回给第三方。
        iWXAPI.sendReq(req);
    }

    public void share() {
        mRequestCode = REQUEST_SHARE;
        mAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                // The task may start after reset has already cleared the shared data.
                if (sData == null) {
                    return null;
                }
                ShareContent content = sData.content;
                try {
                    WXMediaMessage msg = new WXMediaMessage();
                    // Texts over the limit are cut; e.g. a 600-character title keeps its first 512
                    // characters.
                    msg.title = (content.title != null && content.title.length() > TITLE_MAX_LENGTH) ? content.title.substring(0, TITLE_MAX_LENGTH) : content.title;
                    msg.description = (content.summary != null && content.summary.length() > SUMMARY_MAX_LENGTH) ? content.summary.substring(0, SUMMARY_MAX_LENGTH) : content.summary;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Every target other than SHARE_TO_WEIXIN is sent to the timeline.
                    req.scene = (sData.shareTo == SocialContext.SHARE_TO_WEIXIN) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    req.message = msg;

                    // Media are picked in order: a share URL gives a web page with an optional
                    // thumbnail, then a bitmap, then an image path, then plain summary text; with
                    // none of these nothing is sent.
                    if (content.shareUrl != null) {
                        if (content.bitmap != null) {
                            setThumbData(msg, content.bitmap);
                        } else if (content.imageUrl != null) {
                            setThumbImage(msg, content.imageUrl);
                        }
                        msg.mediaObject = new WXWebpageObject(content.shareUrl);
                    } else if (content.bitmap != null) {
                        msg.mediaObject = new WXImageObject(content.bitmap);
                        if (content.imageUrl != null) {
                            ((WXImageObject) msg.mediaObject).imagePath = content.imageUrl;
                        }
                    } else if (content.imageUrl != null) {
                        WXImageObject imageObject = new WXImageObject();
                        imageObject.imagePath = content.imageUrl;
                        msg.mediaObject = imageObject;
                    } else if (content.summary != null) {
                        msg.mediaObject = new WXTextObject(content.summary);
                    } else {
                        // Returning here still runs the finally block, so the content is reset
                        // even though nothing is sent.
                        return null;
                    }
                    // iWXAPI is null if reset ran while the task was working.
                    if (iWXAPI != null) {
                        iWXAPI.sendReq(req);    //拉取微信
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Content is released once the request is handled, whether or not sending
                    // succeeded.
                    content.reset();
                }
                return null;
            }

            // Downloads the image on the task's background thread; any failure leaves the message
            // without a thumbnail.
            private void setThumbImage(WXMediaMessage msg, String url) {
                try {
                    InputStream in = new URL(url).openStream();
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    in.close();
                    Bitmap rbmp = scaleBitmap(bmp);
                    msg.setThumbImage(rbmp);
                    rbmp.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void setThumbData(WXMediaMessage msg, Bitmap bmp) {
                // When bmp is within the size limit, scaleBitmap returns it unchanged, so the
                // recycle below recycles the caller's bitmap itself.
                Bitmap rbmp = scaleBitmap(bmp);
                msg.setThumbImage(rbmp);
                rbmp.recycle();
            }
        }.execute();
    }


    public void fetchUserInfo() {
        // cancelAll stops every pending request of the networking library, not only those started
        // here.
        cancelMessage();
        String url = "https://api.weixin.qq.com/sns/userinfo"
                + "?access_token=" + this.mLoginInfo.access_token
                + "&openid=" + mLoginInfo.openid;
        ANRequest anRequest = AndroidNetworking.get(url)
                .setPriority(Priority.MEDIUM)
                .build();
        // The reply is parsed into a plain map; a missing key leaves nickname or avatar null.
        anRequest.getAsObject(Map.class, new ParsedRequestListener<Map>() {
            @Override
            public void onResponse(Map response) {
                if (response != null) {
                    WXComponent.this.mLoginInfo.nickname = (String) response.get("nickname");
                    WXComponent.this.mLoginInfo.avatar = (String) response.get("headimgurl");
                }
                // Login is reported as success even when the map is null, carrying the token info
                // already fetched.
                WXComponent.this.onComplete(WXComponent.this.mLoginInfo, true);
            }

            @Override
            public void onError(ANError anError) {
                // On failure the callback still gets the token info, marked as a failure.
                WXComponent.this.onComplete(WXComponent.this.mLoginInfo, false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after a request only sets REQUEST_CLOSE, and onResp sets mRequestCode
        // back to 0; so a second resume with no response in between is taken as the user leaving
        // WeChat without finishing and ends with ERROR_ABORTED.
        if (mRequestCode == REQUEST_CLOSE) {
            //微信关闭
            onComplete(null, SocialContext.ERROR_ABORTED);
        } else {
            mRequestCode = REQUEST_CLOSE;
        }
    }

    @Override
    public void reset() {
        // Stops network requests, detaches the API and cancels the share task with interruption
        // before super.reset clears the shared data.
        cancelMessage();
        if (iWXAPI != null) {
            iWXAPI.detach();
            iWXAPI = null;
        }
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
            mAsyncTask = null;
        }
        super.reset();
    }

    private void cancelMessage() {
        AndroidNetworking.cancelAll();
    }


    /**
     * Scales both sides by the square root of the area ratio so the area drops to about
     * BITMAP_MAX_SIZE: 400x300 = 120000 pixels gives scale √(32768/120000) ≈ 0.523, about 209x157.
     * The source is recycled whenever a new bitmap is made.
     */
    public static Bitmap scaleBitmap(Bitmap src) {
        int bmpWidth = src.getWidth();
        int bmpHeight = src.getHeight();
        int size = bmpWidth * bmpHeight;
        if (size > BITMAP_MAX_SIZE) {
            float scale = (float) Math.sqrt(BITMAP_MAX_SIZE / (float) size);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            Bitmap resizeBmp = Bitmap.createBitmap(src, 0, 0, bmpWidth, bmpHeight, matrix, true);
            src.recycle();
            return resizeBmp;
        } else {
            return src;
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp instanceof SendAuth.Resp) {    //登陆时返回
                final SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // The state is read and cleared together, so a repeated response, or one with no
                // pending login, fails.
                String expectedState = mAuthState;
                mAuthState = null;
                if (expectedState == null || !expectedState.equals(authResp.state)) {
                    onComplete(null, SocialContext.ERROR_FAILURE);
                    mRequestCode = 0;
                    return;
                }
                // Exchanges the authorization code for the token data, parsed straight into
                // SLoginInfo.
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token"
                        + "?appid=" + SocialContext.WX_APPID
                        + "&secret=" + SocialContext.WX_SECRET
                        + "&code=" + authResp.code
                        + "&grant_type=authorization_code";
                cancelMessage();
                ANRequest anRequest =  AndroidNetworking.get(url)
                        .setPriority(Priority.MEDIUM)
                        .build();
                anRequest.getAsObject(SLoginInfo.class, new ParsedRequestListener<SLoginInfo>() {
                    @Override
                    public void onResponse(SLoginInfo response) {
                        if (response != null && response.openid != null) {
                            // expires_in arrives in seconds and is stored as an absolute
                            // millisecond time; e.g. 7200 becomes now plus 7,140,000 ms.
                            response.expires_in = SocialComponent.toTimestamp(response.expires_in);
                            WXComponent.this.mLoginInfo = response;
                            WXComponent.this.fetchUserInfo();
                        } else {
                            // With no openid the exchange counts as failed, and the callback gets
                            // the raw response marked as a failure.
                            WXComponent.this.onComplete(response, false);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        WXComponent.this.onComplete(WXComponent.this.mLoginInfo, false);
                    }
                });

            } else {
                // Any other successful response, such as a share result, completes with the
                // response itself.
                onComplete(resp, SocialContext.ERROR_SUCCESS);
            }
        } else {
            // User cancel maps to ERROR_ABORTED and every other error code to ERROR_FAILURE; the
            // mapped code is written back into resp.
            resp.errCode = (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) ? SocialContext.ERROR_ABORTED : SocialContext.ERROR_FAILURE;
            onComplete(null, resp.errCode);
        }
        // Reset after each response so the next onResume sets REQUEST_CLOSE again instead of
        // aborting, while the token exchange goes on in the background.
        mRequestCode = 0;
    }

    public static boolean isWXInstalled(Context context){
        // Uses the package-name lookup in isAppInstalled.
        return isAppInstalled(context,"com.tencent.mm");
    }
}
