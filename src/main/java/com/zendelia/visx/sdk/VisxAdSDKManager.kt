/*
 * Coordinates one ad placement. requestAd obtains a user identifier (advertising ID, App Set ID,
 * or a name-based UUID derived from a saved user id). loadConfig applies remote-config values and
 * builds a fresh JavaScript bridge and VisxAdView, scheduleServerRequest posts a
 * ServerRequestTask, and sendAdRequest turns targeting, config and extra parameters into a GET
 * request. setupAdView injects the OM SDK script into the creative HTML, loads it and wires the
 * close region and label. The setViewValues overloads and showUnderstitial move or resize the ad
 * view according to the effect string. stop releases observers, handlers, sessions and views, and
 * most steps share state through mutable fields.
 */
package com.zendelia.visx.sdk

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.ContentObserver
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.iab.omid.library.yoc.adsession.AdSession
import com.iab.omid.library.yoc.utils.b_2
import com.visx.sdk.HtmlScriptInjector
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainerCallbackImpl
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView
import com.zendelia.visx.sdk.adview.effect.ManualUnderstitialHandler
import com.zendelia.visx.sdk.adview.effect.ManualUnderstitialHandlerCrossPlatform
import com.zendelia.visx.sdk.adview.effect.UnderstitialHandler
import com.zendelia.visx.sdk.adview.modal.VisxInterstitialActivity
import com.zendelia.visx.sdk.adview.tracker.ActionTracker
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl
import com.zendelia.visx.sdk.adview.webview.CustomWebChromeClient
import com.zendelia.visx.sdk.adview.webview.CustomWebViewClient
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.connection.BaseNetworkManager
import com.zendelia.visx.sdk.connection.HttpConnection
import com.zendelia.visx.sdk.connection.ServerRequestTask
import com.zendelia.visx.sdk.header_bidding.HeaderBiddingHandler
import com.zendelia.visx.sdk.javascriptbridge.JavaScriptBridge
import com.zendelia.visx.sdk.javascriptbridge.VisxBridgeHandler
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.logger.VisxRemoteLogger
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion
import com.zendelia.visx.sdk.mraid.close.CloseHandler
import com.zendelia.visx.sdk.mraid.orientation.OrientationPropertyHandler
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler
import com.zendelia.visx.sdk.util.ExpirationTimeoutUtil
import com.zendelia.visx.sdk.util.LocationHelper
import com.zendelia.visx.sdk.util.UUIDType5
import com.zendelia.visx.sdk.util.Util
import com.zendelia.visx.sdk.util.display.DisplayUtil
import com.zendelia.visx.sdk.util.display.SizeManager
import com.zendelia.visx.sdk.util.id.AdvertisingIDTask
import com.zendelia.visx.sdk.util.id.AppSetIDTask
import com.zendelia.visx.sdk.util.media.AudioFocusHandler
import com.zendelia.visx.sdk.util.media.MediaVolumeHelper
import com.zendelia.visx.sdk.util.targeting.VISXAdTargeting

import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Objects
import java.util.UUID

/**
 * One instance holds the view, bridge, config and tracking state for a single ad unit, while the
 * companion maps are shared by every instance in the process.
 */
class VisxAdSDKManager : VisxAdManager() {
    /**
     * postToUiThread, sendAdRequest and showModalInterstitial cast this to Activity, and many
     * methods dereference it with !!, so most work needs an Activity context.
     */
    var context: Context? = null

    /**
     * onAdRequestFailed, notifyAdClosed and setupAdView read this, so it must be assigned before
     * any of them runs, or they throw UninitializedPropertyAccessException.
     */
    lateinit var actionTracker: ActionTracker
    var appDomain = ""
    var adUnitId = ""
    var creativeHtml: String? = null
    /**
     * sendAdRequest skips pairs with an empty key or value, URL-encodes the keys and adds them
     * last, so an extra with the same name replaces a targeting value, auid or app_domain.
     */
    var extraParams = HashMap<String, String>()

    var anchorView: View? = null
    /**
     * Passed to UnderstitialHandler each time an understitial effect is applied.
     */
    val anchorLocation = IntArray(2)

    /**
     * Volatile because it may be read from threads other than the one that sets it;
     * scheduleServerRequest sets it back to 1 after posting a new task.
     */
    @Volatile
    var loadState = 1
    var advertiserId = ""
    var fallbackId = ""
    var firstPartyId = ""
    var advertisingLabel = ""

    /**
     * Sent to VisxInterstitialActivity as the color_key extra.
     */
    var modalColor = -1
    /**
     * loadConfig destroys and replaces this bridge, and clearViews destroys it, so code holding an
     * old reference may be talking to a destroyed bridge.
     */
    var jsBridge = JavaScriptBridge(this)
    var adView: VisxAdView? = null
    var mraidState = MraidProperties.State.LOADING
    var adSize = Size(0, 0)
    var closeRegion: CloseEventRegion? = null

    /**
     * Both values are in dp. loadConfig recomputes adWidth from the anchor's visible area, but
     * adHeight must already be set, because loadConfig dereferences it with !!.
     */
    var adWidth: Int? = null
    var adHeight: Int? = null

    var expandProperties: MraidProperties.ExpandProperties? = null

    /**
     * Runs on the main looper and carries the ServerRequestTask posts; stop clears its whole
     * queue.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    @Volatile
    var serverRequestTask: Runnable? = null

    /**
     * Created lazily in loadConfig and emptied there on later runs; stop drops it, so the next
     * loadConfig creates a new one.
     */
    var refreshHandler: Handler? = null
    var adViewContainer: VisxAdViewContainer? = null
    var containerWrapperView: VisxContainerWrapperView? = null

    var adPosition = EnhancedMraidProperties.AdPosition.TOP

    var orientationHandler: OrientationPropertyHandler? = null
    val internalActionTracker = InternalActionTrackerImpl(this)

    /**
     * Rebuilt from the "logging" parameters each time loadConfig gets past saveConfig.
     */
    var remoteLogger: VisxRemoteLogger? = null

    /**
     * Set by setAdLabel. While true, setupAdView does not show the remote advertisingLabel.
     */
    var labelOverridden = false
    var adLabelEnabled = false

    var isSetUp = false
    var backfillingHandler: BackfillingMediationHandler? = null
    var volumeObserver: ContentObserver? = null

    var audioFocusHandler: AudioFocusHandler? = null

    /**
     * Once set by stop, setupAdView no longer creates a close region.
     */
    var isStopped = false
    var understitialEnabled = false
    /**
     * Holds "standard" or "mini", depending on which understitial setter ran last.
     */
    var understitial = ""

    var crossPlatformUnderstitialHandler: ManualUnderstitialHandlerCrossPlatform? = null
    var manualUnderstitialHandler: ManualUnderstitialHandler? = null

    /**
     * These maps are process-wide and keyed by ad unit id. showModalInterstitial stores the
     * container in modalContainers before it starts the interstitial activity.
     */
    companion object {
        val modalContainers: HashMap<String, VisxAdViewContainer?> = HashMap()
        val pendingContainers: HashMap<String, VisxAdViewContainer> = HashMap()
        val contexts: HashMap<String, Context> = HashMap()
    }

    /**
     * scheduleServerRequest returns at once until this is true.
     */
    var isReady = false
    var isInterstitial = false
    var adRequestPending = false

    var omSession: AdSession? = null

