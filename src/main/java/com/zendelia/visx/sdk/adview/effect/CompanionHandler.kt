/*
 * Shows an HTML banner in a WebView as a sticky strip that overlays the activity window and slides
 * in from a chosen direction. The first showBrandedTakeover call builds the views on the UI thread
 * and registers a global layout listener. The listener's onLayoutReady then measures the root
 * layer and computes hiddenOffset. It either shows the strip or, when the MRAID state is resized
 * or expanded, slides it away. Once measured is set, later showBrandedTakeover calls go straight
 * to showSticky. The close button slides the strip down and fires "visxStickyIsClosed", and
 * readConfig in init sets takeoverEnabled from remote config.
 */
package com.zendelia.visx.sdk.adview.effect

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler
import com.zendelia.visx.sdk.remote_config.validator.ConfigValidatorUtil
import com.zendelia.visx.sdk.util.display.DisplayUtil
import kotlin.math.roundToInt

/**
 * width and height are dp sizes passed as strings; parseSize turns each into an Int once, when the
 * object is built.
 */
class CompanionHandler(val sdkManager: VisxAdSDKManager, val html: String, width: String, height: String) {
    var rootLayout: RelativeLayout? = null
    var webView: WebView? = null
    var stickyLayout: RelativeLayout? = null
    /**
     * Root layer's measured height minus the strip height in pixels, set on every onLayoutReady
     * pass; used as the translationY target when sliding the strip.
     */
    var hiddenOffset: Float = 0f
    var measuredHeight: Int = 0
    /**
     * Stays false until the first onLayoutReady; while false, showBrandedTakeover builds the
     * layout instead of showing an existing strip.
     */
    var measured: Boolean = false
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var treeObserver: ViewTreeObserver? = null
    /**
     * Lets onLayoutReady call showSticky on the first layout pass only.
     */
    var firstShow: Boolean = true
    /**
     * Starts true, is overwritten by readConfig during init, and is cleared by onCloseClicked.
     */
    var takeoverEnabled: Boolean = true

    /**
     * Property initializers and init run in declaration order, so both sizes are parsed before
     * readConfig runs.
     */
    val heightDp: Int = parseSize(height)
    val widthDp: Int = parseSize(width)

    init {
        readConfig()
    }

    /**
     * Non-positive and non-numeric input both yield 0: "250" gives 250, "-5" gives 0, and "abc"
     * logs an error and gives 0.
     */
    fun parseSize(s: String): Int {
        return try {
            (if (s.toInt() <= 0) 0 else s.toInt())
        } catch (e: NumberFormatException) {
            VISXLog.error("Value for CompanionHandler size is not number")
            0
        }
    }

    /**
     * Acts only when all three views exist, and posts to the UI thread because it changes view
     * visibility.
     */
    fun hideAll() {
        if (stickyLayout != null && webView != null && rootLayout != null) {
            (sdkManager.context as Activity?)?.runOnUiThread {
                stickyLayout?.visibility = View.GONE
                webView?.visibility = View.GONE
                rootLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Runs on the UI thread through showBrandedTakeover. It reuses an existing webView and
     * stickyLayout but creates a new rootLayout on each call.
     */
    fun buildLayout(direction: String) {
        if (webView == null) {
            webView = WebView(sdkManager.context!!)
            webView?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        }
        webView?.id = 51

        // A fully transparent ARGB colour, so only the page content is drawn.
        webView?.setBackgroundColor(0x00000000)

        val webSettings = webView?.settings
        webSettings?.javaScriptEnabled = true

        if (stickyLayout == null) {
            stickyLayout = RelativeLayout(sdkManager.context)
        }
        // Both views stay invisible until a slide animation's onAnimationStart makes them visible.
        webView?.visibility = View.INVISIBLE
        stickyLayout?.visibility = View.INVISIBLE

        // Converts dp to pixels. For example, heightDp 50 at density 2.75 gives 137.5, which the
        // layout params round to 138. showSticky uses the unrounded 137.5.
        val height = (heightDp * sdkManager.getDensity())
        val width = (widthDp * sdkManager.getDensity()).roundToInt()

        val stickyParam = LinearLayout.LayoutParams(width, height.roundToInt())
        val webviewParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        stickyLayout?.layoutParams = stickyParam
        webView?.layoutParams = webviewParam


        //root insert
        val view = (sdkManager.context as Activity?)?.window?.decorView as ViewGroup

        // The root layer is added to the decor view so it overlays the whole window, aligned with
        // the anchor view when one is set.
        rootLayout = RelativeLayout(sdkManager.context)
        val location = IntArray(2)
        var sizeH = 0
        // The layer's height and window position come from the anchor view if present, otherwise
        // from the decor view.
        if (sdkManager.anchorView != null) {
            sizeH = sdkManager.anchorView!!.height
            sdkManager.anchorView?.getLocationInWindow(location)
        } else {
            sizeH =
                view.height
            view.getLocationInWindow(location)
        }
        // A RecyclerView anchor gives the layer its full height; otherwise the height reported by
        // DisplayUtil.getAvailableSize is subtracted.
        if (sdkManager.anchorView is RecyclerView) {
            rootLayout?.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                sizeH
            )
        } else {
            rootLayout?.layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    sizeH - DisplayUtil.getAvailableSize(sdkManager.context!!).height
                )
        }
        rootLayout?.let {
            view.addView(it)
        }
        // Places the layer at the window y of the anchor or decor view, so the strip is positioned
        // within that area.
        rootLayout?.y = location[1].toFloat()

        // The listener fires after layout, when measuredHeight is known; showSticky removes it
        // again.
        treeObserver = rootLayout?.viewTreeObserver

        layoutListener =
            ViewTreeObserver.OnGlobalLayoutListener { onLayoutReady(direction) }
        treeObserver?.addOnGlobalLayoutListener(layoutListener)

        // ------ LOAD CONTENT
        loadHtmlContent()

        // Each view is detached from any previous parent first, because addView throws when a
        // child already has a parent.
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            stickyLayout?.addView(it)
        }

        stickyLayout?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            rootLayout?.addView(it)
        }


