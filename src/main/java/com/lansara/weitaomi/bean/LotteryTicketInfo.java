/*
 * Mutable holder for one ticket record, exposing private fields only through getters and setters,
 * with toString listing every field on one line.
 */
package com.lansara.weitaomi.bean;

//彩票信息
public class LotteryTicketInfo {
    /**
     * Accessors only copy values in and out; none validates or converts, so callers own every
     * range and null rule.
     */
    public String getCommentId() {
        return commentId;
    }

    /**
     * Accepts null, which replaces the empty default and makes toString print 'null'.
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public double getCoinCount() {

        return coinCount;
    }

    public void setCoinCount(double coinCount) {
        this.coinCount = coinCount;
    }

    public String getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(String commentLevel) {
        this.commentLevel = commentLevel;
    }

    public int getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(int expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(long exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public long getTreasureboxId() {
        return treasureboxId;
    }

    public void setTreasureboxId(long treasureboxId) {
        this.treasureboxId = treasureboxId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getLeftDays() {
        return leftDays;
    }

    public void setLeftDays(int leftDays) {
        this.leftDays = leftDays;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getGotCount() {
        return gotCount;
    }

    public void setGotCount(double gotCount) {
        this.gotCount = gotCount;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    @Override
    public String toString() {
        // Builds a single line such as LotteryTicketInfo{coinCount=0.0, commentId='', ...}; string
        // fields are wrapped in single quotes, so an empty commentId shows as '' and a null one as
        // 'null'.
        return "LotteryTicketInfo{" +
                "coinCount=" + coinCount +
                ", commentId='" + commentId + '\'' +
                ", commentLevel='" + commentLevel + '\'' +
                ", expiryDate=" + expiryDate +
                ", status=" + status +
                ", createTime=" + createTime +
                ", exchangeTime=" + exchangeTime +
                ", treasureboxId=" + treasureboxId +
                ", updateTime=" + updateTime +
                ", typeId=" + typeId +
                ", leftDays=" + leftDays +
                ", id=" + id +
                ", gotCount=" + gotCount +
                ", memberId=" + memberId +
                '}';
    }

    /**
     * coinCount and gotCount are doubles, so toString prints them with a decimal point, for
     * example 5.0 rather than 5.
     */
    private double coinCount;
    /**
     * Starts as an empty string, so getCommentId returns non-null until setCommentId is given
     * null.
     */
    private String commentId = "";
    /**
     * Same empty-string default as commentId.
     */
    private String commentLevel = "";
    private int expiryDate;
    private int status;
    /**
     * Time fields are longs; the class never reads the clock or compares them.
     */
    private long createTime;
    private long exchangeTime;
    private long treasureboxId;
    private long updateTime;
    private int typeId;
    private int leftDays;
    /**
     * id, treasureboxId and memberId are longs, so they can hold identifiers beyond the int range.
     */
    private long id;
    private double gotCount;
    private long memberId;

}
