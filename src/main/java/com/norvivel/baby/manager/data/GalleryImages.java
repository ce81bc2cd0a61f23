/*
 * Holds one gallery item's creation time, media type, image path and thumbnail path, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes the four fields as
 * boxed values in a fixed order, and CREATOR reads them back in that same order. A field that is
 * added, removed or moved therefore needs both sides changed together.
 */
package com.norvivel.baby.manager.data;

import android.os.Parcel;
import android.os.Parcelable;

import util.GridSpec;

public class GalleryImages implements Parcelable, GridSpec {

    public long createdTime;
    public int mediaType;
    public String imagePath;
    public String thumbnailPath;

    @SuppressWarnings("SameParameterValue")
    private static Long readLong(final Parcel source) {
        return (Long) source.readValue(GalleryImages.class.getClassLoader());
    }

    private static String readString(final Parcel source) {
        return (String) source.readValue(GalleryImages.class.getClassLoader());
    }

    private static Integer readInteger(final Parcel source) {
        return (Integer) source.readValue(GalleryImages.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        dest.writeValue(createdTime);
        dest.writeValue(mediaType);
        dest.writeValue(imagePath);
        dest.writeValue(thumbnailPath);
    }

    public static final Parcelable.Creator<GalleryImages> CREATOR = new Parcelable.Creator<GalleryImages>() {
        public GalleryImages createFromParcel(final Parcel source) {
            GalleryImages gImage = new GalleryImages();
            // The two numeric fields are written from primitives, so these reads never return null
            // and unboxing succeeds; only the two paths can come back null.
            gImage.createdTime = readLong(source);
            gImage.mediaType = readInteger(source);
            gImage.imagePath = readString(source);
            gImage.thumbnailPath = readString(source);
            return gImage;
        }
        public GalleryImages[] newArray(final int size) {
            return new GalleryImages[size];
        }
    };
}
