/*
 * Plain notice record; the nested NoticeListInfo.NoticeDetail of the same name types isRead as
 * String and isWebShow as int, the reverse of here.
 */
package com.lansara.weitaomi.bean;

public class NoticeDetail {
    public  long memberId;
    public int messageTypeId;
    public String messageShowUrl;
    public int isRead;
    public String isWebShow;
    public long createTime;
    public String messageImageUrl;
    public String messageTitle;
    public String messageContent;
    public long readTime;
}
