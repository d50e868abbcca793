/*
 * Plain record of one topic group returned by search: identity, description, owner and creator,
 * follower and topic counts, status, category, and the latest topic's time and author.
 */
package com.lansara.weitaomi.bean;

public class OutSearchInfo {
    public long id;
    /** 圈子名称 */
    public String topicGroupName;
    public String topicGroupDesc;
    public long groupMasterId;
    public String createAccountName;
    public String createName;
    public int groupFollowNum;
    public int groupTopicNum;
    public int groupStatus;
    public int recommend;
    public long accountId;
    public long lastCreateTopicTime;
    public int groupRank;
    public int categoryId;
    public String categoryName;
    public long lastCreateTopicMemberId;
    public long createTime;
    public long memberId;
    public String topicGroupImage;
    public String lastCreateTopicMemberName;
    public String groupMasterName;
}
