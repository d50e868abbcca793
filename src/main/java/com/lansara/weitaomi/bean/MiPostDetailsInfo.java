/*
 * Parcelable data holders for a post's comments, so a comment tree can pass between Android
 * components through a Parcel. MemberCommentDto carries one comment with its counts, author, the
 * comment it answers, attached media and display flags, and holds its replies in commentSeconds as
 * more objects of its own type. Its Parcel constructor must read fields in exactly the order and
 * types that writeToParcel writes them, since a single mismatch shifts every later field.
 * MediaMixed is parcelled inside each comment's mediaMixed list, and NewsWebViewInfo parcels only
 * a URL and type.
 */
package com.lansara.weitaomi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MiPostDetailsInfo extends PostDetailInfo.TopicInfo
{
    public MemberCommentDto memberComment;
    public MemberComments memberComments;
    public static final int HOT_COMMENT = 0;
    public static final int ALL_COMMENT = 1;
    /**
     * Non-static inner class, so creating one needs an enclosing MiPostDetailsInfo instance; both
     * lists start empty rather than null.
     */
    public class MemberComments{
        public List<MemberCommentDto> memberCommentDtoList = new ArrayList<>();
        public List<MemberCommentDto> memberHotCommentList = new ArrayList<>();
    }

    /**
     * String and list fields start as empty values instead of null, but memberId and
     * memberInformation have no initializer and stay null until set or read back.
     */
    public static class MemberCommentDto extends PostDetailInfo.TopicDetail implements Parcelable {
        public int agreeNumber;
        public int agreeOrDisagree;
        public String comment = "";
        public int commentSource;
        public int commentType;
        public long createTime;
        public int disAgreeNumber;
        public String id = "";
        /**
         * The Parcel constructor rebuilds this list through MediaMixed.CREATOR, so element order
         * survives the round trip.
         */
        public List<MediaMixed> mediaMixed = new ArrayList<>();
        public String memberId;
        public PostDetailInfo.MemberInformation memberInformation;
        public String picPrefix = "";
        public String officialComment = "";
        public int rank;
        public int recommendAgreeNum;
        public int replyAllNumber;
        public int replyNumber;
        public int sharedNum;
        public int commentLevel;

        public String fatherId = "";
        //商品父类
        public String itemFather = "";
        public String itemId = "";
        public String itemImage = "";
        public String itemName = "";
        public String mediaType = "";

        public String targetComment = "";
        public String targetCommentId = "";
        public long targetMemberId;
        public String targetMemberName = "";
        public int fatherRank;
        public String fatherComment = "";
        /**
         * Replies are MemberCommentDto objects themselves, so parcelling a comment writes and
         * reads its whole reply tree recursively, with each reply repeating the full field layout.
         */
        public List<MemberCommentDto> commentSeconds = new ArrayList<>();

        //自添加属性
        public int commentStyle = 0;//0:所有评论样式，1：特推荐样式

        public boolean isComment = true;//标识是文章内容还是文章评论 true：评论；false：文章内容
        public boolean shareWx = false;//是否显示微信按钮 true：显示；false：不显示
        public boolean shareQQ = false;//是否显示QQ按钮 true：显示；false：不显示
        public boolean shareWeiBo = false;//是否显示微博按钮 true：显示；false：不显示

        //comment_item参数
        public boolean isLandlord = false;//是否是楼主
        public boolean isEarliest = false;//是否是最早评论
        public boolean isNewest = false;//是否是最新评论
        public boolean isFromMessage  = false;//是否是从消息通知过来的
        public String commentScene = "";//评论输入框场景

        /**
         * Neither this flag nor shareWeiBo, isWithAdjunctWord, isCanSort or isShowClickOverLayout
         * is written to the Parcel, so a copy rebuilt from one has them back at false.
         */
        public boolean isWithProvenience = false;//是否需要“来源”
        public boolean isWithAdjunctWord = false;//是否需要“补充说”
        public boolean isCanSort = false;//是否可排序
        public boolean isShowClickOverLayout = false;//是否显示点击查看大图View

        public MemberCommentDto() {
        }

        /**
         * Reads fields in the same sequence writeToParcel wrote them; a Parcel keeps no field
         * names, so order is the only link between the two methods.
         */
        protected MemberCommentDto(Parcel in) {
            agreeNumber = in.readInt();
            agreeOrDisagree = in.readInt();
            comment = in.readString();
            commentSource = in.readInt();
            commentType = in.readInt();
            createTime = in.readLong();
            disAgreeNumber = in.readInt();
            id = in.readString();
            mediaMixed = in.createTypedArrayList(MediaMixed.CREATOR);
            memberId = in.readString();
            // The class loader of MemberInformation is passed so the Parcel can instantiate that
            // class; a null written by writeParcelable reads back as null.
            memberInformation = in.readParcelable(PostDetailInfo.MemberInformation.class.getClassLoader());
            picPrefix = in.readString();
            officialComment = in.readString();
            rank = in.readInt();
            recommendAgreeNum = in.readInt();
            replyAllNumber = in.readInt();
            replyNumber = in.readInt();
            sharedNum = in.readInt();
            commentLevel = in.readInt();
            fatherId = in.readString();
            itemFather = in.readString();
            itemId = in.readString();
            itemImage = in.readString();
            itemName = in.readString();
            mediaType = in.readString();
            targetComment = in.readString();
            targetCommentId = in.readString();
            targetMemberId = in.readLong();
            targetMemberName = in.readString();
            fatherRank = in.readInt();
            fatherComment = in.readString();
            // Uses this class's own CREATOR, which calls this constructor again for each nested
            // reply.
            commentSeconds = in.createTypedArrayList(CREATOR);
            commentStyle = in.readInt();
            // Booleans travel as one byte each, written as 1 for true and 0 for false; any nonzero
            // byte reads back as true.
            isComment = in.readByte() != 0;
            shareWx = in.readByte() != 0;
            shareQQ = in.readByte() != 0;
            isLandlord = in.readByte() != 0;
            isEarliest = in.readByte() != 0;
            isNewest = in.readByte() != 0;
            isFromMessage = in.readByte() != 0;
            commentScene = in.readString();
        }

        /**
         * Writes in the order the Parcel constructor reads, so a new field must be added at the
         * same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(agreeNumber);
            dest.writeInt(agreeOrDisagree);
            dest.writeString(comment);
            dest.writeInt(commentSource);
            dest.writeInt(commentType);
            dest.writeLong(createTime);
            dest.writeInt(disAgreeNumber);
            dest.writeString(id);
            dest.writeTypedList(mediaMixed);
            dest.writeString(memberId);
            // flags is forwarded so the nested object sees the same write context.
            dest.writeParcelable(memberInformation, flags);
            dest.writeString(picPrefix);
            dest.writeString(officialComment);
            dest.writeInt(rank);
            dest.writeInt(recommendAgreeNum);
            dest.writeInt(replyAllNumber);
            dest.writeInt(replyNumber);
            dest.writeInt(sharedNum);
            dest.writeInt(commentLevel);
            dest.writeString(fatherId);
            dest.writeString(itemFather);
            dest.writeString(itemId);
            dest.writeString(itemImage);
            dest.writeString(itemName);
            dest.writeString(mediaType);
            dest.writeString(targetComment);
            dest.writeString(targetCommentId);
            dest.writeLong(targetMemberId);
            dest.writeString(targetMemberName);
            dest.writeInt(fatherRank);
            dest.writeString(fatherComment);
            dest.writeTypedList(commentSeconds);
            dest.writeInt(commentStyle);
            dest.writeByte((byte) (isComment ? 1 : 0));
            dest.writeByte((byte) (shareWx ? 1 : 0));
            dest.writeByte((byte) (shareQQ ? 1 : 0));
            dest.writeByte((byte) (isLandlord ? 1 : 0));
            dest.writeByte((byte) (isEarliest ? 1 : 0));
            dest.writeByte((byte) (isNewest ? 1 : 0));
            dest.writeByte((byte) (isFromMessage ? 1 : 0));
            dest.writeString(commentScene);
        }

        /**
         * 0 marks that the parcelled content holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks this field up by the name CREATOR, so it must stay public, static and so
         * named; createTypedArrayList above also relies on it for replies.
         */
        public static final Creator<MemberCommentDto> CREATOR = new Creator<MemberCommentDto>() {
            @Override
            public MemberCommentDto createFromParcel(Parcel in) {
                return new MemberCommentDto(in);
            }

            @Override
            public MemberCommentDto[] newArray(int size) {
                return new MemberCommentDto[size];
            }
        };
    }

    /**
     * Three strings for one media file; length and width are kept as text, not numbers.
     */
    public static class MediaMixed implements Parcelable {
        public String fileName = "";
        public String length = "";
        public String width = "";

        public MediaMixed() {
        }

        /**
         * Field order here matches writeToParcel: fileName, then length, then width.
         */
        protected MediaMixed(Parcel in) {
            fileName = in.readString();
            length = in.readString();
            width = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fileName);
            dest.writeString(length);
            dest.writeString(width);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MediaMixed> CREATOR = new Creator<MediaMixed>() {
            @Override
            public MediaMixed createFromParcel(Parcel in) {
                return new MediaMixed(in);
            }

            @Override
            public MediaMixed[] newArray(int size) {
                return new MediaMixed[size];
            }
        };
    }

    /**
     * Has no no-argument constructor, so instances come only from the (webUrl, type) constructor
     * or from a Parcel.
     */
    public static class NewsWebViewInfo extends PostDetailInfo.TopicDetail implements Parcelable {
        public String webUrl = "";

        public NewsWebViewInfo(String webUrl,int type) {
            this.webUrl = webUrl;
            this.type = type;
        }

        /**
         * Parcel layout is just webUrl then type, mirroring writeToParcel below; no other field is
         * carried.
         */
        protected NewsWebViewInfo(Parcel in) {
            webUrl = in.readString();
            type = in.readInt();
        }

        public static final Creator<NewsWebViewInfo> CREATOR = new Creator<NewsWebViewInfo>() {
            @Override
            public NewsWebViewInfo createFromParcel(Parcel in) {
                return new NewsWebViewInfo(in);
            }

            @Override
            public NewsWebViewInfo[] newArray(int size) {
                return new NewsWebViewInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(webUrl);
            dest.writeInt(type);
        }
    }
}
