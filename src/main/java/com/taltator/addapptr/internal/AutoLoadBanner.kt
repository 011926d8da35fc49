/*
 * Drives a banner placement that refills itself on a timer from a banner cache. Subclasses do the
 * showing and the success notice through presentAd and notifyListenerWithSuccessfulLoad. A
 * three-value loading state decides what happens: each assignment to loadingState runs a switch
 * method. Depending on the state, that method creates or reuses the cache, consumes a banner,
 * resumes or pauses the cache, and arms or destroys the reload timer. Each timer tick counts an ad
 * space, consumes the cached banner and re-arms itself while still autoreloading. Cache callbacks,
 * statistics and impressions are passed on to the listeners with this object as the placement.
 */
package com.taltator.addapptr.internal

import android.util.Log
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitImpression
import com.taltator.addapptr.AdDisplayListener
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.BannerCache
import com.taltator.addapptr.BannerCacheConfiguration
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerRequestDelegate
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.ImpressionListener
import com.taltator.addapptr.InfeedBannerPlacement
import com.taltator.addapptr.InfeedBannerPlacementListener
import com.taltator.addapptr.NoAdListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Timer

/**
 * Serves as delegate for its own cache, request and cache placement, so load, statistics and
 * impression callbacks arrive here and are then re-reported under this object.
 */
