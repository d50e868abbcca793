/*
 * Token response whose field names keep the snake_case keys; strings start empty and expires_in is
 * an int.
 */
package com.lansara.weitaomi.bean;

public class GetAccessTokenInfo {

    public String access_token = "";
    public int expires_in;
    public String refresh_token = "";
    public String openid = "";
    public String scope = "";
    public String unionid = "";
}
