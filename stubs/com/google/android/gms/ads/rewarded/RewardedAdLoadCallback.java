/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), whose API artifact no Maven registry
 * serves here. Plain stand-in: no ad is ever requested or filled.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
