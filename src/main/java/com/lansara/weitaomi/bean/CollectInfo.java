package com.lansara.weitaomi.bean;

import java.util.ArrayList;

/**
 * One collected or read item (getMemberReadHistory): a post (tag "topic") or a news article.
 * type, openState and isSelect are set by the list screens.
 */
public class CollectInfo {
    /** "topic" for a post; otherwise a news article. */
    public String tag;
    /** News flags: contains "img" for a picture set, "video" for a video. */
    public ArrayList<String> tag2;
    /** The item id: a post's uuid or a news id. */
    public String group_id;
    public String title;
    public String image_url;
    public ArrayList<String> image_list;
    /** In seconds. */
    public long html_time;
    /** 1 for an original article. */
    public int newsType;
    /** Post: its rice-ball group's name, image and id. */
    public String chinese_tag;
    public String tagImageUrl;
    public long tagId;

    /** Layout, one of CenterCollectAdapter.CollectType. */
    public int type;
    /** The row is in edit mode (delete box shown). */
    public boolean openState;
    /** The row is checked for deletion. */
    public boolean isSelect;

    public String getGroup_id() {
        return group_id;
    }

    public long getTagId() {
        return tagId;
    }
}
