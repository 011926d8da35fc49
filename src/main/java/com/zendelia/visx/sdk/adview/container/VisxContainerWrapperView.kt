/*
 * Stacks an optional HTML header WebView, an ad container and an optional HTML footer WebView in
 * one vertical layout, top to bottom. displayAdvertisingLabel and displayBrandingMarkup create
 * their WebView on first use and pin it to the first or last child slot. They then load the markup
 * Base64-encoded through a posted task and attach a global-layout listener to the view.
 * addAdContainer places the ad between whatever markup views are already present. The two display
 * methods share the label and brand heights: when one side is absent, its height is reset to zero
 * and the size reported to the action tracker is the JS bridge viewport height plus the other
 * side's height.
 */
package com.zendelia.visx.sdk.adview.container

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Base64
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel

/**
 * VisxContainerWrapperView serves as the framework, holding the ad container and adding markups from HTML above and under it.
 */
class VisxContainerWrapperView(context: Context, @JvmField val visxAdSDKManager: VisxAdSDKManager) :
    LinearLayout(context) {

    /**
     * Header view kept at child index 0; created lazily by getAdvertisingLabelWebView and set back
     * to null on one failure path.
     */
    @JvmField
    var advertisingLabelWebView: WebView? = null

    @JvmField
    var brandMarkupWebView: WebView? = null

    /**
     * Added to the viewport height when the header is dropped; reset to zero when the footer
     * markup is empty or "undefined".
     */
    @JvmField
    var brandMarkupHeight = 0
    /**
     * Added to the viewport height when the footer is dropped; reset to zero when the label is
     * empty or "undefined".
     */
    @JvmField
    var advertisingLabelHeight = 0

    companion object {
        private val TAG = VisxContainerWrapperView::class.java.simpleName

        /**
         * Load data in the given web view as header.
         *
         * @param advertisingLabelWebView ad tag label
         * @param encodedHtml Base64 encoded header markup
         */
        private fun loadAdvertisingLabelData(advertisingLabelWebView: WebView, encodedHtml: String) {
            // The "base64" encoding argument means the caller must pass already-encoded HTML,
            // which both display methods produce with Base64.NO_PADDING.
            advertisingLabelWebView.loadData(encodedHtml, "text/html", "base64")
        }

        /**
         * Load data in the given web view as footer.
         *
         * @param brandMarkupWebView web view for the branding markup
         * @param encodedHtml Base64 encoded footer markup
         */
        private fun loadBrandMarkupData(brandMarkupWebView: WebView, encodedHtml: String) {
            brandMarkupWebView.loadData(encodedHtml, "text/html", "base64")
        }
    }

    /**
     * Get webview with ad label configurations.
     *
     * @return An instance of WebView
     */
    private fun getAdvertisingLabelWebView(): WebView? {
        if (advertisingLabelWebView == null) {
            advertisingLabelWebView = getWebView()
        }
        // Removing before re-adding avoids the IllegalStateException addView throws for a view
        // that already has a parent, and moves the header back to index 0 even if the ad was
        // inserted first.
        removeView(advertisingLabelWebView)
        addView(advertisingLabelWebView, 0)

        return advertisingLabelWebView
    }

    /**
     * Get webview with branding markup configuration.
     *
     * @return An instance of WebView
     */
    private fun getBrandMarkupWebView(): WebView? {
        if (brandMarkupWebView == null) {
            brandMarkupWebView = getWebView()
        }
        removeView(brandMarkupWebView)
        // childCount is read after the removal, so the footer lands at the end; with header and ad
        // present it goes to index 2.
        addView(brandMarkupWebView, childCount)

        return brandMarkupWebView
    }

    /**
     * Get webView and attach necessary layout params.
     *
     * @return An instance of WebView
     */
    private fun getWebView(): WebView {
        val webView = WebView(context)
        // WRAP_CONTENT height lets the WebView grow to its loaded content before the layout
        // listeners see it.
        webView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        return webView
    }

    /**
     * Make the web view background transparent.
     *
     * @param webView view to render content
     */
    private fun setBackgroundTransparent(webView: WebView?) {
        webView?.setBackgroundColor(Color.TRANSPARENT)
    }


    /**
     * Chooses the slot from the current children only: with two it inserts at index 1, between
     * header and footer. With one child it appends after a child whose id is 10001, the id
     * displayAdvertisingLabel gives the header, and otherwise inserts before it. With none it
     * simply appends. With three or more children nothing is added.
     */
    fun addAdContainer(adContainer: VisxAdViewContainer?) {
            // Attach ad container in wrapper view
            if (childCount > 0) {
                if (childCount == 2) {
                    addView(adContainer, 1)
                } else if (childCount == 1) {
                    if (getChildAt(0).id == 10001) {
                        addView(adContainer)
                    } else addView(adContainer, 0)
                }
            } else {
                addView(adContainer)
            }
    }

    /**
     * Display advertising label sent from the server.
     *
     * @param advertisingLabel response sent from server
     */
    fun displayAdvertisingLabel(advertisingLabel: String) {
        // The view is fetched and moved to index 0 before the string is checked, so it is attached
        // even when the label turns out to be empty.
        val advertisingLabelWebView = getAdvertisingLabelWebView()
        // Both an empty string and the literal text "undefined" count as no label.
        if (TextUtils.isEmpty(advertisingLabel).not() &&
            "undefined" != advertisingLabel) {
            advertisingLabelWebView?.visibility = VISIBLE
            advertisingLabelWebView?.id = 10001
            // Posting defers the load to the view's UI-thread queue, after the current message
            // finishes.
            advertisingLabelWebView?.post {
                // encodeToByteArray yields UTF-8 bytes, so non-ASCII label text survives the
                // Base64 round trip into the WebView.
                loadAdvertisingLabelData(advertisingLabelWebView, Base64.encodeToString(advertisingLabel.encodeToByteArray(), Base64.NO_PADDING))
            }

            setBackgroundTransparent(advertisingLabelWebView)
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "VisxMessageAboveSuccess",
                VisxLogLevel.INFO,
                "displayAdvertisingLabel",
                visxAdSDKManager
            )
            // The listener gets both the WebView and this wrapper, so measurement happens after
            // the view has been laid out.
            val vto = advertisingLabelWebView?.viewTreeObserver
            if (vto?.isAlive!!) {
                vto.addOnGlobalLayoutListener(
                    MeasureAdLabelHeightListener(
                        advertisingLabelWebView,
                        this
                    )
                )
            }
        } else {
            if (TextUtils.isEmpty(advertisingLabel).not() &&
                "undefined" != advertisingLabel) {
                advertisingLabelWebView?.visibility = GONE
                this.advertisingLabelWebView = null
                logAdvertisingLabelFailure("WebView for AdLabel not created. Reason: AdLabel string null, empty or undefined")
            } else {
                // Reached for an empty or "undefined" label: the header is detached and its height
                // cleared. The tracker is then told the ad is the viewport height plus only the
                // footer, e.g. viewport 250 and brandMarkupHeight 40 report 290.
                if (this.advertisingLabelWebView != null) {
                    removeView(this.advertisingLabelWebView)
                    logAdvertisingLabelFailure("WebView for AdLabel removed. Reason: AdLabel string null, empty or undefined")
                } else {
                    logAdvertisingLabelFailure("WebView for AdLabel null")
                }
                advertisingLabelHeight = 0
                visxAdSDKManager.actionTracker.onAdSizeChanged(
                    visxAdSDKManager.jsBridge.getViewportWidth(),
                    (visxAdSDKManager.jsBridge.getViewportHeight() + brandMarkupHeight)
                )
            }
        }
    }

    /**
     * Display branding markup sent from the server.
     *
     * @param brandMarkupHTML markup need to display below the ad
     */
    fun displayBrandingMarkup(brandMarkupHTML: String) {
        // Mirrors displayAdvertisingLabel for the footer, with id 10002 and a DEBUG-level success
        // log.
        val brandMarkupWebView = getBrandMarkupWebView()
        if (TextUtils.isEmpty(brandMarkupHTML).not() && "undefined" != brandMarkupHTML) {
            brandMarkupWebView?.visibility = VISIBLE
            brandMarkupWebView?.id = 10002
            brandMarkupWebView?.post {
                loadBrandMarkupData(brandMarkupWebView, Base64.encodeToString(brandMarkupHTML.encodeToByteArray(), Base64.NO_PADDING))
            }

            setBackgroundTransparent(brandMarkupWebView)
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "VisxMessageBelowSuccess",
                VisxLogLevel.DEBUG,
                "displayBrandingMarkup",
                visxAdSDKManager
            )
            val vto = brandMarkupWebView?.viewTreeObserver
            if (vto?.isAlive!!) {
                vto.addOnGlobalLayoutListener(
                    MeasureBrandedMarkupHeightListener(
                        brandMarkupWebView,
                        this
                    )
                )
            }
        }
        else {
            if (TextUtils.isEmpty(brandMarkupHTML).not() && "undefined" != brandMarkupHTML) {
                brandMarkupWebView?.visibility = GONE
                this.brandMarkupWebView = null
                logBrandMarkupFailure("WebView for Branding markup not created. Reason: BrandingMarkup string null, empty or undefined")
            } else {
                // Reached for empty or "undefined" markup: the footer is detached and the reported
                // height becomes the viewport height plus advertisingLabelHeight only.
                if (this.brandMarkupWebView != null) {
                    removeView(this.brandMarkupWebView)
                    logBrandMarkupFailure("WebView for Branding markup removed. Reason: BrandingMarkup string null, empty or undefined")
                } else {
                    logBrandMarkupFailure("WebView for Branding markup null")
                }
                brandMarkupHeight = 0
                visxAdSDKManager.actionTracker.onAdSizeChanged(
                    visxAdSDKManager.jsBridge.getViewportWidth(),
                    (visxAdSDKManager.jsBridge.getViewportHeight() + advertisingLabelHeight)
                )
            }
        }
    }

    /**
     * Sends the reason as a remote log at NOTICE level, prefixed with "VisxMessageBelowFailed".
     */
    fun logBrandMarkupFailure(msg: String) {
        VISXLog.log(
            LogType.REMOTE_LOGGING,
            TAG,
            "VisxMessageBelowFailed : $msg",
            VisxLogLevel.NOTICE,
            "displayAdvertisingLabel",
            visxAdSDKManager
        )
    }

    /**
     * Same as logBrandMarkupFailure but prefixed with "VisxMessageAboveFailed", for header
     * failures.
     */
    fun logAdvertisingLabelFailure(msg: String) {
        VISXLog.log(
            LogType.REMOTE_LOGGING,
            TAG,
            "VisxMessageAboveFailed : $msg",
            VisxLogLevel.NOTICE,
            "displayBrandingMarkup",
            visxAdSDKManager
        )
    }

    fun onAdvertisingLabelError(msg: String) {
    }
    fun onBrandMarkupError(msg: String){
    }

    init {
        // Vertical orientation makes child index order the on-screen order: header, ad, footer.
        orientation = VERTICAL
        // RelativeLayout params fit a RelativeLayout parent: full width, with height following the
        // stacked children.
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
    }
}
