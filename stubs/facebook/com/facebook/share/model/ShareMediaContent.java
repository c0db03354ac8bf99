// Stand-in for the Facebook SDK (sign-in and sharing service; cannot be had here): see README.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class ShareMediaContent extends ShareContent {

    private final List<ShareMedia> media;

    private ShareMediaContent(Builder builder) {
        super(builder);
        media = new ArrayList<ShareMedia>(builder.media);
    }

    public List<ShareMedia> getMedia() {
        return media;
    }

    public static final class Builder extends ShareContent.Builder {
        private final List<ShareMedia> media = new ArrayList<ShareMedia>();

        public Builder addMedium(ShareMedia medium) {
            // A null is kept in the list here, while the SDK's addMedium skips a null.
            media.add(medium);
            return this;
        }

        @Override
        public ShareMediaContent build() {
            return new ShareMediaContent(this);
        }
    }
}
