/*
 * Adapts the Vungle SDK to the RewardedVideoAd lifecycle. loadInternal hands the ad id to
 * VungleHelper.makeRequest, and on success loadVungleAd stores the placement and either reports a
 * load at once or asks Vungle to load it with a callback. showInternal plays the ad only when
 * Vungle reports it playable, and it forwards start, reward, click and error events only when they
 * name the stored placement. The notifiedAdLoaded flag limits load success to one notification.
 * The destroyed flag, set by unloadInternal, stops the helper's callbacks from reporting after
 * unload.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.VungleHelper
import com.vungle.warren.AdConfig
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

class VungleRewardedVideo : RewardedVideoAd() {

    /**
     * Checked only in the VungleHelper listener, not in the SDK callbacks.
     */
    private var destroyed = false
    private var placementId: String? = null
    private var notifiedAdLoaded = false

    private fun createLoadCallback(): LoadAdCallback {
        return object : LoadAdCallback {
            override fun onAdLoad(placementReferenceId: String) {
                // After a load has been reported, later load and error callbacks are dropped, so
                // the listener hears at most one success.
                if (!notifiedAdLoaded && placementReferenceId == placementId) {
                    notifiedAdLoaded = true
                    notifyListenerThatAdWasLoaded()
                }
            }

            override fun onError(placementReferenceId: String, e: VungleException) {
                if (!notifiedAdLoaded && placementReferenceId == placementId) {
                    notifyListenerThatAdFailedToLoad(e.localizedMessage)
                }
            }
        }
    }

    private fun createPlaybackListener(): PlayAdCallback {
        return object : PlayAdCallback {

            override fun onAdStart(placementReferenceId: String) {
                if (placementReferenceId == placementId) {
                    notifyListenerPauseForAd()
                    notifyListenerThatAdIsShown()
                }
            }

            /**
             * Both end callbacks are ignored; the reward comes only through onAdRewarded.
             */
            override fun onAdEnd(placementReferenceId: String, completed: Boolean, isCTAClicked: Boolean) {
                // NOP
            }

            override fun onAdRewarded(placementReferenceId: String) {
                if (placementReferenceId == placementId) {
                    notifyListenerThatUserEarnedIncentive(null)
                }
            }

            /**
             * The parameter here shadows the field but is unused.
             */
            override fun onAdEnd(placementId: String) {
                // NOP
            }

            override fun onAdClick(placementReferenceId: String) {
                if (placementReferenceId == placementId) {
                    notifyListenerThatAdWasClicked()
                }
            }

            override fun creativeId(creativeId: String) {
                // NOP
            }

            override fun onAdLeftApplication(placementId: String) {
                // NOP
            }

            override fun onAdViewed(placementId: String) {
                // NOP
            }

            /**
             * Playback errors go through the load-failure notification, with the message prefixed
             * by "Failed to play: ".
             */
            override fun onError(placementReferenceId: String, e: VungleException) {
                if (placementReferenceId == placementId) {
                    notifyListenerThatAdFailedToLoad("Failed to play: ${e.localizedMessage}")
                }
            }
        }
    }

    private fun loadVungleAd(placementId: String) {
        this.placementId = placementId
        // If Vungle can already play this placement, the load is reported synchronously and loadAd
        // is never called.
        if (Vungle.canPlayAd(placementId)) {
            notifiedAdLoaded = true
            notifyListenerThatAdWasLoaded()
        } else {
            Vungle.loadAd(placementId, null, createLoadCallback())
        }
    }

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // makeRequest's return value becomes loadInternal's result, and success or failure arrives
        // later through this listener.
        return VungleHelper.makeRequest(activity, adId, object: VungleHelper.LoadListener {
            override fun onFailed(reason: String) {
                if (!destroyed) {
                    notifyListenerThatAdFailedToLoad(reason)
                }
            }
            override fun onSucceeded(placementId: String?) {
                // A null placement id is reported as a load failure, and loadVungleAd is not
                // called.
                if (placementId == null) {
                    notifyListenerThatAdFailedToLoad("null received as placementId");
                } else if(!destroyed) {
                    loadVungleAd(placementId)
                }
            }
        })
    }

    override fun showInternal(): Boolean {
        val placementId = this.placementId
        // Returns false when no placement was stored or Vungle has nothing playable, so playAd is
        // never called in that case.
        return if (placementId != null && Vungle.canPlayAd(placementId)) {
            val adConfig = AdConfig()
            Vungle.playAd(placementId, adConfig, createPlaybackListener())
            true
        } else {
            false
        }
    }

    override fun unloadInternal() {
        // Only sets the flag: it makes no SDK call and leaves placementId and notifiedAdLoaded
        // unchanged.
        destroyed = true
    }

}
