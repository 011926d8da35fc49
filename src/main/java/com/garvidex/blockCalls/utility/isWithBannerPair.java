/*
 * Immutable value holding two banner flags, with value-based equality and hashing so equal flag
 * pairs compare and hash alike.
 */
package com.garvidex.blockCalls.utility;

import androidx.annotation.NonNull;

public class isWithBannerPair {
    public final boolean isWithBanner;
    public final boolean isLargeBanner;

    public isWithBannerPair(boolean isWithBanner, boolean isLargeBanner) {
        this.isWithBanner = isWithBanner;
        this.isLargeBanner = isLargeBanner;
    }

    /**
     * Factory method
     */
    @NonNull
    public static isWithBannerPair create(boolean isWithBanner, boolean isLargeBanner) {
        return new isWithBannerPair(isWithBanner, isLargeBanner);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals
        // this class.
        if (o == null || getClass() != o.getClass()) return false;

        final isWithBannerPair that = (isWithBannerPair) o;

        if (this.isWithBanner != that.isWithBanner)
            return false;
        return this.isLargeBanner == that.isLargeBanner;
    }

    @Override
    public int hashCode() {
        // Hash is 31·withBanner + largeBanner: (true,false) gives 31, (false,true) gives 1, and
        // (true,true) gives 32.
        int result = (isWithBanner ? 1 : 0);
        result = 31 * result + (isLargeBanner ? 1 : 0);
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        // For example, (true,false) prints "WithBannerPair{true false}".
        return "WithBannerPair{" + isWithBanner + " " + isLargeBanner + "}";
    }
}
