/*
 * Holder for one sub-category entry. The platform flags and createTime are ints here, not booleans
 * or longs.
 */
package com.lansara.weitaomi.bean;

public class SubCategoryInfo {

    public long id;
    public String headImageUrl;
    public String title;
    public int createTime;
    public String detail;
    public String nativeFlag;
    public String webShowUrl;
    public int isIos;
    public int isAndroid;
    public long taskCategoryId;
}
