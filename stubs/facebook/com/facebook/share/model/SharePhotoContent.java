// Stand-in for the Facebook SDK (sign-in and sharing service; cannot be had here): see README.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {

    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        super(builder);
        photos = new ArrayList<SharePhoto>(builder.photos);
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static final class Builder extends ShareContent.Builder {
        private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

        public Builder addPhoto(SharePhoto photo) {
            // A null is kept in the list here, while the SDK's addPhoto skips a null.
            photos.add(photo);
            return this;
        }

        @Override
        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
