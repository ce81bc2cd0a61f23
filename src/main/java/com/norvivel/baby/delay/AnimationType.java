/*
 * Two-value enum that crosses Parcel boundaries as its ordinal int and is rebuilt by index, both
 * in getStatus and in CREATOR.
 */
package com.norvivel.baby.delay;

import android.os.Parcel;
import android.os.Parcelable;

public enum AnimationType implements Parcelable{
	
	SERVER_EVENT,
	RANDOM;
	
	/**
	 * An index outside 0..1 throws ArrayIndexOutOfBoundsException.
	 */
	public static AnimationType getStatus(int i){
		return AnimationType.values()[i];
	}
	
	public static final Creator<AnimationType> CREATOR = new Creator<AnimationType>() {
		
		@Override
		public AnimationType createFromParcel(Parcel source) {
			return AnimationType.values()[source.readInt()];
		}

		@Override
		public AnimationType[] newArray(int size) {
			return new AnimationType[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the ordinal, so RANDOM writes 1; reordering the constants changes how written
		// values decode.
		dest.writeInt(ordinal());		
	}

}
