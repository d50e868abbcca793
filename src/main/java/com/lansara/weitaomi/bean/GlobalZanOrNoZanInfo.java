/*
 * Member snapshot: address, sex, avatar URL, id, name and device id.
 */
package com.lansara.weitaomi.bean;

public class GlobalZanOrNoZanInfo {
    public String memberAddress;    //用户地址
    public int sex;                 //:  性别
    public String imageUrl;         //: 头像Url
    public long memberId;            //: 用户id
    public String memberName;        //: 名字
    public String deviceUuid;        //: 设备id
}
