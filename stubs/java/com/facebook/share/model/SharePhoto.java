// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {

    private final String caption;
    private final Bitmap bitmap;

    private SharePhoto(Builder builder) {
        this.caption = builder.caption;
        this.bitmap = builder.bitmap;
    }

    public String getCaption() {
        return caption;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static final class Builder {
        private String caption;
        private Bitmap bitmap;

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
