// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharePhotoContent extends ShareContent {

    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        this.photos = Collections.unmodifiableList(new ArrayList<>(builder.photos));
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder setPhotos(List<SharePhoto> photos) {
            this.photos.clear();
            if (photos != null) {
                this.photos.addAll(photos);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