    var doNotTrack = false
    /**
     * Created in loadConfig. getPrice, getCurrency and renderAd dereference it with !!, so they
     * need loadConfig to have run.
     */
    var headerBiddingHandler: HeaderBiddingHandler? = null

    var limitAdTracking = false
    /**
     * While true, requestAd only logs and returns.
     */
    var adIdRequested = false

    var viewWidth = 0
    var viewHeight = 0

    /**
     * Stores the anchor and applies the STANDARD understitial type. understitialEnabled and
     * anchorLocation are passed through to UnderstitialHandler, which does the layout work.
     */
    override fun setUnderstitial(anchorView: View?) {
        this.anchorView = anchorView
        understitial = "standard"
        UnderstitialHandler.setUnderstitialEffect(
            UnderstitialHandler.UnderstitialType.STANDARD,
            understitialEnabled,
            this,
            anchorLocation,
        )
    }

    /**
     * Same anchor bookkeeping as setUnderstitial, with the MINI type.
     */
    override fun setUnderstitialMini(anchorView: View?) {
        this.anchorView = anchorView
        understitial = "mini"
        UnderstitialHandler.setUnderstitialEffect(
            UnderstitialHandler.UnderstitialType.MINI,
            understitialEnabled,
            this,
            anchorLocation,
        )
    }

    /**
     * Reads the exposure percentage from the ad view and, only for the two understitial effects,
     * shifts adView vertically inside its container. Other effects, or a null adView, leave
     * everything unchanged. The logic matches the five-argument overload except for where
     * exposureChange comes from, and exposureChange must be non-null here because of the !!.
     */
    override fun setViewValues(y: Double) {
        val webview = adView
        if (webview != null) {
            val exposureChange = webview.exposureChange!!
            if (effect == "understitial" || effect == "understitial-mini") {
                if (crossPlatformUnderstitialHandler == null) {
                    crossPlatformUnderstitialHandler =
                        ManualUnderstitialHandlerCrossPlatform()
                }
                if (crossPlatformUnderstitialHandler != null) {
                    val offset: Int
                    val visibleHeight: Int
                    val container = adViewContainer
                    if (container != null && adView != null) {
                        val containerVisibilityRect = Rect()
                        container.getLocalVisibleRect(containerVisibilityRect)
                        val visibleRect = DisplayUtil.getGlobalVisibleRect(adViewContainer)

                        // offset is the container's locally visible bottom edge plus 2 px.
                        // visibleHeight is the bottom of its global visible rect, and it is
                        // compared below with the container's y position in the window.
                        offset = containerVisibilityRect.bottom + 2
                        visibleHeight = visibleRect.bottom

                        val adViewLocation = IntArray(2)
                        adViewContainer?.getLocationInWindow(adViewLocation)

                        val visibleTop = adViewLocation[1]

                        // Nothing moves while nothing is exposed. A y of zero or less offsets the
                        // view by -y times density, for example y = -40 at density 2 gives
                        // adView.y = 80. Full exposure resets y to 0. Otherwise, while the
                        // container's window top is within the visible bottom, the view is raised
                        // by its height minus offset: a height of 600 with a visible local bottom
                        // of 250 gives offset 252 and adView.y = -348.
                        if (exposureChange > 0.0) {
                            if (y <= 0.0) {
                                adView?.y = -y.toFloat() * DisplayUtil.getDensity(context!!)
                            } else if (exposureChange == 100.0) {
                                adView?.y = 0f
                            } else if (visibleTop <= visibleHeight) {
                                adView?.let { it.y = -(it.height - offset).toFloat() }
                            }
                        }
                    } else {
                        VISXLog.log(
                            LogType.REMOTE_LOGGING,
                            "ManualUnderstitialHandlerCrossPlatform",
                            "UnderstitialEffectFailed : VisxAdViewContainer and/or VisxAdView is null",
                            VisxLogLevel.NOTICE,
                            "updateView",
                            this,
                        )
                    }
                }
            }
        }
    }

    /**
     * Same positioning as the single-argument overload, but the exposure percentage comes from the
     * caller. x, anchorViewHeight and anchorViewWidth are not read. If the container or the ad
     * view is missing, the method logs remotely and moves nothing.
     */
    override fun setViewValues(
        exposureChange: Double,
        y: Double,
        x: Double,
        anchorViewHeight: Double,
        anchorViewWidth: Double,
    ) {
        if (effect == "understitial" || effect == "understitial-mini") {
            if (crossPlatformUnderstitialHandler == null) {
                crossPlatformUnderstitialHandler =
                    ManualUnderstitialHandlerCrossPlatform()
            }
            if (crossPlatformUnderstitialHandler != null) {
                val offset: Int
                val visibleHeight: Int
                val container = adViewContainer
                if (container != null && adView != null) {
                    val containerVisibilityRect = Rect()
                    container.getLocalVisibleRect(containerVisibilityRect)
                    val visibleRect = DisplayUtil.getGlobalVisibleRect(adViewContainer)

                    offset = containerVisibilityRect.bottom + 2
                    visibleHeight = visibleRect.bottom

                    val adViewLocation = IntArray(2)
                    adViewContainer?.getLocationInWindow(adViewLocation)

                    val visibleTop = adViewLocation[1]

                    // Same three cases as above: offset by -y times density, reset at exactly 100
                    // percent, or raise by height minus offset.
                    if (exposureChange > 0.0) {
                        if (y <= 0.0) {
                            adView?.y = -y.toFloat() * DisplayUtil.getDensity(context!!)
                        } else if (exposureChange == 100.0) {
                            adView?.y = 0f
                        } else if (visibleTop <= visibleHeight) {
                            adView?.let { it.y = -(it.height - offset).toFloat() }
                        }
                    }
                } else {
                    VISXLog.log(
                        LogType.REMOTE_LOGGING,
                        "ManualUnderstitialHandlerCrossPlatform",
                        "UnderstitialEffectFailed : VisxAdViewContainer and/or VisxAdView is null",
                        VisxLogLevel.NOTICE,
                        "updateView",
                        this,
                    )
                }
            }
        }
    }

    /**
     * Chooses by effect. "understitial" applies the UNIVERSAL type. "understitial-mini" resizes
     * the container to the bridge's viewport height and clears RecyclerView scroll listeners
     * before applying MINI. Any other value resets the understitial.
     */
    fun showUnderstitial() {
        if (effect == "understitial") {
            UnderstitialHandler.setUnderstitialEffect(
                UnderstitialHandler.UnderstitialType.UNIVERSAL,
                understitialEnabled,
                this,
                anchorLocation,
            )
        } else if (effect == "understitial-mini") {
            // Posted through postToUiThread, so the resize runs later and is dropped when context
            // is null. The viewport height is converted from dp to px.
            postToUiThread {
                val adViewContainer: VisxAdViewContainer? =
                    adViewContainer
                if (adViewContainer != null) {
                    SizeManager.setViewSize(
                        adViewContainer,
                        -1,
                        DisplayUtil.dpToPx(jsBridge.getViewportHeight(), context!!),
                    )
                }
            }

            // Removes every scroll listener on a RecyclerView anchor, not only listeners added by
            // this class.
            val handlerListView = anchorView
            if (handlerListView is RecyclerView) {
                handlerListView.clearOnScrollListeners()
            }

            UnderstitialHandler.setUnderstitialEffect(
                UnderstitialHandler.UnderstitialType.MINI,
                understitialEnabled,
                this,
                anchorLocation,
            )
        } else {
            UnderstitialHandler.resetUnderstitial(this)
        }
    }

