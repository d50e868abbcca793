/*
 * Flat record of group, topic, member and paging fields that can be passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel move every field in one
 * fixed sequence, which differs from the declaration order. TopicCategory is nested inside that
 * stream as its own Parcelable. CREATOR is how the framework rebuilds instances, so any added
 * field must be written and read at the same position in both methods.
 */
package com.lansara.weitaomi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RiceBallAttentionInfo implements Parcelable{

    public long accountId;
    public long categoryId;
    public int concern;
    public long createTime;
    public int groupFollowNum;
    public long groupMasterId;
    public int groupRank;
    public int groupStatus;
    public int groupTopicNum;
    public long id;
    public String lastTitle;
    public int newest;
    public String topicGroupDesc;
    public String topicGroupImage;
    public String topicGroupName;
    public int type;
    public long memberId;
    public long topicGroupId;
    public long topicCateId;
    public boolean isAgreed;
    public String mediaType;
    public String picPrefix;
    public TopicCategory topicCategory;
    public String topicTitle;
    public String mediaMixed;
    public String coverUrl;
    public int topicType;
    public int topicStatus;
    public String memberName;
    public String hadPicDesc;
    public String group_id;
    public String tag;
    public String title;
    public String uuid;
    public int pageIndex;
    public int pageSize;

    /**
     * Category record carried inside the outer parcel. It is static, so it can be created without
     * an outer instance.
     */
    static class TopicCategory implements Parcelable {

        public  String topicCateName;
        public  int cateRank;
        public  int cateStatus;
        public  long createAccountId;
        public  long lastModifyId;
        public  long lastModifyTime;
        public  long createTime;
        public  long id;

        public TopicCategory() {
        }

        /**
         * Reads the name string, two ints and five longs in exactly the order writeToParcel writes
         * them. A shift in either method misreads every later value.
         */
        protected TopicCategory(Parcel in) {
            topicCateName = in.readString();
            cateRank = in.readInt();
            cateStatus = in.readInt();
            createAccountId = in.readLong();
            lastModifyId = in.readLong();
            lastModifyTime = in.readLong();
            createTime = in.readLong();
            id = in.readLong();
        }

        /**
         * Found and used by readParcelable in the outer constructor to rebuild this object from
         * the stream.
         */
        public static final Creator<TopicCategory> CREATOR = new Creator<TopicCategory>() {
            @Override
            public TopicCategory createFromParcel(Parcel in) {
                return new TopicCategory(in);
            }

            @Override
            public TopicCategory[] newArray(int size) {
                return new TopicCategory[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(topicCateName);
            dest.writeInt(cateRank);
            dest.writeInt(cateStatus);
            dest.writeLong(createAccountId);
            dest.writeLong(lastModifyId);
            dest.writeLong(lastModifyTime);
            dest.writeLong(createTime);
            dest.writeLong(id);
        }
    }

    /**
     * Lets callers build an instance field by field. Ints and longs start at 0, while strings and
     * topicCategory start at null.
     */
    public RiceBallAttentionInfo() {
    }

    /**
     * Reads values in the order writeToParcel emits them, not the declaration order. For example,
     * concern is read third as an int, between categoryId and createTime; reading it as a long
     * would throw off every later read.
     */
    protected RiceBallAttentionInfo(Parcel in) {
        accountId = in.readLong();
        categoryId = in.readLong();
        concern = in.readInt();
        createTime = in.readLong();
        groupFollowNum = in.readInt();
        groupMasterId = in.readLong();
        groupRank = in.readInt();
        groupStatus = in.readInt();
        groupTopicNum = in.readInt();
        id = in.readLong();
        lastTitle = in.readString();
        newest = in.readInt();
        topicGroupDesc = in.readString();
        topicGroupImage = in.readString();
        topicGroupName = in.readString();
        type = in.readInt();
        topicTitle = in.readString();
        mediaType  = in.readString();
        picPrefix = in.readString();
        mediaMixed  =  in.readString();
        topicType = in.readInt();
        topicStatus = in.readInt();
        memberId = in.readLong();
        topicGroupId  = in.readLong();
        topicCateId  = in.readLong();
        uuid  = in.readString();
        coverUrl  = in.readString();
        memberName  = in.readString();
        hadPicDesc  = in.readString();
        // The boolean travels as one byte. writeToParcel writes only 1 or 0, and any nonzero byte
        // reads back as true.
        isAgreed = in.readByte() != 0;
        pageIndex  = in.readInt();
        pageSize  = in.readInt();
        // Passes TopicCategory's class loader so the nested class can be resolved. A null written
        // by writeParcelable comes back as null.
        topicCategory = in.readParcelable(TopicCategory.class.getClassLoader());
        group_id  = in.readString();
        tag  = in.readString();
        title  = in.readString();
    }

    /**
     * Lets the framework rebuild single instances and arrays of this type from a Parcel.
     */
    public static final Creator<RiceBallAttentionInfo> CREATOR = new Creator<RiceBallAttentionInfo>() {
        @Override
        public RiceBallAttentionInfo createFromParcel(Parcel in) {
            return new RiceBallAttentionInfo(in);
        }

        @Override
        public RiceBallAttentionInfo[] newArray(int size) {
            return new RiceBallAttentionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(accountId);
        dest.writeLong(categoryId);
        dest.writeInt(concern);
        dest.writeLong(createTime);
        dest.writeInt(groupFollowNum);
        dest.writeLong(groupMasterId);
        dest.writeInt(groupRank);
        dest.writeInt(groupStatus);
        dest.writeInt(groupTopicNum);
        dest.writeLong(id);
        dest.writeString(lastTitle);
        dest.writeInt(newest);
        dest.writeString(topicGroupDesc);
        dest.writeString(topicGroupImage);
        dest.writeString(topicGroupName);
        dest.writeInt(type);
        dest.writeString(topicTitle);
        dest.writeString(mediaType);
        dest.writeString(picPrefix);
        dest.writeString(mediaMixed);
        dest.writeInt(topicType);
        dest.writeInt(topicStatus);
        dest.writeLong(memberId);
        dest.writeLong(topicGroupId);
        dest.writeLong(topicCateId);
        dest.writeString(uuid);
        dest.writeString(coverUrl);
        dest.writeString(memberName);
        dest.writeString(hadPicDesc);
        dest.writeByte((byte) (isAgreed ? 1 : 0));
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
        // writeParcelable records the class name before the content, and readParcelable needs that
        // name to find TopicCategory's CREATOR.
        dest.writeParcelable(topicCategory, flags);
        dest.writeString(group_id);
        dest.writeString(tag);
        dest.writeString(title);
    }
}