internal abstract class AutoLoadBanner(val placementName: String, val size: BannerSize) : Placement,
    BannerCacheInternalDelegate, BannerRequestDelegate, InfeedBannerPlacementListener,
    BannerRefreshConfigDelegate, ImpressionListener, AATKit.StatisticsListener {
    /**
     * IDLE means no timer and a paused cache. AUTORELOADING means a live timer.
     * AUTORELOADING_PAUSED means reloading is wanted but the timer is stopped until onResume.
     */
    private enum class LoadingState {
        IDLE, AUTORELOADING, AUTORELOADING_PAUSED
    }

    /**
     * Given to the cache as its retryInterval only when the cache is created.
     */
    private val bannerCacheRetryInterval = 4000
    internal var displayListener: AdDisplayListener? = null
    var impressionListener: ImpressionListener? = null

    var statisticsListener: AATKit.StatisticsListener? = null

    internal var noAdListener: NoAdListener? = null

    var contentTargetingUrl: String? = null

    var targetingInfo: Map<String, List<String>>? = null
    /**
     * Reload period in milliseconds; the logs divide it by 1000 to show seconds. startAutoReload
     * and configUpdatedWithRefreshTime clamp it to at least AUTORELOAD_INTERVAL_MIN.
     */
    private var autoReloadIntervals: Long = 30000
    /**
     * Set by the first load callback; after that, bannerAdFailedToLoad no longer reports no-ad.
     */
    private var didNotifyWithFirstLoad = false
    /**
     * True after a consume found the cache empty, so bannerAdLoaded shows the next ad at once
     * instead of waiting for the next tick.
     */
    private var isAwaitingAd = false
    private var isActivityResumed = false

    private val isPreparedForLoad: Boolean
        get() = isActivityResumed

    /**
     * The setter runs updateLoadingState on every assignment, even of the same value, so
     * reassigning IDLE pauses the cache again.
     */
    private var loadingState = LoadingState.IDLE
        set(value) {
            field = value
            updateLoadingState()
        }
    private var autoReloadTimer: Timer? = null
    private var bannerCache: BannerCache? = null

    /**
     * A missing cache counts as empty.
     */
    private fun cacheHasAd(): Boolean {
        return !(bannerCache?.getLoadedBanners().isNullOrEmpty())
    }

    /**
     * Shows the cached banner if there is one; otherwise it reports no-ad and marks the next
     * loaded banner to be shown immediately. It stops early with an error log if the cache has no
     * placement.
     */
    private fun consumeFromCache() {
        val bannerPlacement = bannerCache?.bannerPlacement as? Placement
        if (bannerPlacement == null) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.e(this, "Banner cache for placement $placementName has no placement")
            }
            return
        }

        // Counting is off here because the callers count the ad space themselves before consuming.
        val bannerView = bannerCache?.consume(needToCount = false, allowInUiThread = true)

        bannerView?.let {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(this, "Consumed banner ad for placement $placementName")
            }
            isAwaitingAd = false
            presentAd(it)
            notifyListenerWithSuccessfulLoad(bannerPlacement, it)
        } ?: run {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(this, "Trying to consume a banner for placement $placementName ad but the cache is empty")
            }
            notifyListenerWithFailedLoad()
            isAwaitingAd = true
        }
    }

    private fun notifyListenerWithFailedLoad() {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this, "Failed to load ad for placement $placementName")
        }
        noAdListener?.onNoAd(this)
    }

    internal abstract fun notifyListenerWithSuccessfulLoad(placement: Placement, adView: BannerPlacementLayout)
    internal abstract fun presentAd(bannerView: BannerPlacementLayout)

    /**
     * Destroys any previous timer first, so this object holds at most one. The tick counts an ad
     * space and consumes, then validateAutoReloadState either arms a new timer with the current
     * interval or drops to IDLE.
     */
    private fun prepareAutoReloadConsumeTimer(interval: Long) {
        autoReloadTimer?.destroy()
        autoReloadTimer = Timer(interval, {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(this, "Placement $placementName auto-reload time passed. Consume banner if available.")
            }
            bannerCache?.bannerPlacement?.countAdSpace()
            consumeFromCache()
            validateAutoReloadState()
        }, false, false)
        autoReloadTimer?.start()
    }

    /**
     * Creates the cache once and keeps it until destroy. targetingInfo and contentTargetingUrl are
     * copied into the request only here, so later changes to them reach a cache only after destroy
     * lets a new one be built.
     */
    private fun prepareBannerCache() {
        if (bannerCache != null) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(this, "Will reuse the current banner cache for placement $placementName")
            }
            return
        }

        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this, "Creating new banner cache for placement $placementName")
        }

        // MultipleSizes gets its own config handler; every other size uses the plain one.
        val bannerConfigsHandler: AutoLoadConfigsHandler = if (size == BannerSize.MultipleSizes) {
            AutoLoadMultiSizeConfigsHandler()
        } else {
            AutoLoadConfigsHandler()
        }

        val bannerCacheConfig = prepareBannerCacheConfiguration()
        val infeedPlacement = InfeedPlacementData(bannerConfigsHandler, size, true, false, this)
        bannerCache = BannerCache(bannerCacheConfig, infeedPlacement).apply {
            statisticsListener = this@AutoLoadBanner
        }

        bannerCache?.impressionListener = this
        bannerCache?.retryInterval = bannerCacheRetryInterval

        // Makes this object the listener of the cache's placement too, so that placement's events
        // are delivered here.
        bannerCache?.bannerPlacement?.listener = this
    }

    private fun prepareBannerCacheConfiguration(): BannerCacheConfiguration {
        val bannerCacheConfig = BannerCacheConfiguration(placementName, 1).apply {
            shouldCacheAdditionalAdAtStart = false
            delegate = this@AutoLoadBanner
            requestConfiguration = prepareBannerRequest()
        }
        return bannerCacheConfig
    }

    private fun prepareBannerRequest(): BannerRequest {
        val request = BannerRequest(this)
        request.targetingInformation = targetingInfo
        request.contentTargetingUrl = contentTargetingUrl
        request.bannerSizes = setOf(size)
        return request
    }

    /**
     * Resumes the cache only while the activity is resumed; otherwise it just logs and leaves the
     * cache as it is.
     */
    private fun resumeCache() {
        if (isActivityResumed) {
            bannerCache?.onResume()
        } else {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.d(this, "Will not resume cache for placement $placementName, activity is paused")
            }
        }
    }

    /**
     * Only the timer stops here; the cache is not paused.
     */
    private fun switchToAutoReloadPausedState() {
        autoReloadTimer?.destroy()
        autoReloadTimer = null
    }

    /**
     * Counts an ad space on entry, then shows a cached banner at once if there is one, or else
     * marks an ad as awaited. Either way the cache is resumed and the timer armed, since
     * loadingState is already AUTORELOADING when this runs.
     */
    private fun switchToAutoReloadState() {
        prepareBannerCache()
        bannerCache?.bannerPlacement?.countAdSpace()
        if (cacheHasAd()) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(this, "")
            }
            consumeFromCache()
            resumeCache()
        } else {
            isAwaitingAd = true
            resumeCache()
        }
        validateAutoReloadState()
    }

    /**
     * Stops the timer and pauses the cache but keeps it, so a later start reuses it.
     */
    private fun switchToIdleState() {
        autoReloadTimer?.destroy()
        autoReloadTimer = null
        bannerCache?.onPause()
    }

    private fun updateLoadingState() {
        when (loadingState) {
            LoadingState.IDLE -> {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.v(this, "Placement $placementName switching to idle state")
                }
                switchToIdleState()
            }
            LoadingState.AUTORELOADING -> {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.v(this, "Placement $placementName switching to autoreloading state")
                }
                switchToAutoReloadState()
            }
            LoadingState.AUTORELOADING_PAUSED -> {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.v(this, "Placement $placementName switching to pause autoreload state.")
                }
                switchToAutoReloadPausedState()
            }
        }
    }

    /**
     * Runs after a tick or a switch into autoreloading. It re-arms the timer while AUTORELOADING;
     * otherwise it forces IDLE, whose setter pauses the cache.
     */
    private fun validateAutoReloadState() {
        if (loadingState != LoadingState.AUTORELOADING) {
            loadingState = LoadingState.IDLE
            return
        }
        prepareAutoReloadConsumeTimer(autoReloadIntervals)
    }

    /**
     * Raises values below the 10000 ms floor and has no upper bound. For example, 5000 becomes
     * 10000, while 30000 stays 30000.
     */
    private fun validateRefreshInterval(interval: Long): Long {
        var refreshInterval = interval

        if (refreshInterval < AUTORELOAD_INTERVAL_MIN) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.w(this, "Set reload interval $interval is too low. Min allowed interval: 10s will be used instead.")
            }
            refreshInterval = AUTORELOAD_INTERVAL_MIN
        }
        return refreshInterval
    }

    /**
     * Reports no-ad only before any load has been reported. If the cache has no placement, it
     * returns without setting the flag, so a later failure can still report.
     */
    override fun bannerAdFailedToLoad() {
        if (!didNotifyWithFirstLoad) {
            val bannerPlacement = bannerCache?.bannerPlacement as? Placement
            if (bannerPlacement == null) {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.e(this, "Banner cache for $placementName has no placement")
                }
                return
            }
            didNotifyWithFirstLoad = true
            notifyListenerWithFailedLoad()
        }
    }

    /**
     * Shows the new banner only when an earlier consume found the cache empty; otherwise the
     * banner waits in the cache for the next tick.
     */
    override fun bannerAdLoaded() {
        didNotifyWithFirstLoad = true
        if (isAwaitingAd) {
            consumeFromCache()
        }
    }

    /**
     * The log uses integer division, so 15500 shows as 15. The new interval takes effect only when
     * the timer is next armed; a pending timer keeps its old one.
     */
    override fun configUpdatedWithRefreshTime(refreshTime: Long) {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this, "Got new refresh time: ${refreshTime / 1000} for banner placement $placementName")
        }
        autoReloadIntervals = validateRefreshInterval(refreshTime)
    }

    /**
     * These relays pass this object instead of the placement argument, so listeners see the
     * auto-load banner rather than the cache's inner placement.
     */
    override fun countedAdSpace(placement: Placement) {
        statisticsListener?.countedAdSpace(this)
    }

    override fun countedClick(placement: Placement, network: AdNetwork) {
        statisticsListener?.countedClick(this, network)
    }

    override fun countedDirectDealImpression(placement: Placement, network: AdNetwork) {
        statisticsListener?.countedDirectDealImpression(this, network)
    }

    override fun countedImpression(placement: Placement, network: AdNetwork) {
        statisticsListener?.countedImpression(this, network)
    }

    override fun countedMediationCycle(placement: Placement) {
        statisticsListener?.countedMediationCycle(this)
    }

    override fun countedNimpression(placement: Placement, network: AdNetwork) {
        statisticsListener?.countedNimpression(this, network)
    }

    override fun countedRequest(placement: Placement, network: AdNetwork) {
        statisticsListener?.countedRequest(this, network)
    }

    override fun countedResponse(placement: Placement, network: AdNetwork) {
        statisticsListener?.countedResponse(this, network)
    }

    override fun countedVimpression(placement: Placement, network: AdNetwork) {
        statisticsListener?.countedVimpression(this, network)
    }

    /**
     * Releases the timer and the cache without touching loadingState; a later switch into
     * AUTORELOADING builds a new cache.
     */
    fun destroy() {
        autoReloadTimer?.destroy()
        autoReloadTimer = null
        bannerCache?.destroy()
        bannerCache = null
    }

    override fun didCountImpression(placement: Placement, impression: AATKitImpression) {
        impressionListener?.didCountImpression(this, impression)
    }

    /**
     * Shows the first banner right away, whatever isAwaitingAd or the loading state holds.
     */
    override fun firstBannerLoaded() {
        didNotifyWithFirstLoad = true
        consumeFromCache()
    }

    /**
     * A running reload becomes AUTORELOADING_PAUSED so that onResume can restart it; any other
     * state becomes IDLE.
     */
    fun onPause() {
        isActivityResumed = false
        loadingState = if (loadingState == LoadingState.AUTORELOADING) {
            LoadingState.AUTORELOADING_PAUSED
        } else {
            LoadingState.IDLE
        }
    }

    override fun onPauseForAd(placement: Placement) {
        displayListener?.onPauseForAd(this);
    }

    /**
     * Only AUTORELOADING_PAUSED, set by onPause or by startAutoReload before a resume, turns back
     * into AUTORELOADING. Any other state is reassigned IDLE, which pauses the cache again.
     */
    fun onResume() {
        isActivityResumed = true
        if (loadingState != LoadingState.AUTORELOADING_PAUSED) {
            loadingState = LoadingState.IDLE
            return
        }
        loadingState = LoadingState.AUTORELOADING
    }

    override fun onResumeAfterAd(placement: Placement) {
        displayListener?.onResumeAfterAd(this);
    }

    /**
     * Targeting is allowed for every request and network.
     */
    override fun shouldUseTargeting(request: BannerRequest, network: AdNetwork?): Boolean {
        return true
    }

    /**
     * While the activity is not resumed, this only records the request as AUTORELOADING_PAUSED,
     * and onResume does the real start. A repeated call while AUTORELOADING is ignored with a
     * warning.
     */
    fun startAutoReload() {
        if (!isPreparedForLoad) {
            if (Logger.isLoggable(Log.INFO)) {
                Logger.i(this, "Activity is paused, autoreloading for placement $placementName will be started after onActivityResume call.")
            }
            loadingState = LoadingState.AUTORELOADING_PAUSED
            return
        }

        if (loadingState == LoadingState.AUTORELOADING) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.w(this, "Cannot start autoreloading for placement $placementName, it is already started")
            }
            return
        }

        // Clamped again on each start; the default of 30000 passes unchanged.
        autoReloadIntervals = validateRefreshInterval(autoReloadIntervals)
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this, "Will start autoreloading for placement $placementName with interval: ${autoReloadIntervals / 1000}")
        }
        loadingState = LoadingState.AUTORELOADING
    }

    /**
     * Always reassigns IDLE, so the timer is destroyed and the cache paused even if reloading was
     * not running.
     */
    fun stopAutoReload() {
        loadingState = LoadingState.IDLE
    }

    companion object {
        /**
         * Floor for the reload interval in milliseconds, matching the 10s named in the warning.
         */
        private const val AUTORELOAD_INTERVAL_MIN = 10000L
    }
}
