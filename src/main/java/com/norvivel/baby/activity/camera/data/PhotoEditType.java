/*
 * Lists the photo edit kinds and lets each cross a Parcel as its ordinal. The declared order of
 * the constants is therefore part of the parcelled form, and reordering them changes what a stored
 * int means.
 */
package com.norvivel.baby.activity.camera.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 编辑类型枚举
 */
public enum PhotoEditType implements Parcelable
{
    /**
     * 旋转
     */
    ROTATE,

    /**
     * 裁剪
     */
    CROP,

    /**
     * 文字
     */
    TEXT,

    /**
     * 印章
     */
    MARK,

    /**
     * 边框
     */
    FRAME,

    /**
     * 什么都不是
     */
    NONE;

    /**
     * Maps an ordinal back to its constant. A value outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static PhotoEditType getStatus(int value)
    {
        return PhotoEditType.values()[value];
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

    public static final Parcelable.Creator<PhotoEditType> CREATOR = new Parcelable.Creator<PhotoEditType>()
    {
        @Override
        public PhotoEditType createFromParcel(Parcel parcel)
        {
            // Reads back the ordinal written by writeToParcel and indexes values() with it.
            return PhotoEditType.values()[parcel.readInt()];
        }

        @Override
        public PhotoEditType[] newArray(int size)
        {
            return new PhotoEditType[size];
        }
    };
}
