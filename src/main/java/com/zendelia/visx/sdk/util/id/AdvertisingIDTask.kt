/*
 * Fetches the Google advertising ID on a one-off background thread, stores it and the
 * limit-tracking flag on the SDK manager, then hands control back to the main thread.
 * fetchAdvertisingId creates a single-thread executor and runs acquireAdvertisingId on it. It
 * passes that executor along so the task can shut down its own executor when it is done. Only
 * provider value 1111 triggers a lookup. Any failure is logged as a warning and leaves
 * advertiserId untouched. In every case manager.loadConfig is then posted to the main looper.
 */
package com.zendelia.visx.sdk.util.id

import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AdvertisingIDTask {


    private fun acquireAdvertisingId(advertisementProvider : Int, manager: VisxAdSDKManager, executor : ExecutorService) {

        when (advertisementProvider) {

            1111 -> {

                try {

                    // This is a blocking Play services call, which is why it runs on the executor
                    // thread rather than the main thread.
                    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(manager.context!!)

                    if (!adInfo.isLimitAdTrackingEnabled) {
                        //user has allowed ad tracking --> using advertiser ID
                    } else {
                        logAdIdWarning(manager, "User has limited ad tracking - not using advertiser ID.")
                        // This is the only place the flag is set, and it is never set back to
                        // false here.
                        manager.limitAdTracking = true
                    }

                    // The ID is stored even when tracking is limited, and a null ID becomes an
                    // empty string.
                    manager.advertiserId = adInfo.id ?: ""

                } catch (e: IllegalStateException) {

                    logAdIdWarning(manager, "Advertiser ID acquisition procedure called from wrong thread - not using advertiser ID. Exception:" + e.message)


                } catch (e: GooglePlayServicesRepairableException) {

                    logAdIdWarning(manager, "GooglePlayServicesRepairableException - not using advertiser ID. Exception:" + e.message)


                } catch (e: IOException) {

                    logAdIdWarning(manager, "Connection to Google Play Services has failed with IOException - not using advertiser ID. Exception:" + e.message)


                } catch (e: GooglePlayServicesNotAvailableException) {

                    logAdIdWarning(manager, "GooglePlayServicesNotAvailableException - not using advertiser ID. Exception:" + e.message)

                } catch (exception : Throwable) {

                    // This catch-all stops any other error from escaping, so the main-thread
                    // callback below is still posted.
                    logAdIdWarning(manager, "Advertiser ID acquisition procedure fails - not using advertiser ID. Exception:" + exception.message)
                }

            }

            else ->
                VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "AdvertisingIDTask","No Advertisement Provider found", VisxLogLevel.WARNING, "getAdvertisementProvider()",manager)

        }

        // dispatch callback to main thread
        Handler(Looper.getMainLooper()).post { notifyIdsReady(manager) }

        // Shutdown is called from inside the running task; it stops new work and lets the lone
        // worker thread exit once this method returns.
        executor.shutdown()

    }

    private fun notifyIdsReady(manager: VisxAdSDKManager) {

        // Posted through the main looper, so loadConfig always runs on the main thread.
        manager.loadConfig()
    }

    fun fetchAdvertisingId(visxAdSDKManager: VisxAdSDKManager, advertisementProvider : Int) {

        val threadExecutor = Executors.newSingleThreadExecutor()
        // Create an ExecutorService with a single worker thread
        threadExecutor.execute { acquireAdvertisingId(advertisementProvider, visxAdSDKManager, threadExecutor) }

    }

    /**
     * Shared by every failure branch, and each log entry is tagged with the method label
     * "initGoogleAdProvider()".
     */
    fun logAdIdWarning(manager: VisxAdSDKManager, message: String){
        VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "AdvertisingIDTask",message, VisxLogLevel.WARNING, "initGoogleAdProvider()",manager)
    }

}
