/*
 * Records whether text editing was started from video or from photo editing, and parcels the
 * choice as its ordinal, so VIDEO travels as 0 and PHOTO as 1.
 */
package com.norvivel.baby.activity.camera.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文本编辑启动源类型
 */
public enum TextEditFromType implements Parcelable
{
    /**
     * 视频编辑
     */
    VIDEO,

    /**
     * 照片编辑
     */
    PHOTO;

    public static TextEditFromType getStatus(int value)
    {
        // Only 0 and 1 are valid; any other value throws ArrayIndexOutOfBoundsException.
        return TextEditFromType.values()[value];
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int param)
    {
        parcel.writeInt(ordinal());
    }

    public static final Parcelable.Creator<TextEditFromType> CREATOR = new Parcelable.Creator<TextEditFromType>()
    {
        @Override
        public TextEditFromType createFromParcel(Parcel parcel)
        {
            return TextEditFromType.values()[parcel.readInt()];
        }

        @Override
        public TextEditFromType[] newArray(int size)
        {
            return new TextEditFromType[size];
        }
    };
}
