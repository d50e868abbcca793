package com.lansara.weitaomi.utils.pay.wxpay;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of getPaymentParams. For WeChat Pay (payType "1") it holds the signed app-pay
 * parameters under WeChat's own names; for Alipay only appRequest, the signed order string.
 */
public class WXReturnInfo {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    /** WeChat's "package" (a Java keyword), normally "Sign=WXPay". */
    @SerializedName("package")
    public String packageValue;
    public String sign;
    public String appRequest;
}
