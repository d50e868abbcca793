/*
 * Holds the data for a post detail screen: a list of posts (TopicInfo) and the group (TopicGroup)
 * they belong to, with an author record (MemberInformation) inside each. TopicGroup, TopicInfo and
 * MemberInformation implement Parcelable by hand. Each constructor that takes a Parcel must read
 * fields in exactly the order its writeToParcel writes them. A post or group writes its author
 * through writeParcelable, which in turn runs MemberInformation.writeToParcel.
 */
package com.lansara.weitaomi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The outer holder is not Parcelable, so topicList and topicGroup travel only inside objects or
 * code that copy them field by field.
 */
public class PostDetailInfo {

    public List<TopicInfo> topicList;
    public TopicGroup topicGroup;

    /**
     * Base for items that can share one list; type is inherited by TopicGroup, TopicInfo and
     * RelativeNews, but none of their writeToParcel methods write it, so it is 0 on any rebuilt
     * instance.
     */
    public static class TopicDetail{
        public int type;//item  展现类型
    }

    public static class TopicGroup extends TopicDetail implements Parcelable{
        public long categoryId;
        public int concern;
        public String topicGroupName;
        public String topicGroupDesc;
        public String topicGroupImage;
        public int groupRank;
        public int groupStatus;
        public int groupTopicNum;
        public int groupFollowNum;
        /**
         * Starts at 0 and is neither written to nor read from a parcel, so a group rebuilt from a
         * parcel always has 0 here.
         */
        public int isForbidden = 0;
        public long memberId;
        public long groupMasterId;
        public long lastCreateTopicMemberId;
        public long lastCreateTopicTime;
        public long createTime;
        public long accountId;
        public long recommend;
        public long id;
        public MemberInformation memberInformation;

        /**
         * Reads one long, one int, three strings, four ints, seven longs, the author, then id
         * last, matching writeToParcel; moving any single read shifts every field after it.
         */
        protected TopicGroup(Parcel in) {
            categoryId = in.readLong();
            concern = in.readInt();
            topicGroupName = in.readString();
            topicGroupDesc = in.readString();
            topicGroupImage = in.readString();
            groupRank = in.readInt();
            groupStatus = in.readInt();
            groupTopicNum = in.readInt();
            groupFollowNum = in.readInt();
            memberId = in.readLong();
            groupMasterId = in.readLong();
            lastCreateTopicMemberId = in.readLong();
            lastCreateTopicTime = in.readLong();
            createTime = in.readLong();
            accountId = in.readLong();
            recommend = in.readLong();
            // The class loader lets readParcelable find MemberInformation.CREATOR; an author
            // written as null comes back as null.
            memberInformation = in.readParcelable(MemberInformation.class.getClassLoader());
            id = in.readLong();

        }

        /**
         * Used when a group is built in code; every field keeps its Java default.
         */
        public TopicGroup() {

        }

