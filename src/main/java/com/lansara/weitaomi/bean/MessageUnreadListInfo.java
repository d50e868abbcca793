/*
 * Pairs an id with num, the unread count noted beside it.
 */
package com.lansara.weitaomi.bean;

public class MessageUnreadListInfo {
    public long id;
    public int num;  //未读
}
