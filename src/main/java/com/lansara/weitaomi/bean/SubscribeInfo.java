/*
 * Plain holder for one subscription task record: account and article ids, titles and URLs, status
 * ints, and counts such as rewardCount, needNumber and remainNumber, all set directly.
 */
package com.lansara.weitaomi.bean;

public class SubscribeInfo {

    public String originId;
    public String articleTitle;
    public String appId;
    public long articleId;
    public String username;
    public int articleStatus;
    public int status;
    public int rewardCount;
    public int needNumber;
    public String addUrl;
    public long createTime;
    public String imageUrl;
    public long officialAccountId;
    public String remark;
    public int remainNumber;
    public String type;
    public String articleUrl;
    public int isSpeedLimit;
}
