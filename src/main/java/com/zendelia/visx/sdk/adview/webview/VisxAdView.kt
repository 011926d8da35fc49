/*
 * Hosts an MRAID ad creative inside a WebView and drives it by evaluating JavaScript strings. Any
 * caller funnels scripts through evaluateJs, which posts them to the view's UI queue and runs them
 * as javascript: URLs. Size changes, events and state are sent as mraid or non_mraid calls with
 * values in dp. When the view becomes visible it starts a ViewableStateThread that reports
 * viewability back through onViewableChange. Detaching or hiding the view stops that thread.
 */
package com.zendelia.visx.sdk.adview.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.ViewableStateThread
import com.zendelia.visx.sdk.javascriptbridge.JavaScriptBridgeInterface
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogEvent
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.display.DisplayUtil
import org.json.JSONObject
import java.lang.ref.WeakReference
import kotlin.math.roundToLong

@SuppressLint("ViewConstructor")
class VisxAdView(
    context: Context,
    mraidJsInterface: JavaScriptBridgeInterface?,
    visxAdSDKManager: VisxAdSDKManager
) : WebView(context), ViewableStateThread.ViewableChangeListener {

    /**
     * Holds the running viewability thread; it is replaced on each change to VISIBLE and cleared
     * when stopped.
     */
    var viewableThread: ViewableStateThread? = null
        private set
    /**
     * Written by the animation callbacks and read in onSizeChanged; volatile so the latest value
     * is seen across threads.
     */
    @Volatile
    private var animating = false
    /**
     * Held weakly so this view does not keep the SDK manager alive.
     */
    private val sdkManager: WeakReference<VisxAdSDKManager>
    private val density: Float

    /**
     * Sets the stop flag and interrupts the thread; the reference is cleared only when the thread
     * is still alive.
     */
    fun stopViewableThread() {
        viewableThread?.let {
            if (it.isAlive) {
                it.stopped = true
                it.interrupt()
                viewableThread = null
            }
        }
    }

    /**
     * Only builds the script string; the caller has to evaluate it.
     */
    fun initPlacementEffect(effect: String): String {
        return "mraid.initPlacementEffect('$effect');"
    }

    fun fireSizeChange(width: Int, height: Int) {
        // Converts px to dp with the captured density and rounds, e.g. 1080 px at density 3.0
        // gives 360.
        evaluateJs("mraid.fireEvent('sizeChange', {'width':" + (width / density).roundToLong() + ", 'height':" + (height / density).roundToLong() + "});")
    }

    fun fireError(message: String, action: String) {
        val map: HashMap<String?, String?> = HashMap()
        map.put("message", message)
        map.put("action", action)
        fireEventWithData("error", map)
    }

    private fun fireEventWithData(event: String, eventData: HashMap<String?, String?>) {
        // JSONObject quotes and escapes the values, so the result can be inserted directly as a
        // JavaScript object literal, e.g. fireError("x", "close") sends fireEvent('error',
        // {"message":"x","action":"close"}).
        val s = JSONObject(eventData as Map<*, *>).toString()
        evaluateJs("mraid.fireEvent('$event', $s);")
    }

    fun fireEvent(event: String) {
        evaluateJs("mraid.fireEvent('$event');")
    }

    fun fireWarning(message: String, action: String) {
        val map: HashMap<String?, String?> = HashMap()
        map.put("message", message)
        map.put("action", action)
        fireEventWithData("warning", map)
    }

    fun fireSuccess(action: String) {
        val map: HashMap<String?, String?> = HashMap()
        map.put("action", action)
        fireEventWithData("success", map)
    }

    /**
     * Posting puts the script on the view's UI-thread queue, so this can be called from the
     * viewability thread; scripts run later, in the order posted.
     */
    fun evaluateJs(jsCode: String) {
        post { loadJavascript(this, jsCode) }
    }

    fun getAbsoluteScreenSize() {
        evaluateJs("mraid.getAbsoluteScreenSize()")
    }

    val exposureChange: Double
        get() {
            // Gives the uncapped exposure from the thread's manager, or 0.0 when no thread or
            // manager exists.
            return viewableThread?.viewabilityManager?.rawExposure ?: 0.0
        }

    override fun loadUrl(url: String) {
        super.loadUrl(url)
    }

    override fun onAnimationEnd() {
        super.onAnimationEnd()
        // Animation resize events were suppressed, so one event with the final size is sent when
        // the animation ends.
        animating = false
        fireSizeChange(width, height)
    }

    override fun onAnimationStart() {
        super.onAnimationStart()
        animating = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDetachedFromWindow() {
        stopViewableThread()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // A zero old size means this is the first layout, which is not reported; size changes
        // during an animation are also skipped.
        if (oldWidth != 0 && oldHeight != 0) {
            if (animating) return
            fireSizeChange(width, height)
        }
    }

    override fun onViewableChange(isViewable: Boolean) {
        setViewable(isViewable)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // The old thread gets only its stop flag set, without an interrupt, and the reference is
        // dropped before a new one may start.
        viewableThread?.let {
            if (it.isAlive) {
                it.stopped = true
                viewableThread = null
            }
        }
        if (visibility == VISIBLE) {
            // A fresh thread is started on each change to VISIBLE, passing false and the weak
            // manager reference.
            viewableThread = ViewableStateThread(this, false, sdkManager).apply { start() }
        } else {
            setViewable(false)
        }
    }

    fun setDefaultPosition(rootViewRect: Rect) {
        // Waits for a layout with a non-zero size, sends the position once and then removes
        // itself, so later layouts send nothing.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val loc = IntArray(2)
                getLocationOnScreen(loc)
                if (width != 0 && height != 0) {
                    // Position is taken relative to the given root rect and converted to dp, along
                    // with the size.
                    val x: Int = DisplayUtil.pxToDp((loc[0] - rootViewRect.left), context)
                    val y: Int = DisplayUtil.pxToDp((loc[1] - rootViewRect.top), context)
                    val w: Int = DisplayUtil.pxToDp(width, context)
                    val h: Int = DisplayUtil.pxToDp(height, context)
                    val position = "{ \"x\" : $x , "+
                            "\"y\" : $y , "+
                            "\"width\" : $w , "+
                            "\"height\" : $h }"
                    // The JSON is passed to non_mraid as a single-quoted string, not as an object.
                    val script = "non_mraid.setDefaultPosition('$position');"
                    evaluateJs(script)
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    fun setExposedPercentage(d: Double) {
        // Intentionally left empty
    }

    fun setFocusedElementType(focus: String) {
        when {
            focus.contains("input") -> {
                // focus coming from input elements
            }
            focus.contains("select") -> {
                // focus coming from select tags
            }
        }
    }

    fun setState(state: MraidProperties.State) {
        evaluateJs("mraid.setState('$state');")
    }

    fun setViewable(isViewable: Boolean) {
        // The typeof guard skips the call when the creative has not defined non_mraid.
        evaluateJs("if(typeof non_mraid !== 'undefined') \tnon_mraid.setViewable($isViewable);")
    }

    companion object {
        private const val tag = "VisxAdView"
        private fun loadJavascript(view: VisxAdView, jsCode: String) {
            // Runs the script by loading it as a javascript: URL through loadUrl.
            view.loadUrl("javascript:$jsCode")
        }
    }

    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.javaScriptEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        sdkManager = WeakReference(visxAdSDKManager)
        if (mraidJsInterface != null) {
            // Exposes the bridge object to the page's JavaScript under the name mraid_bridge.
            addJavascriptInterface(mraidJsInterface, "mraid_bridge")
        } else {
            VISXLog.logEvent(
                LogType.REMOTE_LOGGING, tag,
                VisxLogEvent.WEB_VIEW_JS_BRIDGE_NOT_FOUND.message, VisxLogLevel.WARNING, "constructor",
                visxAdSDKManager
            )
        }
        // Starting invisible means a later change to VISIBLE goes through onVisibilityChanged and
        // starts the viewability thread.
        visibility = INVISIBLE
        setBackgroundColor(Color.TRANSPARENT)
        // Density is read once here, so fireSizeChange keeps using this value even if the display
        // density changes later.
        density = context.resources.displayMetrics.density

    }
}
