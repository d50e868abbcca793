/*
 * Serializable snapshot of the user and device: member id and name, password, app version, phone,
 * an integer count, image URL and device id.
 */
package com.lansara.weitaomi.bean;

import java.io.Serializable;

public class WebViewInfo  implements Serializable{
    public String from;
    public String memberId;
    public String password;
    public String memberName;
    public String wtmVersion; // 微淘喵版本
    public String telephone;    // 用户手机号
    public int wtmNumber;    // 米粒数
    public String imageUrl;   // 图片url 用于商品详情页面
    public String deviceId; //设备号
}
