// Stand-in for the Google Mobile Ads SDK (an ad service that cannot be had here): see README.
package com.google.android.gms.ads.preload;

public final class PreloadConfiguration {

    /** getBufferSize() when the builder was given none. */
    public static final int UNSET = 0;

    private final String adUnitId;
    private final int bufferSize;

    private PreloadConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        bufferSize = builder.bufferSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public static final class Builder {

        private final String adUnitId;
        private int bufferSize = UNSET;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public PreloadConfiguration build() {
            return new PreloadConfiguration(this);
        }
    }
}
