/*
 * Parcelable counters and permission flags for one article's comment area: ten ints plus type
 * travel through a Parcel, with the constructor reading them in the order writeToParcel writes
 * them.
 */
package com.lansara.weitaomi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsComment extends PostDetailInfo.TopicDetail implements Parcelable{
    public int agreeNumber;
    public int collectNumber;
    public int commentNumber;
    public int hotCommentNumber;
    /**
     * The default of 1 applies only to the no-argument constructor; a Parcel copy takes whatever
     * value was written.
     */
    public int isArticleWordAllowed = 1; //是否允许此新闻评论
    public int isMemberWordAllowed; //是否允许此会员发言
    public int isCollection;//是否已收藏
    public int middleIdeaNumber; //转播想法
    public int disagreeNumber; //不喜欢人数
    public int agreeOrDisagree; //-1,不喜欢点赞1

    public NewsComment() {
    }

    /**
     * A Parcel stores no names, so the sequence here and in writeToParcel must match field by
     * field; type comes last in both.
     */
    protected NewsComment(Parcel in) {
        agreeNumber = in.readInt();
        collectNumber = in.readInt();
        commentNumber = in.readInt();
        hotCommentNumber = in.readInt();
        isArticleWordAllowed = in.readInt();
        isMemberWordAllowed = in.readInt();
        isCollection = in.readInt();
        middleIdeaNumber = in.readInt();
        disagreeNumber = in.readInt();
        agreeOrDisagree = in.readInt();
        type = in.readInt();
    }

    /**
     * Android finds this by the name CREATOR when reading a NewsComment from a Parcel.
     */
    public static final Creator<NewsComment> CREATOR = new Creator<NewsComment>() {
        @Override
        public NewsComment createFromParcel(Parcel in) {
            return new NewsComment(in);
        }

        @Override
        public NewsComment[] newArray(int size) {
            return new NewsComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(agreeNumber);
        dest.writeInt(collectNumber);
        dest.writeInt(commentNumber);
        dest.writeInt(hotCommentNumber);
        dest.writeInt(isArticleWordAllowed);
        dest.writeInt(isMemberWordAllowed);
        dest.writeInt(isCollection);
        dest.writeInt(middleIdeaNumber);
        dest.writeInt(disagreeNumber);
        dest.writeInt(agreeOrDisagree);
        dest.writeInt(type);
    }
}
