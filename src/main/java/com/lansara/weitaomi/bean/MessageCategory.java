/*
 * Plain holder for one message category row: titles, times, an unread count and a rank.
 */
package com.lansara.weitaomi.bean;

public class MessageCategory {
    public String column2;
    public String id;
    public long createTime;
    public String messageTitle;
    public long messageTime;
    public String title;
    public String column1;
    public int unReadNumber;
    public int rank;
}
