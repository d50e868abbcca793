package com.lansara.weitaomi.bean.message;

/**
 * 消息详情
 */
public class DetailMessageInfo {

    /**
     * updateTime is a long and stays 0 when absent.
     */
    public long updateTime;
    public String messageContent;
    public String messageTitle;
}
