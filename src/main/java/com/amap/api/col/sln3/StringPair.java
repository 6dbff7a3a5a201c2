/*
 * Holds two strings and carries them across Android parcels. writeToParcel writes first and then
 * second, and the Parcel constructor reads them back in that same order, so both sides must keep
 * the order.
 */
package com.amap.api.col.sln3;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPair implements Parcelable {
	private String first;
	private String second;

	public StringPair() {
	}

	public final void setFirst(String first) {
		this.first = first;
	}

	public final void setSecond(String second) {
		this.second = second;
	}

	public final int describeContents() {
		return 0;
	}

	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(first);
		dest.writeString(second);
	}

	public static final Parcelable.Creator<StringPair> CREATOR = new Parcelable.Creator() {
		public final StringPair createFromParcel(Parcel source) {
			return new StringPair(source);
		}
		public final StringPair[] newArray(int size) {
			return null;
		}
	};

	/**
	 * Reads in the order writeToParcel wrote, so swapping the two reads would swap the values.
	 */
	public StringPair(Parcel in) {
		this.first = in.readString();
		this.second = in.readString();
	}

}
