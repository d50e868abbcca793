/*
 * Holds one login result; WXComponent fills it from the token response, QQComponent by hand.
 */
package com.lansara.weitaomi.social.share.bean;

public class SLoginInfo {

    public String access_token;//接口调用凭证

    public long expires_in;//access_token接口调用凭证超时时间

    public String refresh_token;//用户刷新access_token

    public String openid;//授权用户唯一标识

    public String nickname;
    public String avatar;

}
