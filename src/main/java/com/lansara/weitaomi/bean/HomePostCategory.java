/*
 * Carries one topic category of the home post feed and lets it cross Android component boundaries
 * as a Parcelable. writeToParcel and the Parcel constructor handle the same ten fields in the same
 * order, and CREATOR ties the two together when the platform rebuilds an instance.
 */
package com.lansara.weitaomi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePostCategory implements Parcelable {


	/**
	 * topicCateName : 米粒圈
	 * cateRank : 2
	 * cateStatus : 1
	 * createAccountId : 12
	 * lastModifyId : 14
	 * lastModifyTime : 1380685441803
	 * createTime : 1380685441803
	 * id : 1
	 */

	public String topicCateName;
	public int cateRank;
	public int cateStatus;
	public long createAccountId;
	public long lastModifyId;
	public long lastModifyTime;
	public long createTime;
	public String createAccountName;
	public String lastModifyName;
	public long id;

	/**
	 * Leaves every field at its Java default, which is null for the strings and zero for the
	 * numbers.
	 */
	public HomePostCategory() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
	 * method without the other shifts every later value.
	 */
	protected HomePostCategory(Parcel in) {
		topicCateName = in.readString();
		cateRank = in.readInt();
		cateStatus = in.readInt();
		createAccountId = in.readLong();
		lastModifyId = in.readLong();
		lastModifyTime = in.readLong();
		createTime = in.readLong();
		createAccountName = in.readString();
		lastModifyName = in.readString();
		id = in.readLong();
	}

	public static final Creator<HomePostCategory> CREATOR = new Creator<HomePostCategory>() {
		@Override
		public HomePostCategory createFromParcel(Parcel in) {
			return new HomePostCategory(in);
		}

		@Override
		public HomePostCategory[] newArray(int size) {
			return new HomePostCategory[size];
		}
	};

	@Override
	public int describeContents() {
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
		dest.writeString(createAccountName);
		dest.writeString(lastModifyName);
		dest.writeLong(id);
	}
}
