package com.lansara.weitaomi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Share entry that crosses a Parcel as long, string, string, byte, in that order at both ends.
 * Also Serializable, since ShareImageInfo holds lists of it and goes into a Bundle as Serializable.
 */
public class RiceBallPostShareInfo implements Parcelable, Serializable{

    public long resId;
    public String title;
    public String action;
    public boolean isCollect;

    public RiceBallPostShareInfo() {
    }

    protected RiceBallPostShareInfo(Parcel in) {
        resId = in.readLong();
        title = in.readString();
        action = in.readString();
        // isCollect comes back true for any nonzero byte, and writeToParcel sends only 1 or 0.
        isCollect = in.readByte() != 0;
    }

    public static final Creator<RiceBallPostShareInfo> CREATOR = new Creator<RiceBallPostShareInfo>() {
        @Override
        public RiceBallPostShareInfo createFromParcel(Parcel in) {
            return new RiceBallPostShareInfo(in);
        }

        @Override
        public RiceBallPostShareInfo[] newArray(int size) {
            return new RiceBallPostShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(resId);
        dest.writeString(title);
        dest.writeString(action);
        dest.writeByte((byte) (isCollect ? 1 : 0));
    }
}
