// Stand-in for the Facebook SDK (sign-in and sharing service; cannot be had here): see README.
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {

    private final ShareVideo video;

    private ShareVideoContent(Builder builder) {
        super(builder);
        video = builder.video;
    }

    public ShareVideo getVideo() {
        return video;
    }

    public static final class Builder extends ShareContent.Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        @Override
        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
