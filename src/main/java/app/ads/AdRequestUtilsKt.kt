/*
 * Builds AdMob ad requests and broadcasts ad events inside the app. createAdRequest makes a
 * builder and hands it to addTargeting, which may send a waterfall stats event, may attach a
 * non-personalized-ads extras bundle depending on Calldorado config, and adds comma-separated
 * keywords from AdKeywords before the request is built. sendAdEvent is separate and posts an event
 * string as a broadcast intent.
 */
package app.ads

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.calldorado.CalldoradoApplication
import com.calldorado.ad.data_models.AdProfileModel
import com.calldorado.stats.StatsReceiver
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest

fun createAdRequest(context: Context, adProfileModel: AdProfileModel): AdRequest {
    val builder = AdRequest.Builder()
    addTargeting(context, builder, adProfileModel)
    return builder.build()
}

fun addTargeting(
    context: Context,
    adRequestBuilder: AdRequest.Builder,
    adProfileModel: AdProfileModel
) {
    // Any exception is swallowed, so the request is still built with whatever targeting was added
    // before the failure.
    try {
        if (!CalldoradoApplication.Kj1(context).LEe().d0n().oAB()
        ) {
            // This stat is sent when the oAB check is false, independent of the check below that
            // decides whether the npa bundle is added.
            StatsReceiver.broadCastWaterfallEventProvider(
                context, adProfileModel,
                "ad_dfp_npa_requested", adProfileModel.gmU()
            )
        }
        if (CalldoradoApplication.Kj1(context).oMY()
            && !CalldoradoApplication.Kj1(context).LEe().Y1y().c3h()
        ) {
            // Ask AdMob for non-personalized ads
            val extras = Bundle()
            extras.putString("npa", "1")
            // The bundle is keyed to AdMobAdapter, so only that adapter receives the npa extra.
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }

        // Keywords are loaded and then read again on every request.
        AdKeywords.load(context)
        val keywords: String? = AdKeywords.getKeywords(context)
        if (!keywords.isNullOrEmpty()) {
            // A value like "sports,news" yields two keywords; entries are not trimmed, so " news"
            // keeps its space, and ",," adds an empty keyword.
            for (keyword in keywords.split(",".toRegex()).toTypedArray()) {
                adRequestBuilder.addKeyword(keyword)
            }
        }
    } catch (ignored: Exception) {
    }
}

fun sendAdEvent(context: Context, adEvent: String) {
    val adEventIntent = Intent()
    // setPackage restricts delivery to receivers in this app's own package.
    adEventIntent.setPackage(context.packageName)
    adEventIntent.action = "com.sdk.event.ad"
    adEventIntent.putExtra("adEvent", adEvent)
    context.sendBroadcast(adEventIntent)
}
