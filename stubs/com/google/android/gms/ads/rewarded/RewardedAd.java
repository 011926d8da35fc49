/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), whose API artifact no Maven registry
 * serves here. Plain stand-in: no ad is ever requested or filled.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.FullScreenContentCallback;

/** Abstract as in the SDK; the stand-in never makes one, since no ad is filled. */
public abstract class RewardedAd {

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
