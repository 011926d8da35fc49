/*
 * Adapts the Unity Ads SDK to the RewardedVideoAd lifecycle. loadInternal resolves a placement id
 * through UnityHelper, registers it as in use, and asks UnityAds to load it with a listener that
 * reports success or failure. showInternal displays that placement with a fresh show listener,
 * which forwards start, click and completion events only when the callback names this instance's
 * placement. The waitingForRewardCallback flag is set when a show starts and cleared when it
 * completes, and shouldClearInteractionListener reads it. unloadInternal releases the in-use
 * registration only if loadInternal recorded one.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.os.Handler
import androidx.annotation.RestrictTo
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.UnityHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/**
 * Rewarded video implementation of Unity SDK.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class UnityRewardedVideo : RewardedVideoAd() {

    private var placementId: String? = null
    /**
     * True only when UnityHelper's registration result said so; unloadInternal reads it to decide
     * whether to release the placement.
     */
    private var usedPlacementId = false
    private var waitingForRewardCallback = false

    private fun createIUnityAdsLoadListener(): IUnityAdsLoadListener {
        return object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                notifyListenerThatAdWasLoaded()
            }

            override
            fun onUnityAdsFailedToLoad(
                placementId: String?,
                error: UnityAds.UnityAdsLoadError?,
                message: String?,
            ) {
                // The error and message are joined as "error, message", and a null in either shows
                // up as the text null.
                notifyListenerThatAdFailedToLoad("$error, $message")
            }
        }
    }

    private fun createIUnityAdsShowListener(): IUnityAdsShowListener {
        return object : IUnityAdsShowListener {
            override fun onUnityAdsShowStart(placementName: String) {
                // Callbacks that name a different placement are ignored, here and in the other
                // show callbacks.
                if (this@UnityRewardedVideo.placementId == placementName) {
                    notifyListenerPauseForAd()
                    notifyListenerThatAdIsShown()
                    waitingForRewardCallback = true
                }
            }

            override fun onUnityAdsShowClick(placementName: String) {
                if (this@UnityRewardedVideo.placementId == placementName) {
                    notifyListenerThatAdWasClicked()
                }
            }

            /**
             * A show failure sends nothing to the listener and leaves waitingForRewardCallback
             * unchanged.
             */
            override fun onUnityAdsShowFailure(
                placementName: String,
                unityAdsShowError: UnityAds.UnityAdsShowError,
                s1: String,
            ) {
                // NOP
            }

            override fun onUnityAdsShowComplete(
                placementName: String,
                state: UnityAds.UnityAdsShowCompletionState,
            ) {
                if (this@UnityRewardedVideo.placementId == placementName) {
                    // Only the COMPLETED state grants the incentive; any other completion state
                    // still ends the wait below but gives no reward.
                    if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        notifyListenerThatUserEarnedIncentive(null)
                    }
                    // Clearing the flag before the posted removal makes
                    // shouldClearInteractionListener return true again.
                    waitingForRewardCallback = false
                    // Ad finished, remove the interaction listener
                    handler.post { setInteractionListener(null) }
                }
            }
        }
    }

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        val placementIdResult = UnityHelper.initAndExtractPlacementId(
            adId = adId,
            activity = activity
        )
        // An Error result reports the failure and returns before anything is registered or loaded.
        when (placementIdResult) {
            is ActionResult.Success -> {
                placementId = placementIdResult.value
            }
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(placementIdResult.message)
                return false
            }
        }
        // placementId can be null here only if the Success value was null, and that case falls to
        // the run branch below.
        placementId?.let { placementId ->
            val usedPlacementIdResult = UnityHelper.addPlacementIdInUse(placementId = placementId)
            when (usedPlacementIdResult) {
                is ActionResult.Success -> usedPlacementId = usedPlacementIdResult.value
                is ActionResult.Error -> {
                    notifyListenerThatAdFailedToLoad(usedPlacementIdResult.message)
                    return false
                }
            }
            // Loading starts only after registration succeeds; loadInternal returns true at once
            // and the outcome arrives later through the load listener.
            UnityAds.load(placementId, createIUnityAdsLoadListener())
        } ?: run {
            notifyListenerThatAdFailedToLoad("Unity Ads default placement is not initialized")
            return false
        }
        return true
    }

    /**
     * Returns false between a show's start and its completion, and true otherwise.
     */
    override fun shouldClearInteractionListener(): Boolean = !waitingForRewardCallback

    override fun showInternal(): Boolean {
        UnityAds.show(activity, placementId, createIUnityAdsShowListener())
        return true
    }

    public override fun unloadInternal() {
        if (usedPlacementId) {
            // The !! relies on usedPlacementId being set only inside the let block, where
            // placementId is already non-null.
            UnityHelper.removePlacementIdInUse(placementId = placementId!!)
            usedPlacementId = false
        }
    }
}
