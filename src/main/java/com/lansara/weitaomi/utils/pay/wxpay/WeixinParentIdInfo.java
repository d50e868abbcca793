/*
 * Plain data holder for the app id, prepay id and message the server returns.
 */
package com.lansara.weitaomi.utils.pay.wxpay;

/**
 * @function:服务器返回的微信prepay_id实体类
 */
public class WeixinParentIdInfo {
    public String appid;
    public String prepay_id;
    public String return_msg;
}
