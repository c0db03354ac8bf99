// Stand-in for the Facebook SDK (sign-in and sharing service; cannot be had here): see README.
package com.facebook.share.model;

import android.net.Uri;

public final class SharePhoto extends ShareMedia {

    private final Uri imageUrl;

    private SharePhoto(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public static final class Builder {
        private Uri imageUrl;

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * Only the image URL is kept here, while the SDK's photo also takes a bitmap.
         */
        public SharePhoto build() {
            return new SharePhoto(imageUrl);
        }
    }
}
