/*
 * Plain holder for one feed entry: type, user name, origin, image URL and creation time.
 */
package com.lansara.weitaomi.bean;

public class NewFeedInfo {
    public String type;
    public String username;
    public String origin;
    public String imageUrl;
    public long createTime;
}
