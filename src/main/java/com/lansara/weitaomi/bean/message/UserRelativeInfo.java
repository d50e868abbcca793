/*
 * Holds a member's id, refresh tips, titles, tags and two unread counts, both of which default to
 * 0. RefreshInfo pairs an id with a list of strings, and UserTitle describes one title's flag,
 * type and status.
 */
package com.lansara.weitaomi.bean.message;

import com.lansara.weitaomi.bean.CommentItemInfo;

import java.util.List;

public class UserRelativeInfo {
    public List<RefreshInfo> commonFreshTips;
    public long memberId;
    public List<CommentItemInfo.TitleList> memberTitleDtoList;
    public List<String> memberTagList;

    public int unReadCenterNumber;
    public int unReadNumber;

    public static class RefreshInfo {
        public String id;
        public List<String> value;
    }

    public static class UserTitle {
        public int titleFlag;
        public String title;
        public int titleType;
        public int titleStatus;
    }
}
