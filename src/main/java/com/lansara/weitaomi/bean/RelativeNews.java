/*
 * A related-news item that can sit in the same lists as posts, since it extends TopicDetail, and
 * can be passed between components as a Parcelable. The Parcel constructor reads fields in the
 * same order writeToParcel writes them. layoutType is turned into an int code because the enum
 * itself is not written.
 */
package com.lansara.weitaomi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RelativeNews extends PostDetailInfo.TopicDetail implements Parcelable{

    public String chinese_tag;
    public String group_id;
    public long html_time;
    public ArrayList<String> image_list;
    public String image_url;
    /**
     * These flags are ints here, unlike the string flags of the same names in RecommendInfo.
     */
    public int isAppRecommend;
    public int isCategoryTop;
    public int isExpireTime;
    public int isReadToday;
    public int isTop;
    public String source;
    public  String tag;
    public ArrayList<String> tag2;
    public String title;
    /**
     * Written as one byte and restored as true for any non-zero value.
     */
    public boolean isEndItem = false;

    public LayoutType layoutType;

    public static final Creator<RelativeNews> CREATOR = new Creator<RelativeNews>() {
        @Override
        public RelativeNews createFromParcel(Parcel in) {
            return new RelativeNews(in);
        }

        @Override
        public RelativeNews[] newArray(int size) {
            return new RelativeNews[size];
        }
    };

    protected RelativeNews(Parcel in) {
        chinese_tag = in.readString();
        group_id = in.readString();
        html_time = in.readLong();
        // A null list written by writeStringList reads back as null here, not as an empty list.
        image_list = in.createStringArrayList();
        image_url = in.readString();
        isAppRecommend = in.readInt();
        isCategoryTop = in.readInt();
        isExpireTime = in.readInt();
        isReadToday = in.readInt();
        isTop = in.readInt();
        source = in.readString();
        tag = in.readString();
        tag2 = in.createStringArrayList();
        title = in.readString();
        isEndItem = in.readByte() != 0;
        // 0: none, 1: THREE_TEXT, 2: TEXT_PICTURE
        int data =  in.readInt();
        // Code 0 leaves layoutType null; 1 gives THREE_TEXT and any other non-zero code, e.g. 7,
        // gives TEXT_PICTURE.
        if ( data!= 0) {
            layoutType = data == 1 ? LayoutType.THREE_TEXT : LayoutType.TEXT_PICTURE;
        }
    }

    public RelativeNews() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chinese_tag);
        dest.writeString(group_id);
        dest.writeLong(html_time);
        dest.writeStringList(image_list);
        dest.writeString(image_url);
        dest.writeInt(isAppRecommend);
        dest.writeInt(isCategoryTop);
        dest.writeInt(isExpireTime);
        dest.writeInt(isReadToday);
        dest.writeInt(isTop);
        dest.writeString(source);
        dest.writeString(tag);
        dest.writeStringList(tag2);
        dest.writeString(title);
        dest.writeByte((byte) (isEndItem ? 1 : 0));
        // A null layoutType is written as 0, THREE_TEXT as 1 and every other constant as 2; an
        // added enum constant would be written as 2 and come back as TEXT_PICTURE.
        if(layoutType != null) {
            dest.writeInt(layoutType == LayoutType.THREE_TEXT ? 1 : 2);
        }else {
            dest.writeInt(0);
        }
    }

    public enum LayoutType{
        THREE_TEXT,  //三图
        TEXT_PICTURE, //竖图
    }
}
