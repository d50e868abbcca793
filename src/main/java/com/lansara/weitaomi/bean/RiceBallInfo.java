/*
 * Groups three lists, for banners, topic categories and topic groups; each is null until set.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

public class RiceBallInfo {

    public List<RiceBallBannerInfo> banner;
    public List<RiceBallCategory> topicCategory;
    public List<RiceBallGroup> topicGroup;
}