    override fun setMaxSizeHeight(maxSizeHeight: Int) {
        this.maxSizeHeight = maxSizeHeight
    }

    /**
     * Stays -1 until setMaxSizeHeight is called.
     */
    private var maxSizeHeight = -1

    var adsEnabled = true
    var firstLoad = true

    @JvmField
    var effect = ""
    /**
     * An empty effect reads as "banner", so before setEffect runs, updateEffectView passes
     * "banner" to initPlacementEffect.
     */
    val effectOrDefault: String
        get() = if (effect.isEmpty())
            "banner"
        else
            effect

    /**
     * Throws NullPointerException when context is null.
     */
    fun getDensity(): Float {
        return context!!.resources.displayMetrics.density
    }

    /**
     * Returns a new, unattached empty View when no wrapper exists, so callers always get a
     * non-null view, but a different placeholder on each call.
     */
    override fun getAdContainer(): View {
        return containerWrapperView ?: View(context)
    }

    override fun resume() {
    }

    /**
     * Tears down this placement: unregisters the volume observer, cancels scheduled requests and
     * refreshes, ends the OM session and audio focus, destroys any mediation adapter, schedules
     * view cleanup and resets shared bridge and understitial state. Setting the timeout to -1
     * makes the next sendAdRequest use the 1800/900 expiry defaults unless loadConfig reads
     * expTime again.
     */
    override fun stop() {
        ExpirationTimeoutUtil.timeout = -1

        // clean view state
        isStopped = true

        // Synchronized on this manager. The block runs only when both a context and an observer
        // exist, so with a null context the observer stays registered and
        // MediaVolumeHelper.handler is kept.
        synchronized(this) {
            if (context != null && volumeObserver != null) {
                val observer = volumeObserver
                if (observer != null) {
                    try {
                        (context!!.applicationContext)
                            .contentResolver
                            .unregisterContentObserver(observer)
                    } catch (e: Exception) {
                        // A failed unregister is only logged, so teardown carries on.
                        VISXLog.logError("MediaVolumeHelper", e.message.toString())
                    }
                }
                // MediaVolumeHelper.handler is accessed through the type, so clearing it here also
                // affects every other manager that relies on it.
                val handler = MediaVolumeHelper.handler
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null)
                    MediaVolumeHelper.handler = null
                }
                volumeObserver = null
            }
        }

        // Cancel time outs
        serverRequestTask?.let { serverRequestTask2 ->
            mainHandler.removeCallbacks(serverRequestTask2)
            mainHandler.removeMessages(0)
            // Clears every callback and message on the main-looper handler, not only the server
            // request task.
            mainHandler.removeCallbacksAndMessages(null)
            serverRequestTask = null
        }

        refreshHandler?.let { refreshHandler2 ->
            refreshHandler2.removeCallbacksAndMessages(null)
            refreshHandler = null
        }

        // Stop OMSDK session
        omSession?.let {
            omSession!!.a()
            omSession = null
            VISXLog.log(
                LogType.CONSOLE_REMOTE_LOGGING,
                "VisxAdSDKManager",
                "OMSessionStopped",
                VisxLogLevel.DEBUG,
                "stopOMSDKSession",
                this,
            )
        }
        audioFocusHandler?.let {
            audioFocusHandler!!.abandonAudioFocus()
            audioFocusHandler = null
        }

        // Destroys the mediation adapter, if there is one, before the handler reference is
        // dropped.
        backfillingHandler?.let { backfillHandler ->
            backfillHandler.mediationAdapter?.let {
                backfillHandler.mediationAdapter?.destroy()
                backfillHandler.mediationAdapter = null
            }
            backfillingHandler = null
        }

        // clearViews only posts a runnable, so the views are removed after stop returns, and not
        // at all when context is null.
        clearViews()

        // Deinitialization logging
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            "VisxAdSDKManager",
            "WebViewDidDeinit",
            VisxLogLevel.DEBUG,
            "logDeinit",
            this,
        )
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            "VisxAdSDKManager",
            "AdViewDeinit AdUnitID: " + adUnitId + " AdvertiserID: " + advertiserId,
            VisxLogLevel.DEBUG,
            "logDeinit",
            this,
        )

        // Reset VisxBridgeHandler data
        VisxBridgeHandler.lastX = -1
        // These VisxBridgeHandler values are accessed through the type, so the reset is seen by
        // every manager, not just this one.
        VisxBridgeHandler.lastY = -1
        VisxBridgeHandler.adPosition = "none"

        crossPlatformUnderstitialHandler?.let {
            crossPlatformUnderstitialHandler = null
        }

        manualUnderstitialHandler?.let {
            manualUnderstitialHandler?.timer?.cancel()
            manualUnderstitialHandler = null
        }

        // Both registries are accessed through the type, so clearing them drops the registrations
        // of every placement before this one is reset.
        UnderstitialHandler.registeredHandlers.clear()
        UnderstitialHandler.registeredViews.clear()

        UnderstitialHandler.resetUnderstitial(this)

        // Removes all scroll listeners from a RecyclerView anchor and then releases the anchor
        // reference.
        anchorView?.let {
            val handlerListView = anchorView
            if (handlerListView is RecyclerView) {
                handlerListView.clearOnScrollListeners()
            }
            anchorView = null
        }
    }

    /**
     * Affects only the first video element on the page. A paused video is briefly played and then
     * paused, a playing one is paused, and a page without video is left alone.
     */
    override fun pause() {
        adView?.evaluateJs(
            "var vid = document.querySelector('video');" +
                "if(vid) {" +
                "if(vid.paused) {vid.play();} " +
                "vid.pause();" +
                "}",
        )
    }

    /**
     * Applies an API-supplied label only for enabled, non-interstitial ads; a null label changes
     * nothing. After a label is shown, labelOverridden keeps setupAdView from replacing it with
     * the remote advertisingLabel.
     */
    fun setAdLabel(adLabel: String?) {
        if (adsEnabled && !isInterstitial && adLabel != null) {
            labelOverridden = true
            postToUiThread { containerWrapperView?.displayAdvertisingLabel(adLabel) }
        }
    }

    override fun loadAd() {
        requestAd()
    }

    /**
     * Starts the identifier step of loading. With Google Play services available, it starts
     * AdvertisingIDTask, and any throwable raised while starting it goes to onAdRequestFailed.
     * Without them, it either derives a first-party UUID from a stored user id and calls
     * loadConfig directly, or hands over to AppSetIDTask when no id is stored. When adIdRequested
     * is set or context is null, it only logs.
     */
    fun requestAd() {
        if (!adIdRequested && context != null) {
            val apiConnection: GoogleApiAvailabilityLight =
                GoogleApiAvailabilityLight.getInstance()
            if (apiConnection.isGooglePlayServicesAvailable(context!!) == ConnectionResult.SUCCESS) {
                try {
                    AdvertisingIDTask.fetchAdvertisingId(this, 1111)
                } catch (re: RuntimeException) {
                    onAdRequestFailed("VIS.X AdRequest runtime exception: " + re.message)
                } catch (e: Exception) {
                    onAdRequestFailed("VIS.X AdRequest exception: " + e.message)
                } catch (throwable: Throwable) {
                    onAdRequestFailed("VIS.X AdRequest error: " + throwable.message)
                }
            } else {
                VISXLog.logMessage("GooglePlayServices not available on the device.", VisxLogLevel.INFO)

                val prefs = PreferenceManager.getDefaultSharedPreferences(context!!)
                val savedUserID: String = prefs.getString("visxSharedUserId", "") ?: ""
                if (!TextUtils.isEmpty(savedUserID)) {
                    val visxNamespace = PreferenceManager.getDefaultSharedPreferences(context!!)
                        .getString("visxSharedNamespace", "")

                    // Uses the stored namespace only when it matches UUID_PATTERN and is not the
                    // nil UUID. An empty, missing or malformed value falls back to
                    // UUIDType5.DEFAULT_NAMESPACE.
                    val namespace = if (!TextUtils.isEmpty(visxNamespace)) {
                        if ((
                                visxNamespace != "00000000-0000-0000-0000-000000000000" &&
                                    UUIDType5.UUID_PATTERN.matcher(
                                        visxNamespace ?: "",
                                    ).matches()
                                )
                        ) {
                            UUID.fromString(visxNamespace)
                        } else {
                            UUIDType5.DEFAULT_NAMESPACE
                        }
                    } else {
                        UUIDType5.DEFAULT_NAMESPACE
                    }

                    val localAdvertisingId =
                        PreferenceManager.getDefaultSharedPreferences(context!!)
                            .getString("visxSharedUserId", "") ?: ""
                    val localAdvertisingIdBytes =
                        localAdvertisingId.toByteArray(UUIDType5.UTF8)
                    // Builds a version-5 name-based UUID: SHA-1 over the 16 namespace bytes
                    // followed by the UTF-8 bytes of the stored user id. The same id and namespace
                    // therefore give the same firstPartyId on every run.
                    val sha1: MessageDigest = try {
                        MessageDigest.getInstance("SHA-1")
                    } catch (e: NoSuchAlgorithmException) {
                        throw InternalError("SHA-1 not supported")
                    }
                    val message = ByteArray(16)

                    // Writes the namespace big-endian. Byte i takes the value shifted right by
                    // 8*(7-i), so message[0] is the top byte of mostSignificantBits and message[7]
                    // its lowest; the next loop fills bytes 8 to 15 the same way from
                    // leastSignificantBits.
                    for (i in 0..7) {
                        message[i] =
                            ((namespace.mostSignificantBits shr 8 * (7 - i)) and 0xFFL).toByte()
                    }

                    for (j in 8..15) {
                        message[j] =
                            ((namespace.leastSignificantBits shr 8 * (15 - j)) and 0xFFL).toByte()
                    }

                    sha1.update(message)
                    Objects.requireNonNull(localAdvertisingIdBytes, "name is null")
                    sha1.update(localAdvertisingIdBytes)

                    // name-based UUID version 5 and IETF variant bits
                    val hash = sha1.digest()
                    // For example, a byte 6 of 0xA7 becomes 0x57, and a byte 8 of 0xFF becomes
                    // 0xBF. Digest bytes 16 to 19 are never used.
                    hash[6] = ((hash[6].toInt() and 0x0F) or 0x50).toByte()
                    hash[8] = ((hash[8].toInt() and 0x3F) or 0x80).toByte()

                    var msb = 0L
                    var lsb = 0L

                    // Packs bytes 0 to 7 and 8 to 15 back into two longs, big-endian. Masking with
                    // 0xFF stops a negative byte from sign-extending over the bits already shifted
                    // in.
                    for (i in 0..7) {
                        msb = msb shl 8 or (hash[i].toLong() and 0xFF)
                    }

                    for (i in 8..15) {
                        lsb = lsb shl 8 or (hash[i].toLong() and 0xFF)
                    }
                    firstPartyId = UUID(msb, lsb).toString()

                    if (TextUtils.isEmpty(firstPartyId)) {
                        VISXLog.log(
                            LogType.CONSOLE_REMOTE_LOGGING,
                            "FirstPartyID",
                            "First Party ID acquisition procedure fails - not using firstPartyID.",
                            VisxLogLevel.WARNING,
                            "setFirstPartyID",
                            this,
                        )
                    }

                    loadConfig()
                } else {
                    AppSetIDTask.fetchAppSetId(this)
                }
            }
        } else {
            VISXLog.logMessage("VisxAd unloaded, will not init new Ad call", VisxLogLevel.INFO)
        }
    }

    /**
     * Applies remote configuration for adUnitId and rebuilds the ad view. If
     * RemoteConfigHandler.saveConfig returns true, the method stops immediately with nothing
     * changed. Otherwise it sets the logger, refresh hours, any ad unit override and the
     * expiration timeout. It then replaces the bridge and VisxAdView, sizes and adds the view,
     * schedules the server request, and creates the orientation and audio-focus handlers. It needs
     * a non-null context and adHeight.
     */
    fun loadConfig() {
        if (RemoteConfigHandler.saveConfig(adUnitId)) return
        RemoteConfigHandler.instance?.let {
            remoteLogger = VisxRemoteLogger(
                it.getParameters(
                    adUnitId,
                    "logging",
                ),
            )
        }
        adRequestPending = false

        val configHandler = RemoteConfigHandler.instance
        if (configHandler != null) {
            // Matches the first parameter by name and type. refreshTime is read in seconds and
            // stored as whole hours by integer division, so "7200" gives 2 and "1800" gives 0. A
            // non-numeric value throws NumberFormatException.
            val refreshTimeoutParam = configHandler.getParameters(adUnitId, "config")
            if (refreshTimeoutParam.isNotEmpty()) {
                val refreshTimeoutItem = refreshTimeoutParam.firstOrNull {
                    it.parameterName == "refreshTime" && it.parameterType == "Number"
                }
                if (refreshTimeoutItem != null) {
                    RemoteConfigHandler.expirationHours =
                        Integer.parseInt(refreshTimeoutItem.parameterValue) / 3600
                }
            }
        }

        val deliveryHandler = RemoteConfigHandler.instance
        if (deliveryHandler != null) {
            // May replace adUnitId. The expTime lookup below then uses the overridden id, while
            // the logger and refreshTime lookups above used the original one.
            val overrideAdUnitParam = deliveryHandler.getParameters(adUnitId, "delivery")
            if (overrideAdUnitParam.isNotEmpty()) {
                val overrideAdUnitItem = overrideAdUnitParam.firstOrNull {
                    it.parameterName == "override.adUnitId" && it.parameterType == "String"
                }
                if (overrideAdUnitItem != null) {
                    adUnitId = overrideAdUnitItem.parameterValue!!
                }
            }
        }

        val expirationHandler = RemoteConfigHandler.instance
        if (expirationHandler != null) {
            val expirationTimeoutParam = expirationHandler.getParameters(adUnitId, "delivery")
            if (!expirationTimeoutParam.isNullOrEmpty()) {
                val expirationTimeoutItem = expirationTimeoutParam.firstOrNull {
                    it.parameterName == "expTime" && it.parameterType == "Number"
                }
                if (expirationTimeoutItem != null) {
                    // Parsed with Util.parseIntOrZero rather than Integer.parseInt. sendAdRequest
                    // sends this value as exp whenever it is not -1.
                    ExpirationTimeoutUtil.timeout =
                        Util.parseIntOrZero(expirationTimeoutItem.parameterValue)
                }
            }
        }

        // Reuses the refresh handler across reloads but drops anything still queued on it.
        if (refreshHandler == null) {
            refreshHandler = Handler(Looper.getMainLooper())
        } else refreshHandler!!.removeCallbacksAndMessages(null)

        // Header Bidding Init
        headerBiddingHandler = HeaderBiddingHandler(this)

        // releaseCompanion reads companionHandler from the current jsBridge, so it must run before
        // the bridge is replaced. The new VisxAdView is then built around the new bridge.
        jsBridge.destroy()
        releaseCompanion()
        jsBridge = JavaScriptBridge(this)

        adView = VisxAdView(context!!, jsBridge, this)
        // Removes wrapper children by position and id: first id 10001 at index 0, then id 10002 at
        // index 1. The second check runs after the first removal, so the indices have already
        // shifted.
        containerWrapperView?.let { c ->
            if (c.getChildAt(0) != null && c.getChildAt(0).id == 10001) c.removeViewAt(0)
            if (c.getChildAt(1) != null && c.getChildAt(1).id == 10002) c.removeViewAt(1)
            if (c.getChildAt(c.childCount) != null &&
                c.getChildAt(c.childCount).id == 10002
            ) c.removeViewAt(c.childCount)
        }
        // WebView Debugging for development
        WebView.setWebContentsDebuggingEnabled(
            (context!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0,
        )

        // Attaches fresh client instances to the new ad view; setupAdView attaches another pair
        // later.
        setWebClients()
        // Lets the creative start media playback without a user tap.
        adView?.settings?.mediaPlaybackRequiresUserGesture = false
        adViewContainer?.setCallback(VisxAdViewContainerCallbackImpl(this))

        SizeManager.setViewSize(adViewContainer, -2, -2)

        // adWidth is taken from the anchor's visible area, converted to dp. If this branch is
        // skipped, both adWidth and adHeight must already be set, because the next call
        // dereferences them.
        if (adsEnabled or !isInterstitial) {
            val visibleArea = DisplayUtil.getVisibleArea(context!!, anchorView)
            adWidth = DisplayUtil.pxToDp(visibleArea.width(), context!!)
        }
        SizeManager.setViewSize(
            adView,
            DisplayUtil.dpToPx(adWidth!!, context!!),
            DisplayUtil.dpToPx(adHeight!!, context!!),
        )

        adViewContainer?.addCustomView(adView)
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            "VisxAdSDKManager",
            "AdViewAdded AdUnitID: " + adUnitId + " AdvertiserID: " + advertiserId,
            VisxLogLevel.DEBUG,
            "init",
            this,
        )
        // scheduleServerRequest returns early while isReady is false, in which case no request is
        // posted, but the orientation and audio-focus handlers below are still created.
        scheduleServerRequest()
        orientationHandler = OrientationPropertyHandler(this)
        audioFocusHandler = AudioFocusHandler(context!!)
    }

    /**
     * Builds the ad request URL from targeting data, config and extra parameters, then sends it as
     * a GET through HttpConnection with a VISXAdUnitIDResponseHandler. Concurrent calls on one
     * manager run one after another. It needs an Activity context and a non-null targeting params
     * map.
     */
    @Synchronized
    @Throws(PackageManager.NameNotFoundException::class, IOException::class)
    fun sendAdRequest() {
        val safeFilteredExtraParams = HashMap<String, String>()

        // For example, the pair "page type" -> "news" is kept as "page+type" -> "news". Values are
        // encoded later, when the URL is built, and keys are not encoded a second time there.
        for ((key, value1) in extraParams) {
            var encodedKey = key
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value1)) {
                try {
                    encodedKey = URLEncoder.encode(key, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    // keep the unencoded key
                }
                safeFilteredExtraParams[encodedKey] = value1
            }
        }

        val params = HashMap<String, String>()

        // VISXAdTargeting.instance is accessed through the type and created on first use, so it is
        // shared by all managers. geofencing is cleared before each request.
        if (VISXAdTargeting.instance == null) {
            VISXAdTargeting.instance = VISXAdTargeting()
        }
        VISXAdTargeting.geofencing = ""

        if (VISXAdTargeting.instance != null) {
            val configHandler = RemoteConfigHandler.instance
            if (configHandler != null) {
                val geofencingParameters = configHandler.getParameters(adUnitId, "delivery")
                if (geofencingParameters.isNotEmpty()) {
                    geofencingParameters.forEach {
                        if (it.parameterType == "String") {
                            throw NullPointerException()
                        }
                    }
                }
            }
        }

        val targeting: VISXAdTargeting? = VISXAdTargeting.instance
        val targetingParams: HashMap<String, String>?

        if (targeting != null) {
            // Location is read only when ACCESS_FINE_LOCATION is granted, and locationAvailable
            // records the result. Otherwise latitude and longitude keep whatever LocationHelper
            // already held.
            val locationPermissionCheck: Int? = context?.checkCallingOrSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
            if (locationPermissionCheck == null || locationPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                LocationHelper.locationAvailable = false
                VISXLog.logConsole(
                    "Location Permission NOT Granted (SDK Check)",
                )
            } else {
                LocationHelper.locationAvailable = true

                val locationManager =
                    context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

                val locationGPS: Location? =
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                val locationNetwork: Location? =
                    locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

                // Prefers the newer of the two last-known fixes. A GPS fix with time 1000 loses to
                // a network fix with time 2000, and equal times pick the network fix. With no fix
                // at all, the stored location is unchanged.
                if (locationGPS != null && locationNetwork != null) {
                    if (locationGPS.time > locationNetwork.time) {
                        LocationHelper.updateLocation(locationGPS)
                    } else {
                        LocationHelper.updateLocation(locationNetwork)
                    }
                } else if (locationGPS != null) {
                    LocationHelper.updateLocation(locationGPS)
                } else if (locationNetwork != null) {
                    LocationHelper.updateLocation(locationNetwork)
                }
            }

            var userId2 = this.userId

            // fall back to the zero advertising ID
            if (TextUtils.isEmpty(userId2)) {
                userId2 = "00000000-0000-0000-0000-000000000000"
            }

            targeting.advertisingId = userId2

            // Only "1" is ever assigned here. A false flag leaves whatever targeting.doNotTrack
            // already held.
            if (doNotTrack) {
                targeting.doNotTrack = "1"
            }

            targeting.limitAdTracking = if (limitAdTracking) "1" else "0"

            targeting.latitude = LocationHelper.latitude.toString()
            targeting.longitude = LocationHelper.longitude.toString()
            // The default expiry is 1800 for interstitials and 900 otherwise. It is sent as exp
            // only when ExpirationTimeoutUtil.timeout is -1.
            targeting.expiration = if (isInterstitial) "1800" else "900"

            val requestContext = context!!
            val ifa: String = targeting.advertisingId
            val userAgent: String? = WebView(requestContext).settings.userAgentString
            val ua = userAgent ?: ""
            val bi: String = VISXAdTargeting.getBundleId(requestContext)
            var asu: String = targeting.appStoreUrl
            // Builds a Play Store URL from the bundle id when no app store URL is set. If the
            // package lookup throws NameNotFoundException, asu is sent empty.
            if (asu.isEmpty()) {
                try {
                    asu =
                        "https://play.google.com/store/apps/details?id=" + VISXAdTargeting.getBundleId(
                            requestContext,
                        )
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    asu = ""
                }
            }
            var an: String = targeting.appName
            if (an.isEmpty()) {
                an = Util.getAppName(requestContext) ?: "App name could not be acquired"
            }
            val appVer: String = VISXAdTargeting.getAppVersion(requestContext)
            // Reads the IAB TCF keys from default shared preferences. Missing entries send
            // gdpr_applies as "0" and gdpr_consent as an empty string.
            val gdprApplies: String =
                PreferenceManager.getDefaultSharedPreferences(
                    requestContext,
                ).getInt(
                    "IABTCF_gdprApplies",
                    0,
                ).toString()
            val gdprConsent = PreferenceManager.getDefaultSharedPreferences(
                requestContext,
            ).getString("IABTCF_TCString", "") ?: ""
            // Screen metrics need an Activity, so a non-Activity context fails here with
            // ClassCastException.
            val activity = requestContext as Activity
            val evw: String = DisplayUtil.getRealMetrics(activity).widthPixels.toString()
            val evh: String =
                DisplayUtil.getRealMetrics(activity).heightPixels.toString()
            val pxRatio: String = DisplayUtil.getRealMetrics(activity).density.toString()
            val expirationTimeout = ExpirationTimeoutUtil.timeout
            val exp: String = if (expirationTimeout != -1) {
                expirationTimeout.toString()
            } else {
                targeting.expiration
            }
            val lmt: String = targeting.limitAdTracking
            val dnt: String = targeting.doNotTrack
            val lat: String = targeting.latitude
            val lon: String = targeting.longitude
            // "1" when both the lat and lon strings are non-empty, otherwise "2".
            val ltype: String =
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(targeting.longitude)) {
                    "1"
                } else {
                    "2"
                }
            // "l" in landscape and "p" for every other orientation value, including undefined.
            val edo: String =
                if (requestContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "l" else "p"

            // All request keys are written into targeting.params, the shared targeting map, so
            // they remain in that map after the request. Nothing is added when the map is null.
            val firstParams = targeting.params
            if (firstParams != null) {
                firstParams["ifa"] = ifa
                targeting.params?.put("ua", ua)
                targeting.params?.put("bi", bi)
                targeting.params?.put("asu", asu)
                targeting.params?.put("an", an)
                targeting.params?.put("app_ver", appVer)
                targeting.params?.put("gdpr_applies", gdprApplies)
                targeting.params?.put("gdpr_consent", gdprConsent)
                targeting.params?.put("wrapperType", "visx_sdk_android")
                targeting.params?.put("wrapperVersion", "3.2.0")
                targeting.params?.put("wrapper_variant", "AAR")
                targeting.params?.put("ip", "")

                targeting.params?.put("evw", evw)
                targeting.params?.put("evh", evh)
                targeting.params?.put("pxratio", pxRatio)
                targeting.params?.put("exp", exp)
                targeting.params?.put("lmt", lmt)
                targeting.params?.put("dnt", dnt)
                targeting.params?.put("omidpn", "Examplecorp")
                targeting.params?.put("omidpv", "1.4.2-Examplecorp")
                targeting.params?.put("lat", lat)
                targeting.params?.put("lon", lon)
                targeting.params?.put("ltype", ltype)
                targeting.params?.put("edo", edo)
                targeting.params?.put("schain", "")
            }
            targetingParams = targeting.params
        } else {
            targetingParams = null
        }

        // Targeting keys go in first, then auid and app_domain, then the filtered extras, so an
        // extra named auid would replace the ad unit id. This line throws NullPointerException
        // when targetingParams is null.
        params.putAll(targetingParams!!)
        params["auid"] = adUnitId
        params["app_domain"] = appDomain

        // extra params
        params.putAll(safeFilteredExtraParams)

        VISXLog.log(
            LogType.REMOTE_LOGGING,
            "VisxAdSDKManager",
            "Ad Request Ready with paramMap: $params",
            VisxLogLevel.DEBUG,
            "sendAsync()",
            this,
        )

        val networkManager = BaseNetworkManager(this)

        val handler = BaseNetworkManager.VISXAdUnitIDResponseHandler(networkManager.sdkManager)
        val con = HttpConnection(handler)
        val urlBuilder = StringBuilder()
        urlBuilder.append("https://adserver.example/adj")
        // Keys are appended unchanged and values URL-encoded, with "&" between pairs but not after
        // the last one. For example, {auid=1, an=My App} becomes "?auid=1&an=My+App", though the
        // pairs may come in another order because HashMap iteration order is unspecified.
        if (params.isNotEmpty()) {
            urlBuilder.append("?")
            var i = 0
            for (key in params.keys) {
                val value = params[key]
                urlBuilder.append(key)
                urlBuilder.append("=")
                if (value != null) {
                    var encodedValue = value
                    try {
                        encodedValue = URLEncoder.encode(value, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                        // this should never happen
                    }
                    urlBuilder.append(encodedValue)
                }
                if (i != params.size - 1) {
                    urlBuilder.append("&")
                }
                i++
            }
        }
        con.notifyListener = false
        con.request(HttpConnection.HttpMethod.GET, urlBuilder.toString(), null)

        // The tracker is told the request started once con.request returns.
        internalActionTracker.onAdRequestStarted(networkManager.sdkManager)
    }

    /**
     * Queues a new ServerRequestTask on the main thread, replacing any pending one, and resets
     * orientation state; nothing happens until isReady is true. On every call after the first
     * while ads are enabled, it first restores the plain banner state: effect "banner", width from
     * the anchor's visible area, understitial reset, manual timer cancelled and ad view back at y
     * 0.
     */
    fun scheduleServerRequest() {
        if (!isReady) {
            return
        }

        // While adsEnabled is false, only firstLoad is cleared, so the banner reset runs on the
        // next call made with ads enabled.
        if (adsEnabled && !firstLoad) {
            setEffect("banner")
            val portraitWidth = DisplayUtil.getVisibleArea(context!!, anchorView)
            adWidth = DisplayUtil.pxToDp(portraitWidth.width(), context!!)

            UnderstitialHandler.resetUnderstitial(this)
            cancelManualTimer()
            adView?.y = 0f
        } else firstLoad = false

        // The previous task is removed before the new one is posted, so only the newest
        // ServerRequestTask from this manager stays queued.
        mainHandler.removeMessages(0)
        serverRequestTask?.let { serverRequestTask2 ->
            mainHandler.removeCallbacks(serverRequestTask2)
        }
        serverRequestTask = ServerRequestTask(this)
        mainHandler.post(serverRequestTask!!)
        loadState = 1

        // Resets orientation handling for the new ad: no forced orientation, locked,
        // savedOrientation -999 and not initialized. setupAdView marks it initialized again for
        // interstitials.
        orientationHandler?.let {
            it.forceOrientation = "none"
            it.locked = true
            it.savedOrientation = -999
            it.isInitialized = false
        }
    }

    /**
     * Only switches header bidding on. It throws NullPointerException if loadConfig has not yet
     * created the handler.
     */
    override fun renderAd() {
        headerBiddingHandler!!.headerBiddingEnabled = true
    }

    /**
     * Runs the runnable through Activity.runOnUiThread, which executes it immediately when already
     * on the UI thread. A null context or runnable is logged remotely and the work is dropped, and
     * a non-Activity context throws ClassCastException.
     */
    fun postToUiThread(runnable: Runnable?) {
        if (context != null && runnable != null) {
            (context as Activity).runOnUiThread(runnable)
        } else {
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                "VisxAdSDKManager",
                "UIThreadNullException : Context and/or Runnable null",
                VisxLogLevel.WARNING,
                "runOnUiThread",
                this,
            )
        }
    }

    /**
     * True only for enabled, non-interstitial placements, the same condition that gates
     * setBrandMarkup and setAdLabel.
     */
    fun canDisplayAd(): Boolean = (!isInterstitial) && (adsEnabled)

    /**
     * Listeners always receive the same generic message with code 100 and true. The specific
     * message goes only to the console log.
     */
    fun onAdRequestFailed(message: String) {
        val action = actionTracker
        action.onAdLoadingFailed(
            "VIS.X: Ad request has failed due to an exception. See stack trace for additional information.",
            100,
            true,
        )
        VISXLog.log(
            LogType.CONSOLE,
            "VisxAdSDKManager",
            message,
            VisxLogLevel.WARNING,
            "VisxAdSDKManager.adRequestFailed()",
            this,
        )
    }

    /**
     * Nothing is reported unless the container has a modalViewCallback. For interstitials, the
     * interstitial-closed event and the internal log come first, then onAdClosed, then the modal
     * callback.
     */
    fun notifyAdClosed() {
        if (adViewContainer?.modalViewCallback != null) {
            if (isInterstitial) {
                actionTracker.onInterstitialClosed()
                internalActionTracker.logEvent(
                    "InterstitialWillBeClosed",
                    "onInterstitialClosed",
                )
            }
            actionTracker.onAdClosed()
            adViewContainer?.modalViewCallback?.onClosed()
        }
    }

    /**
     * Cancels the running timer but keeps the handler, whereas stop also drops it.
     */
    fun cancelManualTimer() {
        if (manualUnderstitialHandler != null) {
            manualUnderstitialHandler!!.timer?.cancel()
        }
    }

    /**
     * An empty argument is stored as "banner", but the tracker receives the argument unchanged.
     * updateEffectView then applies the stored value.
     */
    fun setEffect(effect: String) {
        this.effect = if (!TextUtils.isEmpty(effect)) effect else "banner"

        internalActionTracker.onEffectChange(effect)
        updateEffectView()
    }

    /**
     * Runs the script built by initPlacementEffect for effectOrDefault. It is skipped while there
     * is no container or ad view.
     */
    fun updateEffectView() {
        if (adViewContainer != null) {
            adView?.let { it.evaluateJs(it.initPlacementEffect(effectOrDefault)) }
        }
    }

    /**
     * Falls back to "EUR" when the handler's currency is empty.
     */
    override fun getCurrency(): String {
        val handler = headerBiddingHandler!!
        return if (!TextUtils.isEmpty(handler.currency)) handler.currency else "EUR"
    }

    override fun getPrice(): Double {
        return headerBiddingHandler!!.bidPrice
    }

    override fun getVisxAdViewContainer(): VisxAdViewContainer? {
        return adViewContainer
    }

    /**
     * Re-applies the understitial handler's current position. Without a handler on the container,
     * nothing happens.
     */
    override fun updateUnderstitialPosition() {
        if (adViewContainer?.understitialHandler != null) {
            val understitialHandler = adViewContainer?.understitialHandler
            if (understitialHandler != null) {
                understitialHandler.updatePosition(understitialHandler.currentPosition)
            }
        }
    }

    /**
     * Posts the teardown to the UI thread. It destroys the bridge, empties and hides the
     * container, blanks and destroys the ad view, destroys the wrapper's label and branding web
     * views, and hides the wrapper. adView and containerWrapperView are set to null, but the
     * container stays referenced. With a null context, nothing runs.
     */
    fun clearViews() {
        val clearRunnable = Runnable {
            jsBridge.destroy()
            adViewContainer?.let { currentAdViewContainer ->
                currentAdViewContainer.removeAllViews()
                currentAdViewContainer.visibility = View.GONE
            }
            adView?.let { currentAdView ->
                currentAdView.visibility = View.GONE
                // Replaces the creative with a blank page before the view is destroyed.
                currentAdView.loadUrl("about:blank")
                currentAdView.destroy()
                adView = null
            }
            containerWrapperView?.let { containerView ->
                containerView.advertisingLabelWebView?.destroy()
                containerView.brandMarkupWebView?.destroy()
                containerView.removeAllViews()
                containerView.visibility = View.GONE
                containerWrapperView = null
            }
        }
        postToUiThread(clearRunnable)
    }

    /**
     * Hides all companions owned by the current bridge and detaches the handler, so a later
     * release does nothing.
     */
    fun releaseCompanion() {
        val companionHandler = jsBridge.companionHandler
        if (companionHandler != null) {
            companionHandler.hideAll()
            jsBridge.companionHandler = null
        }
    }

    /**
     * Returns the first non-empty value of advertiserId, firstPartyId and fallbackId. With no
     * advertising ID but a derived first-party UUID, that UUID is used; if all three are empty,
     * fallbackId is returned as it is.
     */
    val userId: String
        get() {
            return if (!TextUtils.isEmpty(advertiserId)) {
                advertiserId
            } else if (!TextUtils.isEmpty(firstPartyId)) {
                firstPartyId
            } else {
                fallbackId
            }
        }

    /**
     * Same gating as setAdLabel, but it does not set labelOverridden.
     */
    fun setBrandMarkup(brandMarkupHTML: String) {
        if (adsEnabled && !isInterstitial) {
            postToUiThread { containerWrapperView?.displayBrandingMarkup(brandMarkupHTML) }
        }
    }

    /**
     * Prepares and loads the creative. It reuses or creates the ad view, injects the OM SDK script
     * read from assets into creativeHtml, loads the result, and wires the clients, close region,
     * visibility and advertising label. It needs a context and a non-null creativeHtml; a missing
     * script asset is logged and rethrown as UnsupportedOperationException.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setupAdView() {
        if (isInterstitial) {
            orientationHandler?.isInitialized = true
        }
        internalActionTracker.manager.actionTracker.onAdLoadingStarted(this)
        // An existing ad view is detached and reloaded in place; a new one is created only when
        // none exists. Either way, it is added back to the container below.
        adView?.let {
            adViewContainer?.removeView(it)
        }
        adView?.let {
            adView?.reload()
        } ?: run {
            adView = VisxAdView(context!!, jsBridge, this)
        }
        adView?.id = 50
        // One-shot listener: the first touch removes the listener and stops the creative's
        // duration timer if one is defined. Returning false lets the touch still reach the web
        // view.
        adView?.setOnTouchListener(
            View.OnTouchListener { _: View?, _: MotionEvent? ->
                adView?.setOnTouchListener(null)
                adView?.evaluateJs("if (non_mraid.stopDurationTimer) { non_mraid.stopDurationTimer(); }")
                false
            },
        )

        adViewContainer?.addCustomView(adView)

        jsBridge.deactivateAlertData()
        adView?.isClickable = true

        val html = creativeHtml
        val sdkJs: String
        // Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; use
        // closes the stream even when reading throws.
        try {
            val assets = this.context?.assets
            val stream: InputStream? = assets?.open("visx/omsdk-v1.js")
            sdkJs = stream.use {
                val buffer = ByteArray(stream?.available()!!)
                val read = stream!!.read(buffer)
                String(buffer, 0, read, Charsets.UTF_8)
            }
        } catch (e: IOException) {
            val errMsg =
                "Omid resource not found. Exception:" + Log.getStackTraceString(e)
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                "OMSDKUtil",
                "OMSessionFailed : $errMsg",
                VisxLogLevel.INFO,
                "sendOMSDKImpression",
                this,
            )
            throw UnsupportedOperationException("Omid resource not found", e)
        }

        // The script is inlined, so its full text becomes part of the creative HTML.
        val scriptTag =
            "<script type=\"text/javascript\">$sdkJs</script>"

        b_2.a(
            html,
            "HTML is null or empty",
        )
        val creative = html!!
        // Collects the spans of HTML comments as start and end pairs, where start is the index of
        // "<!--" and end is the index of "-->". For example, "a<!--x-->b" yields [1, 6] and
        // scanning resumes at 9. An unclosed comment runs to the end of the text.
        val commentRanges: MutableList<IntArray> = mutableListOf<IntArray>()
        val htmlLength = creative.length

        var pos = 0
        while (pos < htmlLength) {
            val commentStart = creative.indexOf("<!--", pos)
            if (commentStart < 0) {
                pos = htmlLength
                continue
            }
            val commentEnd = creative.indexOf("-->", commentStart)
            if (commentEnd < 0) {
                commentRanges.add(intArrayOf(commentStart, htmlLength))
                pos = htmlLength
                continue
            }
            commentRanges.add(intArrayOf(commentStart, commentEnd))
            pos = commentEnd + 3 // length of "-->"
        }
        val result: String

        val rangesArray = commentRanges.toTypedArray() // sorted by construction

        val sb = StringBuilder(creative.length + scriptTag.length + 16)
        // Tries insertion points in a fixed order and stops at the first that succeeds: primary
        // marker, primary tag, secondary marker, secondary tag, tertiary marker, tertiary tag,
        // then the fallback tag. Every attempt shares the same builder and receives the comment
        // ranges.
        if (HtmlScriptInjector.injectScriptAtMarker(
                creative, sb, HtmlScriptInjector.primaryMarkerPattern, scriptTag, rangesArray,
            ) ||
            HtmlScriptInjector.injectScript(
                creative, sb, HtmlScriptInjector.primaryTagPattern, scriptTag, rangesArray,
            ) ||
            HtmlScriptInjector.injectScriptAtMarker(
                creative, sb, HtmlScriptInjector.secondaryMarkerPattern, scriptTag, rangesArray,
            ) ||
            HtmlScriptInjector.injectScript(
                creative, sb, HtmlScriptInjector.secondaryTagPattern, scriptTag, rangesArray,
            ) ||
            HtmlScriptInjector.injectScriptAtMarker(
                creative, sb, HtmlScriptInjector.tertiaryMarkerPattern, scriptTag, rangesArray,
            ) ||
            HtmlScriptInjector.injectScript(
                creative, sb, HtmlScriptInjector.tertiaryTagPattern, scriptTag, rangesArray,
            ) ||
            HtmlScriptInjector.injectScript(
                creative, sb, HtmlScriptInjector.fallbackTagPattern, scriptTag, rangesArray,
            )
        ) {
            result = sb.toString()
        } else {
            // When no insertion point is found, the script is prepended to the whole creative.
            result = scriptTag + creative
        }

        // creativeHtml now holds the injected version, so a later setupAdView call starts from
        // HTML that already contains the script.
        creativeHtml = result

        val creativeHtml1 = "" + creativeHtml

        val userAgent: String? = WebView(context!!).settings.userAgentString

        val baseURL = "https://adview.example"

        // The fixed base URL becomes the page's origin and the base for its relative references.
        adView?.loadDataWithBaseURL(baseURL, creativeHtml1, "text/html", "utf-8", null)

        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            "VisxAdSDKManager",
            "WebViewDidInit URL: $baseURL UserAgent: $userAgent",
            VisxLogLevel.DEBUG,
            "setupAdView",
            this,
        )

        // Each call installs new CustomWebViewClient and CustomWebChromeClient instances.
        setWebClients()

        // The close region is created once per manager and never after stop. A click clears the
        // focused element, closes through the bridge and fires the close callbacks.
        if (closeRegion == null && !isStopped) {
            closeRegion = CloseEventRegion(context)
            closeRegion!!.setOnClickListener { _: View? ->
                adView?.setFocusedElementType("")
                jsBridge.close()
                notifyAdClosed()
            }
        }
        // Added only when it has no parent, because adding a view that already has a parent throws
        // IllegalStateException.
        if (closeRegion?.parent == null) {
            adViewContainer?.addCustomView(closeRegion)
        }

        // The close region is active only for interstitials and placed top right. Its button is
        // forced visible only for interstitials; banners keep its current visibility.
        CloseHandler.setCloseRegionActive(isInterstitial, this)
        CloseHandler.setCloseButtonPosition(
            EnhancedMraidProperties.CloseButtonPosition.TOP_RIGHT,
            this,
        )
        if (isInterstitial) {
            CloseHandler.setCloseButtonVisibility(true, this)
        }

        adViewContainer?.visibility = View.VISIBLE
        adView?.visibility = View.VISIBLE
        SizeManager.setViewSize(containerWrapperView, -2, -2)
        // Display Ad Label if enabled and not overridden by API or creative
        if (adLabelEnabled) {
            // The remote label is shown only when labels are enabled, setAdLabel has not set one,
            // and the text is non-empty.
            if (!labelOverridden) {
                containerWrapperView?.let { containerWrapperView ->
                    advertisingLabel.let { advertisingLabel ->
                        if (advertisingLabel.length > 0) {
                            containerWrapperView.displayAdvertisingLabel(advertisingLabel)
                        } else {
                            VISXLog.logConsole(
                                "External Advertising Label is empty, will be ignored",
                            )
                        }
                    }
                }
            } else {
                VISXLog.logConsole(
                    "API or Creative is overriding Ad Label display",
                )
            }
        }

        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            "VisxAdSDKManager",
            "AdViewInit AdUnitID: " + adUnitId + " AdvertiserID: " + advertiserId,
            VisxLogLevel.DEBUG,
            "setupAdView",
            this,
        )
    }

    /**
     * Mediation comes first: with a backfilling handler, the adapter shows the ad. Otherwise the
     * container is stored in modalContainers under adUnitId, and VisxInterstitialActivity is
     * started with that id and modalColor as extras. A finishing Activity is passed to
     * handleFinishingActivity instead, and any exception is logged remotely.
     */
    override fun showModalInterstitial() {
        // Mediation Rendering: this is an interstitial play it directly
        if (backfillingHandler != null) {
            backfillingHandler!!.mediationAdapter?.show()
        } else {
            modalContainers[adUnitId] = adViewContainer
            val interstitialContext = context!!
            val i = Intent(interstitialContext, VisxInterstitialActivity::class.java)
            i.putExtra("ad_unit_id_key", adUnitId)
            i.putExtra("color_key", modalColor)
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            try {
                if ((interstitialContext as Activity).isFinishing) {
                    VisxInterstitialActivity.handleFinishingActivity(this)
                } else {
                    interstitialContext.startActivity(i)
                }
            } catch (e: Exception) {
                val errMsg = Log.getStackTraceString(e)
                VISXLog.log(
                    LogType.REMOTE_ERROR,
                    VisxInterstitialActivity.TAG,
                    "InterstitialFailed : $errMsg",
                    VisxLogLevel.ERROR,
                    "start",
                    this,
                )
            }
        }
    }

    /**
     * Replaces both web clients on the current ad view; with no ad view, nothing changes.
     */
    fun setWebClients() {
        adView?.webViewClient = CustomWebViewClient(this)
        adView?.webChromeClient = CustomWebChromeClient(this)
    }
}
