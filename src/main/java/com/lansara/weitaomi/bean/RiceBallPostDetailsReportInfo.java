/*
 * Parcelable pair of a text string and an int text colour, sent as the int first and then the
 * string.
 */
package com.lansara.weitaomi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RiceBallPostDetailsReportInfo implements Parcelable{

    public int textColor;
    public String text;

    public RiceBallPostDetailsReportInfo() {
    }

    /**
     * Must read in the same order writeToParcel writes, int then string. Swapping either side
     * misreads both values.
     */
    protected RiceBallPostDetailsReportInfo(Parcel in) {
        textColor = in.readInt();
        text = in.readString();
    }

    /**
     * Framework entry point that rebuilds instances through the Parcel constructor.
     */
    public static final Creator<RiceBallPostDetailsReportInfo> CREATOR = new Creator<RiceBallPostDetailsReportInfo>() {
        @Override
        public RiceBallPostDetailsReportInfo createFromParcel(Parcel in) {
            return new RiceBallPostDetailsReportInfo(in);
        }

        @Override
        public RiceBallPostDetailsReportInfo[] newArray(int size) {
            return new RiceBallPostDetailsReportInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(textColor);
        dest.writeString(text);
    }
}
