/*
 * Starts a payment by asking the server for payment parameters and passing the reply to the WeChat
 * or Alipay helper. The request goes out asynchronously through HttpRequest as a GET while a
 * loading dialog is shown. The payment channel is chosen inside the success callback from the same
 * payType string that was sent to the server.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.content.Context;
import android.text.TextUtils;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.pay.alipay.AlipayUtils;
import com.lansara.weitaomi.utils.pay.wxpay.WXPayUtils;
import com.lansara.weitaomi.utils.pay.wxpay.WXReturnInfo;

import java.util.HashMap;
import java.util.Map;

//接收后台返回回来的信息进行对应的方式的付款
//支付
public class LiftPayment {

    /**
     * @param amount      :要充值的米币的数量
     * @param payType     :支付类型(1:微信,其他:支付宝)
     * @param paidFor     :支付用途
     * @param redPoketMsg :为空时传1
     * @param context
     */
    public static void pay(String amount, final String payType, String paidFor, String redPoketMsg, final Context context) {

        Map<String, String> map = new HashMap<>();

        map.put("amount", amount);
        map.put("paidFor", paidFor);
        map.put("payType", payType);
        // An empty or null red-packet value is sent as itemCode "1".
        if(TextUtils.isEmpty(redPoketMsg)){
            redPoketMsg="1";
        }
        map.put("itemCode", redPoketMsg);

        HttpRequest.request("getPaymentParams", 1, map,
                new LoadingDialog(context), NET_TYPE.GET, context, new HttpCallBack<BaseResult<WXReturnInfo>>() {
                    @Override
                    public void onSucceed(BaseResult<WXReturnInfo> result) {
                        // A reply without data starts no payment. A payType of "1" passes the
                        // whole reply to WeChat pay; any other value passes only its appRequest to
                        // Alipay.
                        if (result.data != null) {
                            if (payType.equals("1"))//微信
                                WXPayUtils.wechatPay(result.data);
                            else//支付宝
                                new AlipayUtils(context, result.data.appRequest).pay();

                        }
                    }
                });
    }

}
