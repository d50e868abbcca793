/*
 * Holds one day's two sign values and a timestamp plus a nested RankSelf, and makes both
 * Parcelable so they can be passed between Android components. The outer writeToParcel hands the
 * nested object to writeParcelable, and the Parcel constructor reads it back with RankSelf's class
 * loader, so the outer order and the nested order must each stay in step.
 */
package com.lansara.weitaomi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InfoSpecifyDay implements Parcelable {
	public double moningSign;
	public double geneSign;
	public long dateTimestamp;
	public RankSelf rankSelf;

	public InfoSpecifyDay() {
	}


	protected InfoSpecifyDay(Parcel in) {
		moningSign = in.readDouble();
		geneSign = in.readDouble();
		dateTimestamp = in.readLong();
		// writeParcelable also records the nested class, so this read finds RankSelf.CREATOR
		// through that class loader; a null rankSelf comes back as null.
		rankSelf = in.readParcelable(RankSelf.class.getClassLoader());
	}

	public static final Creator<InfoSpecifyDay> CREATOR = new Creator<InfoSpecifyDay>() {
		@Override
		public InfoSpecifyDay createFromParcel(Parcel in) {
			return new InfoSpecifyDay(in);
		}

		@Override
		public InfoSpecifyDay[] newArray(int size) {
			return new InfoSpecifyDay[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(moningSign);
		dest.writeDouble(geneSign);
		dest.writeLong(dateTimestamp);
		dest.writeParcelable(rankSelf, flags);
	}

	public static class RankSelf implements Parcelable {
		public double incomeScore;
		public List<Integer> title;

		public RankSelf() {
		}

		/**
		 * Reads back the single double that RankSelf's writeToParcel writes.
		 */
		protected RankSelf(Parcel in) {
			incomeScore = in.readDouble();
		}

		public static final Creator<RankSelf> CREATOR = new Creator<RankSelf>() {
			@Override
			public RankSelf createFromParcel(Parcel in) {
				return new RankSelf(in);
			}

			@Override
			public RankSelf[] newArray(int size) {
				return new RankSelf[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeDouble(incomeScore);
		}
	}
}
