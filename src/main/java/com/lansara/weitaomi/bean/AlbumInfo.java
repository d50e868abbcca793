/*
 * Parcelable wrapper pairing a media type, defaulting to AppVariable.IMAGE, with an optional
 * AlbumFile from the album library. writeToParcel writes type and then albumFile. The Parcel
 * constructor reads them back in that same order, so both sides must change together if fields are
 * added.
 */
package com.lansara.weitaomi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lansara.weitaomi.app.AppVariable;

import com.yanzhenjie.album.AlbumFile;

public class AlbumInfo implements Parcelable {

    /**
     * 视频或图片
     */
    private int type = AppVariable.IMAGE;
    /**
     * 选填
     */
    private AlbumFile albumFile;

    /**
     * Leaves type at the image default and albumFile null.
     */
    public AlbumInfo() {

    }

    public AlbumInfo(Parcel in) {
        type = in.readInt();
        // Uses AlbumFile's class loader so the nested parcelable can be rebuilt; a null written on
        // the other side reads back as null.
        albumFile = in.readParcelable(AlbumFile.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AlbumInfo> CREATOR = new Creator<AlbumInfo>() {
        @Override
        public AlbumInfo createFromParcel(Parcel in) {
            return new AlbumInfo(in);
        }

        @Override
        public AlbumInfo[] newArray(int size) {
            return new AlbumInfo[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AlbumFile getAlbumFile() {
        return albumFile;
    }

    public void setAlbumFile(AlbumFile albumFile) {
        this.albumFile = albumFile;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so it returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // flags are passed through so the nested AlbumFile is written under the same rules.
        dest.writeParcelable(albumFile, flags);
    }


}
