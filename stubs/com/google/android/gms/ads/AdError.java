/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), whose API artifact no Maven registry
 * serves here. Plain stand-in: no ad is ever requested or filled.
 */
package com.google.android.gms.ads;

import androidx.annotation.Nullable;

public class AdError {

    private final int code;
    private final String message;
    @Nullable
    private final AdError cause;

    /**
     * No domain here; the SDK's constructors also take a domain string.
     */
    public AdError(int code, String message, @Nullable AdError cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Nullable
    public AdError getCause() {
        return cause;
    }
}
