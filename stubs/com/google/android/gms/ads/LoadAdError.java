/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), whose API artifact no Maven registry
 * serves here. Plain stand-in: no ad is ever requested or filled.
 */
package com.google.android.gms.ads;

import androidx.annotation.Nullable;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, @Nullable AdError cause) {
        super(code, message, cause);
    }
}
