/*
 * Represents one entry of the message list and makes it Parcelable, including a single Decorate, a
 * typed list of Decorates and a nested member information object. writeToParcel and the Parcel
 * constructor process fourteen fields in one fixed order, and Decorate does the same for its ten
 * fields, so both sides of each pair must change together.
 */
package com.lansara.weitaomi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @aboutPage
 * <p>
 * "messageTypeId": 3,
 * "messageGroup": "INVITED_CODE_USED",
 * "createTime": 1486959301239,
 * "messageTitle": "邀请码被成功使用",
 * "messageContent": "【邀请码被成功使用】有1位用户使用了您的邀请码，您将得到1相关币。继续邀请好友注册，丰盛的相关币等着您！",
 * "messageImageUrl": ""
 * <p>
 * 消息列表 共用一个实体类 里面有些参数不使用
 */
public class MessageInfo implements Parcelable {


    /**
     * "createTime": 1495242212012,
     * "decorate": {
     * "webShowUrl": null,
     * "color": "#000000",
     * "openFlag": "webshow",
     * "nativeFlag": "",
     * "bold": false,
     * "level": 0,
     * "keyWord": null,
     * "underLine": false,
     * "isWebShow": 1,
     * "needMemberInfo": 0
     * },
     * "decorates": [],
     * "id": 54,
     * "lastMemberId": "100000000000000001",
     * "memberInformation": {
     * "id": 0,
     * "memberName": null,
     * "imageUrl": null,
     * "invitedCode": null,
     * "type": 0
     * },
     * "messageContent": "1212333",
     * "messageGroup": "COMMENT_GROUP",
     * "messageImageUrl": "http://media.example:5599/anthem/msg_video.png",
     * "messageSameNum": 1,
     * "messageTitle": "zxcz",
     * "messageTypeId": 5,
     * "officialMemberId": -1,
     * "updateTime": 1495242212012
     */

    public long createTime;
    public Decorate decorate;
    public String id;
    public String lastMemberId;
    public PostDetailInfo.MemberInformation memberInformation;
    public String messageContent;
    public String messageGroup;
    public String messageImageUrl;
    public int messageSameNum;
    public String messageTitle;
    public long messageTypeId;
    public long officialMemberId;
    public long updateTime;
    public List<Decorate> decorates;


    /**
     * Declaring only this constructor removes Java's implicit no-argument one. decorates is read
     * right after decorate, not where its field is declared, because that is where writeToParcel
     * writes it.
     */
    protected MessageInfo(Parcel in) {
        createTime = in.readLong();
        decorate = in.readParcelable(Decorate.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList; a null list comes back null, and an
        // empty one comes back as an empty ArrayList.
        decorates = in.createTypedArrayList(Decorate.CREATOR);
        id = in.readString();
        lastMemberId = in.readString();
        // Uses MemberInformation's class loader so readParcelable can find its CREATOR; a null
        // memberInformation comes back as null.
        memberInformation = in.readParcelable(PostDetailInfo.MemberInformation.class.getClassLoader());
        messageContent = in.readString();
        messageGroup = in.readString();
        messageImageUrl = in.readString();
        messageSameNum = in.readInt();
        messageTitle = in.readString();
        // messageTypeId and officialMemberId are longs and must be read with readLong; reading an
        // int here would misalign every later field.
        messageTypeId = in.readLong();
        officialMemberId = in.readLong();
        updateTime = in.readLong();
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild a MessageInfo; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createTime);
        dest.writeParcelable(decorate, flags);
        // Writes the list length followed by each Decorate through its own writeToParcel, which is
        // what lets createTypedArrayList rebuild them via Decorate.CREATOR.
        dest.writeTypedList(decorates);
        dest.writeString(id);
        dest.writeString(lastMemberId);
        dest.writeParcelable(memberInformation, flags);
        dest.writeString(messageContent);
        dest.writeString(messageGroup);
        dest.writeString(messageImageUrl);
        dest.writeInt(messageSameNum);
        dest.writeString(messageTitle);
        dest.writeLong(messageTypeId);
        dest.writeLong(officialMemberId);
        dest.writeLong(updateTime);
    }

    /**
     * Formatting and link settings for a piece of message text, parcelled on its own so it can
     * appear both as MessageInfo.decorate and inside decorates.
     */
    public static class Decorate implements Parcelable {
        /**
         * webShowUrl : null
         * color : #000000
         * openFlag : webshow
         * nativeFlag :
         * bold : false
         * level : 0
         * keyWord : null
         * underLine : false
         * isWebShow : 1
         * needMemberInfo : 0
         */

        public String webShowUrl;
        public String color;
        public String openFlag;
        public String nativeFlag;
        public boolean bold;
        public int level;
        public String keyWord;
        public boolean underLine;
        public int isWebShow;
        public int isNeedMemberInfo;


        /**
         * Fields are read in alphabetical order, matching writeToParcel rather than the
         * declaration order. Booleans travel as one byte each, and any nonzero byte reads as true.
         */
        protected Decorate(Parcel in) {
            bold = in.readByte() != 0;
            color = in.readString();
            isNeedMemberInfo = in.readInt();
            isWebShow = in.readInt();
            keyWord = in.readString();
            level = in.readInt();
            nativeFlag = in.readString();
            openFlag = in.readString();
            underLine = in.readByte() != 0;
            webShowUrl = in.readString();
        }

        public static final Creator<Decorate> CREATOR = new Creator<Decorate>() {
            @Override
            public Decorate createFromParcel(Parcel in) {
                return new Decorate(in);
            }

            @Override
            public Decorate[] newArray(int size) {
                return new Decorate[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Stores bold as byte 1 or 0, which the constructor turns back into a boolean.
            dest.writeByte((byte) (bold ? 1 : 0));
            dest.writeString(color);
            dest.writeInt(isNeedMemberInfo);
            dest.writeInt(isWebShow);
            dest.writeString(keyWord);
            dest.writeInt(level);
            dest.writeString(nativeFlag);
            dest.writeString(openFlag);
            dest.writeByte((byte) (underLine ? 1 : 0));
            dest.writeString(webShowUrl);
        }
    }
}
