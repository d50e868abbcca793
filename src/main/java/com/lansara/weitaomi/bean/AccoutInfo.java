/*
 * Official-account entry with ids, image, add link, needed and remaining counts, reward count,
 * status and type.
 */
package com.lansara.weitaomi.bean;

public class AccoutInfo {
    public String addUrl;
    public String appId;
    public String imageUrl;
    public int needNumber;
    public long officialAccountId;
    public String originId;
    public int remainNumber;
    public int rewardCount;
    public int status;
    public String type;
    public String username;
}
