/*
 * Plain holder for one banner entry: title, image URL, web URL, platform and online flags, rank
 * and flag strings. All fields are public and set directly.
 */
package com.lansara.weitaomi.bean;

public class RiceBallBannerInfo {

    public int bannerPlace;
    public long createTime;
    public String headImageUrl;
    public long id;
    public boolean isAndroid;
    public boolean isIos;
    public int isNeedMemberInfo;
    public boolean isOnline;
    public boolean isWebShow;
    public String itemFlag;
    public String nativeFlag;
    public int rank;
    public String taskDesc;
    public String title;
    public String webShowUrl;
}
