/*
 * One agree record: agreed member, time, type, level, member details, and the item's id, image and
 * title. Most strings default to empty rather than null.
 */
package com.lansara.weitaomi.bean;

public class AgreeHisInfo {

    public int agreeType;
    public long agreedMemberId;
    public long createTime;
    public int level;
    public PostDetailInfo.MemberInformation memberInformation;
    public int status;
    public String agreeSource = "";
    public String id = "";
    public String itemId = "";
    public String itemImage = "";
    public String itemTitle = "";
    public String rank = "";

}
