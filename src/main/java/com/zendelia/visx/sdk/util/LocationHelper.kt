/*
 * Keeps the most recent location in process-wide fields; until updateLocation runs, latitude and
 * longitude hold -999.9. updateLocation leaves locationAvailable untouched and truncates the fix
 * age, so 2500 ms becomes 2 seconds.
 */
package com.zendelia.visx.sdk.util

import android.location.Location
import java.util.Date
import java.util.concurrent.TimeUnit

object LocationHelper {
    var locationAvailable : Boolean = false
    var latitude : Double = -999.9
    var longitude : Double = -999.9
    var accuracy : Float = 0F
    var ageInSeconds : Long = 0
    var provider : String? = ""

    fun updateLocation(location: Location) {
        latitude = location.latitude
        longitude = location.longitude
        provider = location.provider
        accuracy = location.accuracy.toFloat()

        val date = Date(location.time)
        val currentTime: Long = Date().time
        val diff: Long = currentTime - date.time
        ageInSeconds = TimeUnit.MILLISECONDS.toSeconds(diff)
    }
}
