/*
 * Hosts an ad view in a RelativeLayout and passes its lifecycle, rotation and size events to one
 * Callback. Embedding code calls interstitialConsumed, onCloseExpandedAd and onDestroy directly.
 * The platform drives onConfigurationChanged and onSizeChanged. Each of these paths reaches the
 * lateinit callback, so setCallback must run first or the access throws. The first non-zero size
 * is reported once, and a shrink to zero is reported as a close.
 */
package com.zendelia.visx.sdk.adview.container

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.adview.effect.UnderstitialHandler
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.logger.VISXLog

class VisxAdViewContainer : RelativeLayout {

    var understitialHandler: UnderstitialHandler? = null
    var modalViewCallback: ModalViewCallback? = null

    /** Whether the ad size has already been initialized once. */
    private var sizeInitialized = false

    /** Callback instance  */
    private lateinit var callback: Callback

    constructor(context: Context?) : super(context) {
        initBackground()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initBackground()
    }

    constructor(
        context: Context?, attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        initBackground()
    }

    /**
     * Keeps any background already set from XML or a style, and only otherwise makes the container
     * transparent.
     */
    fun initBackground() {
        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun setCallback(cb: Callback) {
        this.callback = cb
    }

    /**
     * Null is ignored. A VisxAdView replaces every existing child, so the container holds one ad,
     * while any other view is added on top of the current children.
     */
    fun addCustomView(view: View?) {
        if (view != null) {
            if (view is VisxAdView) {
                removeAllViews()
                addView(view)
            } else {
                addView(view)
            }
        }
    }

    fun interstitialConsumed() {
        callback.interstitialConsumed()
    }

    fun onCloseExpandedAd() {
        callback.onCloseExpandedAd()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        // Only landscape and portrait are forwarded, as the strings "landscape" and "portrait";
        // any other orientation value is dropped.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE ||
            orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            callback.onRotate(if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait")
        }
    }

    fun onDestroy() {
        callback.onDestroy()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // view has shrunk to zero size
        if (w == 0 && h == 0 && oldw != 0 && oldh != 0) {
            // Only the change from a non-zero size to 0x0 counts, for example 320x50 to 0x0; a
            // change to 0x50 does not.
            callback.onClosed()
        }

        // size has been initialized for the first time
        if (oldw == 0 && oldh == 0 && w != 0 && h != 0 && !sizeInitialized) {
            // The flag is set before the callback runs, so a callback that throws is still never
            // called again; 0x0 to 320x50 reports once, and a later 0x0 to 300x250 is ignored.
            sizeInitialized = true
            val initializedCallback = callback
            // Anything the callback throws is logged here instead of escaping the layout pass.
            try {
                initializedCallback.onSizeInitialized(w, h)
            } catch (e: RuntimeException) {
                VISXLog.e("VIS.X SDK failed : RuntimeException.", e)
            } catch (e: Exception) {
                VISXLog.e("VIS.X SDK failed : Caught Exception.", e)
            } catch (e: Error) {
                VISXLog.e("VIS.X SDK failed : Uncaught Error.", e)
            }
        }
    }

    interface Callback {
        fun interstitialConsumed()
        fun onCloseExpandedAd()
        fun onClosed()
        fun onRotate(orientation: String?)
        fun onSizeInitialized(w: Int, h: Int)
        fun onDestroy()
    }

    interface ModalViewCallback {
        fun onClosed()
    }
}
