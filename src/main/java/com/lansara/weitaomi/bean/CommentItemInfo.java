/*
 * Serializable beans for a detail page's comment section. The top level holds hot comments, a
 * plain list, and a NewCommentInfo wrapper with its own list. First-level CommentInfo entries
 * embed their second-level replies. SecondCommentInfo nests further replies of the same type and
 * carries a LayoutCommentType marking whose reply it is. Author details sit in UserInfo with a
 * list of TitleList entries.
 */
package com.lansara.weitaomi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情页热门评价实体
 */
public class CommentItemInfo implements Serializable {

    /**
     * Holds a wrapper object; the comments are in its list field.
     */
    public NewCommentInfo commentDtoList;
    public ArrayList<CommentInfo> hotCommentList;
    public ArrayList<CommentInfo> list;

    public static class NewCommentInfo implements Serializable {

        public ArrayList<CommentInfo> list;
    }

    public static class CommentInfo implements Serializable {

        public String comment;
        public long commentFirstId;
        public long createTime;
        public long id;
        public String memberName;
        public String groupId;
        public int agreeNumber;
        public int disAgreeNumber;
        public int agreeOrDisagree;
        public int commentType;
        /**
         * Author details live both here and in the flat memberName, imageUrl and memberAddress
         * fields.
         */
        public UserInfo memberNewsInfoDto;
        public ArrayList<SecondCommentInfo> newsSecondCommentDtoList;
        public int rank;
        public int rankFirst;
        public int commentLevel;// 等级
        public String memberAddress;
        public String imageUrl;// 头像
        public int isTop;
        public long memberId;
        public int replyNumber;
        public double commentReward;//打赏金额

    }

    public static class SecondCommentInfo implements Serializable {

        public String comment;

        public long commentFirstId;

        public long targetMemberId;

        public int agreeNumber;
        public int disAgreeNumber;

        public int agreeOrDisagree;

        public int commentLevel;

        public int commentType;

        public long createTime;

        public UserInfo memberNewsInfoDto;

        public long id;

        public String memberAddress;

        public long memberId;

        public String memberName;

        public String groupId;

        public String targetMemberName;

        /**
         * Self-referencing list, so replies can nest to any depth.
         */
        public ArrayList<SecondCommentInfo> newsSecondCommentDtoList;

        public int rank;
        public int rankFirst;
        /**
         * Chooses among the three LayoutCommentType cases for this reply.
         */
        public LayoutCommentType commentReplyType;
        public int location;
        public int isTop;
        public String imageUrl;// 头像
   }

    /**
     * Pairs one first-level comment with the wrapper holding its replies.
     */
    public static class SecondCommentInfoList implements Serializable {
        public CommentInfo newsCommentDto;
        public SecondCommentInfoContainParentInfo newsSecondCommentDtoList;
    }

    /**
     * Non-static, so instances keep a reference to an enclosing CommentItemInfo.
     */
    public class SecondCommentInfoContainParentInfo implements Serializable {
        public ArrayList<SecondCommentInfo> list;
    }

    public static class UserInfo implements Serializable {
        public String memberName;
        public String imageUrl;
        public String memberAddress;
        public long memberId;
        public List<TitleList> memberTitleDtoList;
    }

    public static class TitleList implements Serializable{
        public String title;
        /**
         * titleFlag is an int here.
         */
        public int titleFlag;
        public int titleStatus;
        public int titleType;
    }

    public enum LayoutCommentType {
        TYPE_SECOND_FORM_PARENT,    //他人回复的
        TYPE_SECOND_FORM_MYSELF,   //自己回复别人
        TYPE_SECOND_PARENT   //一级评论，包含：自己
    }

}
