/*
 * Reports which MRAID native features the device supports, as a new map from feature name to flag.
 * Only sms and storePicture are checked, against the telephony system feature and the
 * WRITE_EXTERNAL_STORAGE permission; every other entry is fixed to true.
 */
package com.zendelia.visx.sdk.mraid.nativefeature

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

object NativeFeatureUtil {
    fun getSupportedFeatures(context: Context): HashMap<String, Boolean> {
        val feature: HashMap<String, Boolean> = HashMap()
        //sms
        feature["sms"] = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        //tel
        feature["tel"] = true
        //calendar
        feature["calendar"] = true
        //storePicture
        feature["storePicture"] =
            context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        //inlineVideo
        feature["inlineVideo"] = true
        //location
        feature["location"] = true

        return feature
    }
}
