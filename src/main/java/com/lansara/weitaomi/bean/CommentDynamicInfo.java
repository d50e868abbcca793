/*
 * Bean for one comment activity entry. It holds the comment text, its first-level comment and that
 * comment's member, an optional second-level id, the target member, and the post or item title and
 * image. Every field is private with a plain getter and setter. Strings start empty rather than
 * null, and toString prints all fourteen fields.
 */
package com.lansara.weitaomi.bean;

public class CommentDynamicInfo {

    private int agreeOrDisagree = 0;//折叠按钮状态
    private String comment = ""; //标题(帖子标题或商品title)或评论
    /**
     * Ids start at 0 except commentSecondId.
     */
    private long commentFirstId = 0;
    private long commentFirstMemberId = 0;
    private String commentFirstMemberName = "";//该条一级评论会员名称
    /**
     * Starts at -1, unlike the other id fields, which start at 0.
     */
    private long commentSecondId = -1;
    private long createTime = 0;
    private String groupId = "";
    private String imageUrl = "";
    private String memberName = "";// 评论该条内容人名
    private String newsImage = ""; //帖子或商品首图
    private String newsTitle = "";
    private long targetMemberId = 0;//目标ID(二级评论的上一级id根评论)
    private String targetMemberName = "";

    public int getAgreeOrDisagree() {
        return agreeOrDisagree;
    }

    public void setAgreeOrDisagree(int agreeOrDisagree) {
        this.agreeOrDisagree = agreeOrDisagree;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Stores the reference as given; passing null replaces the empty default, and toString then
     * prints comment='null'.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getCommentFirstId() {
        return commentFirstId;
    }

    public void setCommentFirstId(long commentFirstId) {
        this.commentFirstId = commentFirstId;
    }

    public long getCommentFirstMemberId() {
        return commentFirstMemberId;
    }

    public void setCommentFirstMemberId(long commentFirstMemberId) {
        this.commentFirstMemberId = commentFirstMemberId;
    }

    public String getCommentFirstMemberName() {
        return commentFirstMemberName;
    }

    public void setCommentFirstMemberName(String commentFirstMemberName) {
        this.commentFirstMemberName = commentFirstMemberName;
    }

    public long getCommentSecondId() {
        return commentSecondId;
    }

    /**
     * Overwrites the -1 start value with whatever the caller passes.
     */
    public void setCommentSecondId(long commentSecondId) {
        this.commentSecondId = commentSecondId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Any string is accepted as is, including null.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getNewsImage() {
        return newsImage;
    }

    /**
     * The value is stored without checks, so an empty string stays empty.
     */
    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public long getTargetMemberId() {
        return targetMemberId;
    }

    public void setTargetMemberId(long targetMemberId) {
        this.targetMemberId = targetMemberId;
    }

    public String getTargetMemberName() {
        return targetMemberName;
    }

    public void setTargetMemberName(String targetMemberName) {
        this.targetMemberName = targetMemberName;
    }


    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are printed bare, for example
        // comment='hi', commentSecondId=-1 for a fresh object with comment set to "hi".
        return "CommentDynamicInfo{" +
                "agreeOrDisagree=" + agreeOrDisagree +
                ", comment='" + comment + '\'' +
                ", commentFirstId=" + commentFirstId +
                ", commentFirstMemberId=" + commentFirstMemberId +
                ", commentFirstMemberName='" + commentFirstMemberName + '\'' +
                ", commentSecondId=" + commentSecondId +
                ", createTime=" + createTime +
                ", groupId='" + groupId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", memberName='" + memberName + '\'' +
                ", newsImage='" + newsImage + '\'' +
                ", newsTitle='" + newsTitle + '\'' +
                ", targetMemberId=" + targetMemberId +
                ", targetMemberName='" + targetMemberName + '\'' +
                '}';
    }

}
