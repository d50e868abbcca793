/*
 * Parcelable record for one group item in search results, holding ids, counts, times and three
 * text fields. writeToParcel and the Parcel constructor use the same fixed sequence, which here
 * matches the declaration order: eleven numeric fields, then the description, image and name
 * strings. CREATOR rebuilds instances from that stream.
 */
package com.lansara.weitaomi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RiceBallSearchGroupItemInfo implements Parcelable {

    public long accountId;
    public long categoryId;
    public long createTime;
    public int groupFollowNum;
    public long groupMasterId;
    public int groupStatus;
    public int groupTopicNum;
    public long id;
    public long lastCreateTopicMemberId;
    public long lastCreateTopicTime;
    public long memberId;
    public String topicGroupDesc;
    public String topicGroupImage;
    public String topicGroupName;

    public RiceBallSearchGroupItemInfo() {
    }

    /**
     * Reads longs and ints by exact type and position. For example, groupFollowNum is the fourth
     * value and an int, so writing it as a long on the other side would shift all later fields.
     */
    protected RiceBallSearchGroupItemInfo(Parcel in) {
        accountId = in.readLong();
        categoryId = in.readLong();
        createTime = in.readLong();
        groupFollowNum = in.readInt();
        groupMasterId = in.readLong();
        groupStatus = in.readInt();
        groupTopicNum = in.readInt();
        id = in.readLong();
        lastCreateTopicMemberId = in.readLong();
        lastCreateTopicTime = in.readLong();
        memberId = in.readLong();
        topicGroupDesc = in.readString();
        topicGroupImage = in.readString();
        topicGroupName = in.readString();
    }

    /**
     * Framework entry point for rebuilding single items and arrays from a Parcel.
     */
    public static final Creator<RiceBallSearchGroupItemInfo> CREATOR = new Creator<RiceBallSearchGroupItemInfo>() {
        @Override
        public RiceBallSearchGroupItemInfo createFromParcel(Parcel in) {
            return new RiceBallSearchGroupItemInfo(in);
        }

        @Override
        public RiceBallSearchGroupItemInfo[] newArray(int size) {
            return new RiceBallSearchGroupItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this sequence identical to the Parcel constructor when adding fields. The strings go
     * last and may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(accountId);
        dest.writeLong(categoryId);
        dest.writeLong(createTime);
        dest.writeInt(groupFollowNum);
        dest.writeLong(groupMasterId);
        dest.writeInt(groupStatus);
        dest.writeInt(groupTopicNum);
        dest.writeLong(id);
        dest.writeLong(lastCreateTopicMemberId);
        dest.writeLong(lastCreateTopicTime);
        dest.writeLong(memberId);
        dest.writeString(topicGroupDesc);
        dest.writeString(topicGroupImage);
        dest.writeString(topicGroupName);
    }
}
