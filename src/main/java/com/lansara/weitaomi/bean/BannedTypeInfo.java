/*
 * Parcelable record of one ban reason with its id, operator, selection status and display color.
 * The Parcel constructor reads fields in the exact order writeToParcel writes them: string, int,
 * string, string, int, int. Changing one side without the other shifts every later value.
 */
package com.lansara.weitaomi.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 禁言类型
 */
public class BannedTypeInfo implements Parcelable{

    /**
     * Direct creation keeps the default textColor from parsing "#97d893".
     */
    public BannedTypeInfo(){}

    protected BannedTypeInfo(Parcel in) {
        forbiddenType = in.readString();
        id = in.readInt();
        modifyAccountId = in.readString();
        modifyAccountName = in.readString();
        status = in.readInt();
        // The parceled color overwrites the field default, so a color set before parceling
        // survives.
        textColor =in.readInt();
    }

    /**
     * 禁言原因
     */
    public String forbiddenType;
    /**
     * ID
     */
    public int id;
    /**
     * 操作人ID
     */
    public String modifyAccountId;
    /**
     * 操作人姓名
     */
    public String modifyAccountName;
    /**
     * 是否选中状态
     */
    public int status;

    /**
     * 颜色
     */
    public int textColor =Color.parseColor("#97d893");

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<BannedTypeInfo> CREATOR = new Creator<BannedTypeInfo>() {
        @Override
        public BannedTypeInfo createFromParcel(Parcel in) {
            return new BannedTypeInfo(in);
        }

        @Override
        public BannedTypeInfo[] newArray(int size) {
            return new BannedTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor field for field.
        dest.writeString(forbiddenType);
        dest.writeInt(id);
        dest.writeString(modifyAccountId);
        dest.writeString(modifyAccountName);
        dest.writeInt(status);
        dest.writeInt(textColor);
    }
}
