// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook.share.model;

/**
 * Unlike the SDK class, this stub is not Parcelable, and its Builder has no preview photo and no
 * content URL.
 */
public final class ShareVideoContent extends ShareContent {

    private final ShareVideo video;
    private final String contentTitle;
    private final String contentDescription;

    private ShareVideoContent(Builder builder) {
        this.video = builder.video;
        this.contentTitle = builder.contentTitle;
        this.contentDescription = builder.contentDescription;
    }

    public ShareVideo getVideo() {
        return video;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public static final class Builder {
        private ShareVideo video;
        private String contentTitle;
        private String contentDescription;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
