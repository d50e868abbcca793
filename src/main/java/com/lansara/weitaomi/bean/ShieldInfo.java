/*
 * Mutable record for one topic group plus a shield flag, exposed only through getters and setters.
 * Every private field has a matching pair that stores or returns the value unchanged, with no
 * validation or derived state. The shield flag is the only field the constructor sets. A new
 * instance therefore starts shielded, while all counts, ids and times are 0 and all strings are
 * null.
 */
package com.lansara.weitaomi.bean;

public class ShieldInfo {

    /**
     * Defaults to true in the constructor, not false. Callers who want an unshielded group must
     * call setShield(false).
     */
    private boolean isShield;

    public ShieldInfo() {
        isShield = true;
    }

    public boolean isShield() {
        return isShield;
    }

    public void setShield(boolean shield) {
        isShield = shield;
    }

    /**
     * 话题集群id
     */
    private long id;

    /**
     * The name and description strings have no default and stay null until a setter runs.
     */
    private String topicGroupName;

    private String topicGroupDesc;

    /**
     * 图片地址
     */
    private String topicGroupImage;

    /**
     * 集群排序级别
     */
    private int groupRank;

    /**
     * 集群状态
     */
    private int groupStatus;

    /**
     * 当前集群下的话题数量
     */
    private int groupTopicNum;

    /**
     * 集群关注数
     */
    private int groupFollowNum;

    /**
     * column1 and column2 are free string slots with no logic attached here; they are stored and
     * returned as given.
     */
    private String column1;

    private String column2;

    /**
     * 是否是推荐集群
     */
    private int recommend;

    /**
     * 集群分类id
     */
    private long categoryId;

    /**
     * 集群创建人id
     */
    private long memberId;

    /**
     * 集群管理员id
     */
    private long groupMasterId;

    /**
     * 最后发表话题的用户id
     */
    private long lastCreateTopicMemberId;

    /**
     * 集群最后发表话题的时间
     */
    private long lastCreateTopicTime;

    /**
     * 集群创建时间
     */
    private long createTime;

    /**
     * accountId is separate from memberId and groupMasterId. Each has its own accessor pair, and
     * none is derived from another.
     */
    private long accountId;

    /**
     * The setters here overwrite without checks, so negative counts or null names pass straight
     * through to whoever reads them.
     */
    public String getTopicGroupName() {
        return topicGroupName;
    }

    public void setTopicGroupName(String topicGroupName) {
        this.topicGroupName = topicGroupName;
    }

    public String getTopicGroupDesc() {
        return topicGroupDesc;
    }

    public void setTopicGroupDesc(String topicGroupDesc) {
        this.topicGroupDesc = topicGroupDesc;
    }

    public String getTopicGroupImage() {
        return topicGroupImage;
    }

    public void setTopicGroupImage(String topicGroupImage) {
        this.topicGroupImage = topicGroupImage;
    }

    public int getGroupRank() {
        return groupRank;
    }

    public void setGroupRank(int groupRank) {
        this.groupRank = groupRank;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getGroupTopicNum() {
        return groupTopicNum;
    }

    public void setGroupTopicNum(int groupTopicNum) {
        this.groupTopicNum = groupTopicNum;
    }

    public int getGroupFollowNum() {
        return groupFollowNum;
    }

    public void setGroupFollowNum(int groupFollowNum) {
        this.groupFollowNum = groupFollowNum;
    }

    public String getColumn1() {
        return column1;
    }

    public void setColumn1(String column1) {
        this.column1 = column1;
    }

    public String getColumn2() {
        return column2;
    }

    public void setColumn2(String column2) {
        this.column2 = column2;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getGroupMasterId() {
        return groupMasterId;
    }

    public void setGroupMasterId(long groupMasterId) {
        this.groupMasterId = groupMasterId;
    }

    public long getLastCreateTopicMemberId() {
        return lastCreateTopicMemberId;
    }

    public void setLastCreateTopicMemberId(long lastCreateTopicMemberId) {
        this.lastCreateTopicMemberId = lastCreateTopicMemberId;
    }

    public long getLastCreateTopicTime() {
        return lastCreateTopicTime;
    }

    public void setLastCreateTopicTime(long lastCreateTopicTime) {
        this.lastCreateTopicTime = lastCreateTopicTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns 0 until setId is called, since the constructor leaves id at its default.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