        // ------ CLOSE BUTTON
        stickyLayout?.addView(createCloseButton())
    }

    /**
     * Wraps the button from CloseEventRegion and routes its clicks to onCloseClicked.
     */
    fun createCloseButton(): Button {
        val cb = CloseEventRegion.createCloseButton(sdkManager, webView)
        cb.setOnClickListener { onCloseClicked(it) }
        return cb
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun showBrandedTakeover(animation: String, direction: String) {

        if (!measured) {
            (sdkManager.context as Activity?)?.runOnUiThread { buildLayout(direction) }
        } else {
            when {
                this.stickyLayout != null -> {
                    (sdkManager.context as Activity?)?.runOnUiThread { showSticky(direction) }

                }
                else -> {
                    VISXLog.logEvent(LogType.REMOTE_LOGGING, TAG,
                        "BrandedTakeoverFailed : Branded takeover not initialized", VisxLogLevel.NOTICE,
                        "showBrandedTakeoverSticky", sdkManager) }
            }

        }

    }

    /**
     * The HTML is Base64-encoded and loaded as base64 data. The load is posted to the WebView's
     * queue, so it runs on the UI thread after the current work.
     */
    fun loadHtmlContent() {
        val encodedHtml = Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING)

        webView?.post {
            webView?.loadData(encodedHtml, "text/html; charset=utf-8", "base64")
        }

    }

    /**
     * Horizontal directions shift the strip by its width: right for left-to-right, left for
     * right-to-left. "rising-up" pushes it down by its height plus hiddenOffset; for example,
     * height 138 and hiddenOffset 1862 give translationY 2000.
     */
    fun animateDirection(animation: String, direction: String) {
        val view: View? = stickyLayout

        if (view != null) {
            when (direction) {
                "right-to-left", "left-to-right" -> {
                    view.animate()
                        .translationX(if (direction == "left-to-right") view.width.toFloat() else -view.width.toFloat())
                        .setDuration(500)
                }

                "rising-up" -> {
                    view.animate()
                        .translationY(view.height + this.hiddenOffset)
                        .setDuration(500)
                }
            }
        }

    }

    /**
     * Removes the layout listener so later layout passes do not trigger showSticky again. The
     * isAlive check is needed because a dead ViewTreeObserver throws on removal.
     */
    fun showSticky(direction: String) {
        if (treeObserver != null && layoutListener != null && treeObserver!!.isAlive) {
            treeObserver!!.removeOnGlobalLayoutListener(layoutListener)
            layoutListener = null
            treeObserver = null
        }


        // Base position puts the strip's bottom at the root layer's bottom, e.g. 2000 - 137.5 =
        // 1862.5.
        stickyLayout?.y = this.measuredHeight - (heightDp * sdkManager.getDensity())
        stickyLayout?.x = 0f

        when (direction) {
            "right-to-left" -> {
                if (stickyLayout != null) {
                    // Starts the strip one width off to the right, then resetTranslation animates
                    // translationX back to 0.
                    stickyLayout!!.x = stickyLayout!!.width.toFloat()
                }
                resetTranslation(stickyLayout)
            }
            "left-to-right" -> {
                if (stickyLayout != null) {
                    stickyLayout!!.x = -stickyLayout!!.width.toFloat()
                }
                resetTranslation(stickyLayout)
            }
            else -> {
                // For "rising-up" and any other value, the strip starts one height lower and is
                // animated to translationY hiddenOffset over 500 ms.
                stickyLayout?.run {
                    y = this@CompanionHandler.measuredHeight - (heightDp * sdkManager.getDensity()) + this.height
                }

                stickyLayout?.animate()?.let {
                    it.translationY(hiddenOffset)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationStart(animation: Animator) {
                                stickyLayout?.visibility = View.VISIBLE
                                webView?.visibility = View.VISIBLE
                            }
                        }).duration = 500
                }


            }
        }
        // Success is logged and "visxStickyIsDisplayed" fired for every direction, as soon as the
        // animation is started.
        VISXLog.logEvent(LogType.REMOTE_LOGGING, TAG, "BrandedTakeoverSuccess", VisxLogLevel.DEBUG,
            "showBrandedTakeoverSticky", sdkManager
            )
        sdkManager.adView?.fireEvent("visxStickyIsDisplayed")

    }

    /**
     * Animates translationX to 0 over 500 ms and makes the strip and WebView visible when the
     * animation starts.
     */
    fun resetTranslation(view: View?) {
        view?.animate()?.translationX(0F)
            ?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    stickyLayout?.visibility = View.VISIBLE
                    webView?.visibility = View.VISIBLE
                }
            })
            ?.duration = 500
    }

    /**
     * Can run on every layout pass of the root layer until showSticky removes the listener; each
     * pass refreshes measuredHeight and hiddenOffset. For example, a measured height of 2000 and
     * 137.5 px of strip give hiddenOffset 1862.5.
     */
    fun onLayoutReady(direction: String) {
        this.measuredHeight = rootLayout?.measuredHeight ?: 0

        hiddenOffset =
            (measuredHeight - heightDp * sdkManager.getDensity())

        val state = sdkManager.mraidState

        // In a resized or expanded MRAID state, the strip is slid away instead of shown.
        if (state == MraidProperties.State.RESIZED || state == MraidProperties.State.EXPANDED) {
            VISXLog.info("CompanionHandler dismissed, state resize or expand")
            animateDirection("", "rising-up")
        } else {
            if (firstShow) {
                showSticky(direction)
            }
        }

        // Set after the show decision, so the first pass still goes through the firstShow branch.
        measured = true
        firstShow = false
    }

    /**
     * Slides the strip down and out of view. The close event is fired and takeoverEnabled cleared
     * only when an ad view exists.
     */
    fun onCloseClicked(view: View) {
        animateDirection("", "rising-up")

        val adView = sdkManager.adView
        if (adView != null) {
            adView.fireEvent("visxStickyIsClosed")

            takeoverEnabled = false
        }
    }

    /**
     * Called from init. Every Boolean "inline.disableBrandedTakeover" item sets takeoverEnabled to
     * its negation, so the last match wins. Without a RemoteConfigHandler instance, the value
     * stays true.
     */
    fun readConfig() {
        RemoteConfigHandler.instance?.let { configHandler ->
            configHandler.getParameters(
                sdkManager.adUnitId,
                "placement"
            ).forEach {
                if (it.type == "Boolean" && it.name == "inline.disableBrandedTakeover") {
                    takeoverEnabled = !ConfigValidatorUtil.isTrue(it.value)
                }
            }
        }
    }

    companion object {
        private val TAG = CompanionHandler::class.java.simpleName
        /**
         * True only when the MRAID state is not resized, expanded or hidden, the ad is not
         * interstitial, and no ad request is pending.
         */
        fun canShow(visxAdManager: VisxAdSDKManager): Boolean {
            val state = visxAdManager.mraidState

            return (state != MraidProperties.State.RESIZED && (state != MraidProperties.State.EXPANDED) &&
                    state != MraidProperties.State.HIDDEN && !visxAdManager.isInterstitial && !visxAdManager.adRequestPending)
        }
    }

}
