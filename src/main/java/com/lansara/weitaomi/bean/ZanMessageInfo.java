package com.lansara.weitaomi.bean;

import java.util.List;

/**
 * One reply message: someone replied to my comment under a news article.
 */
public class ZanMessageInfo {
    private String comment;
    /** In seconds. */
    private long createTime;
    /** Title of the article, "" when unknown. */
    private String newsTitle = "";
    /** The article's news id. */
    private String groupId;
    private String memberName;
    /** Floor of the comment, and of the reply within it; 0 when none. */
    private int rankFirst;
    private int rankSecond;
    /** The replying member; may be null. */
    private MemberNewsInfoDto memberNewsInfoDto;

    public String getComment() {
        return comment;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMemberName() {
        return memberName;
    }

    public int getRankFirst() {
        return rankFirst;
    }

    public int getRankSecond() {
        return rankSecond;
    }

    public MemberNewsInfoDto getMemberNewsInfoDto() {
        return memberNewsInfoDto;
    }

    public static class MemberNewsInfoDto {
        private long memberId;
        private String memberName;
        private String imageUrl;
        private String memberAddress;
        private List<CommentItemInfo.TitleList> memberTitleInfos;

        public long getMemberId() {
            return memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMemberAddress() {
            return memberAddress;
        }

        public List<CommentItemInfo.TitleList> getMemberTitleInfos() {
            return memberTitleInfos;
        }
    }
}
