/*
 * Handles an ad click that leads to a URL. It fires click and close tracking, can ask the user
 * through an alert dialog, then decodes the URL and passes it to the browser helper. handleClick
 * is the entry point: with alert data, showAlert defers openUrl until the positive button is
 * pressed, and without it openUrl runs at once. openUrl reports leaving the app only when the
 * helper says the browser opened, and then closes the ad if it is an interstitial or in the
 * EXPANDED MRAID state.
 */
package com.zendelia.visx.sdk.mraid

import android.app.AlertDialog
import android.content.DialogInterface
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.Util
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

internal object BrowserHandler {

    /**
     * Click and close tracking fire before any dialog, so they are recorded even if the user
     * cancels the alert.
     */
    fun handleClick(visxAdSDKManager: VisxAdSDKManager, alertData: EnhancedMraidProperties.AlertData?, url: String, skipConfirmationDialog: Boolean) {
        visxAdSDKManager.actionTracker.onAdClicked()
        visxAdSDKManager.internalActionTracker.onAdClicked()
        visxAdSDKManager.internalActionTracker.onAdClosed()

        if(alertData != null) {
            showAlert(alertData, visxAdSDKManager, url, skipConfirmationDialog)
        }
        else {
            openUrl(visxAdSDKManager, url, skipConfirmationDialog)
        }
    }

    private fun openUrl(visxAdSDKManager: VisxAdSDKManager, url: String?, skipConfirmationDialog: Boolean) {

        var urlToOpen = url
        if (visxAdSDKManager.isInterstitial) {
            visxAdSDKManager.actionTracker.onInterstitialWillBeClosed()
            visxAdSDKManager.internalActionTracker.onInterstitialWillBeClosed()
        }

        try {
            urlToOpen = URLDecoder.decode(urlToOpen, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            // keep the undecoded url
        } catch (e: IllegalArgumentException) {
            // keep the undecoded url
        }

        // A null url reaches the helper as the empty string.
        val opened = Util.openInBrowser(urlToOpen ?: "", visxAdSDKManager, skipConfirmationDialog)

        if (opened) {
            visxAdSDKManager.actionTracker.onAdLeftApplication()
            visxAdSDKManager.internalActionTracker.onAdLeftApplication()
            visxAdSDKManager.actionTracker.onLandingPageOpened(true)
            visxAdSDKManager.internalActionTracker.onLandingPageOpened(true)
        }

        // This check runs whether or not the browser opened.
        if (visxAdSDKManager.isInterstitial || visxAdSDKManager.mraidState == MraidProperties.State.EXPANDED) {
            visxAdSDKManager.notifyAdClosed()
        }

    }


    private fun showAlert(alertData: EnhancedMraidProperties.AlertData, visxAdSDKManager: VisxAdSDKManager, url: String, skipConfirmationDialog: Boolean) {
        val builder = AlertDialog.Builder(visxAdSDKManager.context)
        builder.setTitle(alertData.title)
        builder.setMessage(alertData.message)
        builder.setPositiveButton(alertData.okButtonLabel) { _: DialogInterface?, _: Int -> openUrl(visxAdSDKManager, url, skipConfirmationDialog) }
        // Cancel only dismisses the dialog, so openUrl never runs and no leave-application or
        // landing-page events fire.
        builder.setNegativeButton(alertData.cancelButtonLabel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        builder.show()
    }

}
