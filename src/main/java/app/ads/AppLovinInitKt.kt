/*
 * Initializes the AppLovin MAX SDK once and then calls an optional listener. If the SDK is not yet
 * initialized, a main-thread coroutine applies the privacy settings first and then starts
 * initialization; the listener runs on an IO coroutine after initialization completes. If the SDK
 * is already initialized, the listener runs at once on the caller's thread.
 */
package app.ads

import android.content.Context

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.calldorado.CalldoradoApplication
import com.facebook.ads.AdSettings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun initAppLovin(mContext: Context, adNetworkInitListener: (() -> Unit)?) {
    val adConfig = CalldoradoApplication.Kj1(mContext).LEe()
    // These two flags are read before launching and combined below; consent is set only when both
    // are true.
    val allowPersonalizedAds = adConfig.scm().T59()
    val allowDataCollection = adConfig.d0n().Y1y()

    if (!AppLovinSdk.getInstance(mContext).isInitialized) {

        CoroutineScope(Dispatchers.Main).launch {

            AppLovinSdk.getInstance(mContext).also {
                it.mediationProvider = "max"
                // Do-not-sell is the inverse of the sIX().xlc() flag.
                AppLovinPrivacySettings.setDoNotSell(
                    !CalldoradoApplication.Kj1(
                        mContext
                    ).LEe().sIX().xlc(), mContext
                )
            }
            AppLovinPrivacySettings.setHasUserConsent(
                allowPersonalizedAds && allowDataCollection,
                mContext
            )
            AppLovinPrivacySettings.setIsAgeRestrictedUser(
                false,
                mContext
            )
            // An empty array sets no Limited Data Use options for Meta Audience Network.
            AdSettings.setDataProcessingOptions(arrayOf())

            // The privacy settings above are set before this call so they are in place when the
            // SDK initializes.
            AppLovinSdk.initializeSdk(mContext) { configuration ->
                AppLovinSdk.getInstance(mContext).settings
                    .setExtraParameter(
                        "disable_auto_retry_ad_formats",
                        MaxAdFormat.MREC.getLabel()
                    )

                // The listener runs off the main thread here, so it must not touch views directly.
                CoroutineScope(Dispatchers.IO).launch {
                    adNetworkInitListener?.invoke()
                }

            }
        }
    } else {
        // On this path the listener runs synchronously on the caller's thread, unlike the IO
        // dispatch above.
        adNetworkInitListener?.invoke()
    }
}
