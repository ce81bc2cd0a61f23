// A plain stand-in for the outside SquareCamera library (a square camera screen over android.hardware.Camera), written from its callers.
package com.desmond.squarecamera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sizes and orientations of one camera screen, kept across a restart and handed to the photo
 * screen. The names are those the callers use: c portrait, d display orientation, e layout
 * orientation, f cover height, g cover width, h preview height, i preview width.
 */
public class ImageParameters implements Parcelable {

    public boolean c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public int i;

    public ImageParameters() {
    }

    private ImageParameters(Parcel in) {
        c = in.readByte() != 0;
        d = in.readInt();
        e = in.readInt();
        f = in.readInt();
        g = in.readInt();
        h = in.readInt();
        i = in.readInt();
    }

    /**
     * The size of each cover that makes the preview square: half the difference of its sides.
     */
    public int a() {
        return Math.abs(h - i) / 2;
    }

    /**
     * A copy, to hand to another screen.
     */
    public ImageParameters b() {
        ImageParameters copy = new ImageParameters();
        copy.c = c;
        copy.d = d;
        copy.e = e;
        copy.f = f;
        copy.g = g;
        copy.h = h;
        copy.i = i;
        return copy;
    }

    public boolean c() {
        return c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (c ? 1 : 0));
        dest.writeInt(d);
        dest.writeInt(e);
        dest.writeInt(f);
        dest.writeInt(g);
        dest.writeInt(h);
        dest.writeInt(i);
    }

    public static final Creator<ImageParameters> CREATOR = new Creator<ImageParameters>() {
        @Override
        public ImageParameters createFromParcel(Parcel in) {
            return new ImageParameters(in);
        }

        @Override
        public ImageParameters[] newArray(int size) {
            return new ImageParameters[size];
        }
    };
}
