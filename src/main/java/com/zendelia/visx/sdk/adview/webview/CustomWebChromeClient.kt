/*
 * Logs WebView browser-side callbacks for the ad views and otherwise leaves their default handling
 * to WebChromeClient. Each override writes a tagged message through VISXLog and then calls the
 * superclass. The exceptions are the video poster, which returns a tiny blank bitmap, and console
 * messages, which are logged and marked as handled. The class keeps no state, so one instance can
 * serve a WebView for its whole life.
 */
package com.zendelia.visx.sdk.adview.webview

import android.graphics.Bitmap
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.VISXLog

class CustomWebChromeClient(visxAdManager: VisxAdSDKManager) : WebChromeClient() {

    /**
     * Returns a new blank 10x10 bitmap on each call, so videos without a poster show nothing
     * visible instead of the WebView's default poster.
     */
    override fun getDefaultVideoPoster(): Bitmap? {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

    override fun onCloseWindow(window: WebView) {
        VISXLog.logMessage("$tag onCloseWindow(): WebView ${window.title}")
        super.onCloseWindow(window)
    }

    /**
     * Returning true tells the WebView the message was handled, so the SDK log is where JavaScript
     * console output appears.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        VISXLog.logMessage("$tag onConsoleMessage(): ${consoleMessage.message()}")
        return true
    }

    /**
     * The superclass returns false, so no new window is created; the call is only logged.
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        VISXLog.logMessage("$tag onCreateWindow(): isDialog: $isDialog isUserGesture: $isUserGesture Message: $resultMsg")
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        VISXLog.logMessage("$tag onJsAlert(): Url: $url message: $message JsResult: $result")
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        VISXLog.logMessage("$tag onJsConfirm(): Url $url Message $message JSResult: $result")
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        VISXLog.logMessage("$tag onProgressChanged(): WebView ${view.url}")
        super.onProgressChanged(view, newProgress)
    }

    override fun onRequestFocus(view: WebView) {
        VISXLog.logMessage("$tag onRequestFocus(): WebView ${view.originalUrl}")
        super.onRequestFocus(view)
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        VISXLog.logMessage("$tag onShowCustomView()")
        super.onShowCustomView(view, callback)
    }

    companion object {
        private const val tag = "CustomWebChromeClient"
    }

}
