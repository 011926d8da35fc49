/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), whose API artifact no Maven registry
 * serves here. Plain stand-in: no ad is ever requested or filled.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {
        /**
         * The video options are dropped here; the SDK's builder keeps them.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
