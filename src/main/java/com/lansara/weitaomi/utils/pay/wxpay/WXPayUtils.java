/*
 * Copies the server's getPaymentParams payload into a WeChat PayReq and sends it through the
 * application's shared IWXAPI, or shows a toast when WeChat cannot be reached.
 */
package com.lansara.weitaomi.utils.pay.wxpay;

import android.widget.Toast;

import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.utils.ViewUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Hands server-signed pay parameters to WeChat. The result comes back to wxapi.WXPayEntryActivity,
 * which posts the code on EventBus.
 */
public class WXPayUtils {

    public static void wechatPay(WXReturnInfo info) {
        IWXAPI api = TaoMeeApplication.getWXApi();
        // A null API and a phone without WeChat both end here, with the toast and no request sent.
        if (api == null || !api.isWXAppInstalled()) {
            ViewUtils.showToast(TaoMeeApplication.getContext(), "未安装微信", Toast.LENGTH_SHORT);
            return;
        }
        // Each field is copied unchanged from the server's signed payload, so the values must stay
        // exactly as received.
        PayReq req = new PayReq();
        req.appId = info.appid;
        req.partnerId = info.partnerid;
        req.prepayId = info.prepayid;
        req.nonceStr = info.noncestr;
        req.timeStamp = info.timestamp;
        req.packageValue = info.packageValue;
        req.sign = info.sign;
        api.sendReq(req);
    }
}