        /**
         * Required by the Parcelable contract: the framework looks up this static field by name to
         * rebuild instances and arrays.
         */
        public static final Creator<TopicGroup> CREATOR = new Creator<TopicGroup>() {
            @Override
            public TopicGroup createFromParcel(Parcel in) {
                return new TopicGroup(in);
            }

            @Override
            public TopicGroup[] newArray(int size) {
                return new TopicGroup[size];
            }
        };



        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(categoryId);
            dest.writeInt(concern);
            dest.writeString(topicGroupName);
            dest.writeString(topicGroupDesc);
            dest.writeString(topicGroupImage);
            dest.writeInt(groupRank);
            dest.writeInt(groupStatus);
            dest.writeInt(groupTopicNum);
            dest.writeInt(groupFollowNum);
            dest.writeLong(memberId);
            dest.writeLong(groupMasterId);
            dest.writeLong(lastCreateTopicMemberId);
            dest.writeLong(lastCreateTopicTime);
            dest.writeLong(createTime);
            dest.writeLong(accountId);
            dest.writeLong(recommend);
            // The incoming flags are passed on, so the author is written under the same write
            // flags as the group.
            dest.writeParcelable(memberInformation,flags);
            dest.writeLong(id);
        }
    }

    public static class TopicInfo extends TopicDetail implements Parcelable{

        public long topicCateId;
        /**
         * Strings default to "" so a freshly built post gives display code empty text rather than
         * null; after unparceling they hold whatever was written, which readString returns as null
         * if null was written.
         */
        public String hadPicDesc = "";
        public String mediaType = "";
        public String mediaMixed = "";
        public String coverUrl = "";
        public String picPrefix = "";
        public int pageIndex,pageSize;
        public String topicGroupName = "";

        public long id;
        public long topicGroupId;
        public long createTime;
        /**
         * memberId is a String here, while TopicGroup and MemberTitle store member ids as long.
         */
        public String memberId;
        public int floor;
        public String topicTitle = "";
        public String amaze = "";  //内容
        public int topicStatus;
        public int commentNumber; //评论数
        public int agreeNumber;   //点赞数
        public int disAgreeNumber; //踩数
        public int sharedNumber;  //分享数
        public int topicType;  //帖子类型
        public String uuid = "";

        /**
         * Each of these is written as one byte, 1 for true and 0 for false.
         */
        public boolean isAgreed;
        public boolean isDisAgreed;
        public boolean isCollected;

        public MemberInformation memberInformation;

        /**
         * Of the flags from here down, only shareWx, shareQQ, isShowAllContent and isShowMoreImage
         * are parceled; the others are false again on a post rebuilt from a parcel.
         */
        public boolean shareWx = false;

        public boolean shareQQ = false;

        public boolean shareWeiBo = false;

        public boolean isShowAllContent = false; //是否展开

        public boolean isShowMoreImage = false;

        public boolean isShowOwner = false;

        public boolean isShowBottomDivider = false;

        public boolean isHideTime = false;

        public boolean isZanWithPlayScene = false;

        public boolean isShowVideoWithPlayScene = false;

        public boolean isShowImageAndRequest = false;


        /**
         * The read order mirrors writeToParcel one to one but follows neither declaration order
         * nor grouping, so a new field must be added at the same position in both methods.
         */
        protected TopicInfo(Parcel in) {
            agreeNumber = in.readInt();
            amaze = in.readString();
            commentNumber = in.readInt();
            coverUrl = in.readString();
            createTime = in.readLong();
            disAgreeNumber = in.readInt();
            floor = in.readInt();
            hadPicDesc = in.readString();
            id = in.readLong();
            // Any non-zero byte reads back as true.
            isAgreed = in.readByte() != 0;
            isDisAgreed = in.readByte() != 0;
            isCollected = in.readByte() != 0;
            mediaMixed = in.readString();
            mediaType = in.readString();
            memberId = in.readString();
            memberInformation = in.readParcelable(MemberInformation.class.getClassLoader());
            pageIndex = in.readInt();
            pageSize = in.readInt();
            picPrefix = in.readString();
            sharedNumber = in.readInt();
            topicCateId = in.readLong();
            topicGroupId = in.readLong();
            topicStatus = in.readInt();
            topicTitle = in.readString();
            topicType = in.readInt();
            uuid = in.readString();
            topicGroupName = in.readString();
            shareWx = in.readByte() != 0;
            shareQQ = in.readByte() != 0;
            isShowAllContent = in.readByte() != 0;
            isShowMoreImage = in.readByte() != 0;
        }

        public TopicInfo() {

        }

        public static final Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {
            @Override
            public TopicInfo createFromParcel(Parcel in) {
                return new TopicInfo(in);
            }

            @Override
            public TopicInfo[] newArray(int size) {
                return new TopicInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(agreeNumber);
            dest.writeString(amaze);
            dest.writeInt(commentNumber);
            dest.writeString(coverUrl);
            dest.writeLong(createTime);
            dest.writeInt(disAgreeNumber);
            dest.writeInt(floor);
            dest.writeString(hadPicDesc);
            dest.writeLong(id);
            dest.writeByte((byte) (isAgreed ? 1 : 0));
            dest.writeByte((byte) (isDisAgreed ? 1 : 0));
            dest.writeByte((byte) (isCollected ? 1 : 0));
            dest.writeString(mediaMixed);
            dest.writeString(mediaType);
            dest.writeString(memberId);
            dest.writeParcelable(memberInformation, flags);
            dest.writeInt(pageIndex);
            dest.writeInt(pageSize);
            dest.writeString(picPrefix);
            dest.writeInt(sharedNumber);
            dest.writeLong(topicCateId);
            dest.writeLong(topicGroupId);
            dest.writeInt(topicStatus);
            dest.writeString(topicTitle);
            dest.writeInt(topicType);
            dest.writeString(uuid);
            dest.writeString(topicGroupName);
            dest.writeByte((byte) (shareWx ? 1 : 0));
            dest.writeByte((byte) (shareQQ ? 1 : 0));
            dest.writeByte((byte) (isShowAllContent ? 1 : 0));
            dest.writeByte((byte) (isShowMoreImage ? 1 : 0));
        }
    }



    /**
     * Author record nested in posts and groups; only its six scalar fields go through a parcel, so
     * memberMedalList is null on a rebuilt instance.
     */
    public static class MemberInformation implements Parcelable{
        public String memberId;
        public int    sex;
        public String memberName = "";
        public String deviceUuid = "";
        public String imageUrl = "";
        public String memberAddress = "";
        public List<MemberTitle> memberMedalList;

        /**
         * Reads a string, an int, then four strings, matching writeToParcel field for field.
         */
        protected MemberInformation(Parcel in) {
            memberId = in.readString();
            sex = in.readInt();
            memberName = in.readString();
            deviceUuid = in.readString();
            imageUrl = in.readString();
            memberAddress = in.readString();
        }

        public MemberInformation() {

        }

        public static final Creator<MemberInformation> CREATOR = new Creator<MemberInformation>() {
            @Override
            public MemberInformation createFromParcel(Parcel in) {
                return new MemberInformation(in);
            }

            @Override
            public MemberInformation[] newArray(int size) {
                return new MemberInformation[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(memberId);
            dest.writeInt(sex);
            dest.writeString(memberName);
            dest.writeString(deviceUuid);
            dest.writeString(imageUrl);
            dest.writeString(memberAddress);

        }
    }

    /**
     * Non-static inner class, so an instance can only be made through an enclosing PostDetailInfo
     * object.
     */
    public class MemberTitle{
        public int rank;
        public long id;
        public long createTime;
        public long memberId;
        public String medalName = "";
        public int medalStatus;
        public int medalType = 0;
    }

}
