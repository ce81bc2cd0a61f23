/*
 * Defines the four cover styles. They are written to a Parcel as their ordinal, so getStatus and
 * CREATOR both turn a stored int back into a constant by its position.
 */
package com.norvivel.baby.activity.camera.video.data;

import android.os.Parcel;
import android.os.Parcelable;

public enum CoverType implements Parcelable {
    Cover,
    CoverWithTitle,
    FirstImage,
    FirstImageWithTitle,
    ;

    public static CoverType getStatus(int status) {

        // The index is the ordinal: 0 gives Cover and 3 gives FirstImageWithTitle. Any value
        // outside 0..3 throws ArrayIndexOutOfBoundsException.
        return CoverType.values()[status];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Creator<CoverType> CREATOR = new Creator<CoverType>() {
        @Override
        public CoverType createFromParcel(Parcel source) {
            return CoverType.values()[source.readInt()];
        }

        @Override
        public CoverType[] newArray(int size) {
            return new CoverType[size];
        }
    };
}
