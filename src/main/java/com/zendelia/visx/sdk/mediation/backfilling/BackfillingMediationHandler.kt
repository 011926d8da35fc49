/*
 * Turns a parsed backfilling response into a chain of mediation adapters that are tried one at a
 * time. On construction it checks a remote config switch. If mediation is not disabled, it keeps
 * only the entries whose class loads by reflection, implements VisxMediationAdapter and can be
 * instantiated, then loads the entry at the shared currentIndex. The chosen adapter receives the
 * entry's parameters, merged with SDK values, plus an event listener. When that listener reports
 * no ad, it advances currentIndex and calls loadAdapter again. Running past the end of the list
 * resets the index to zero and reports a loading failure with code 303.
 */
package com.zendelia.visx.sdk.mediation.backfilling

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.tracker.ActionTracker
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mediation.VISXMediationEventListener
import com.zendelia.visx.sdk.mediation.adapter.VisxMediationAdapter
import com.zendelia.visx.sdk.mediation.adapter.model.BackfillingResponse
import com.zendelia.visx.sdk.mediation.adapter.model.Mediation
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler
import com.zendelia.visx.sdk.remote_config.validator.ConfigValidatorUtil
import com.zendelia.visx.sdk.util.targeting.VISXAdTargeting
import org.json.JSONException

class BackfillingMediationHandler(val backfillingResponse: BackfillingResponse, val visxAdSDKManager: VisxAdSDKManager, val internalActionTracker: InternalActionTrackerImpl, actionTracker: ActionTracker) {

    /**
     * Entries that passed filterAvailableMediations, in response order; loadAdapter indexes into
     * this list, not into the raw response.
     */
    val mediations: MutableList<Mediation> = mutableListOf()
    /**
     * A single listener instance is handed to every adapter this handler loads, and adapters
     * report success, failure or clicks through it.
     */
    val eventListener: VISXMediationEventListener
    /**
     * Holds the adapter most recently instantiated by loadAdapter; each attempt replaces it.
     */
    var mediationAdapter: VisxMediationAdapter? = null


    companion object {
        @JvmField
        var currentIndex = 0

        /** Returns true when the fallback JSON has no mediation entries or cannot be parsed. */
        fun isFallbackEmpty2(fallback: String, visxAdSDKManager: VisxAdSDKManager?) : Boolean {
            // The string is parsed first, so invalid JSON lands in the catch and counts as empty;
            // a literal "{}" or a null or empty mediation list also yields true. Example:
            // {"mediation":[]} parses to a null list, because the parser returns null for
            // zero-length arrays.
            return try {
                val customOptions = BackfillingResponseParser.parse(fallback)
                fallback == "{}" || customOptions?.mediations == null || customOptions.mediations.isEmpty()
            } catch (e: JSONException) {
                e.printStackTrace()
                // Precondition: the manager must be non-null whenever the JSON can be invalid,
                // since it is dereferenced with !! here.
                VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING,
                        "BackfillingMediationHandler",
                        e.message ?: "",
                        VisxLogLevel.WARNING, "isFallbackEmpty()", visxAdSDKManager!!)
                true
            }
        }
    }

    /**
     * The listener is assigned before the disable check because initMediation2 ends in
     * loadAdapter, which passes it to the adapter. When remote config disables mediation, nothing
     * is filtered or loaded and no failure is reported.
     */
    init {
        // configure mediation listener to receive mediation adapter callbacks
        eventListener = VISXMediationEventListener(internalActionTracker, actionTracker, visxAdSDKManager);
        if (!isMediationDisabled()) {
            // Requires the manager's context to be non-null at construction time.
            initMediation2(visxAdSDKManager.context!!)
        } else {
            VISXLog.debug("Mediation disabled from RemoteConfig")
        }
    }

    /**
     * Reports failure code 302 with true as the third argument and sends a remote warning. It is
     * used when a class loads but is not a VisxMediationAdapter, or when loadAdapter gets no
     * adapter instance.
     */
    fun reportMissingAdapterClass() {
        internalActionTracker.onAdLoadingFailed("VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with Acme Media for additional support.",
                302, true)
        // remote logging
        VISXLog.log(
                LogType.CONSOLE_REMOTE_LOGGING,
                "BackfillingMediationHandler",
                "VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with Acme Media for additional support.",
                VisxLogLevel.WARNING,"initMediation()", visxAdSDKManager
        )
    }

    /**
     * Filters the entries, then loads whatever now sits at currentIndex. An exception during
     * filtering is logged and swallowed, so loadAdapter still runs, and an empty filtered list
     * ends in the 303 failure path.
     */
    fun initMediation2(context: Context) {
        try {
            backfillingResponse.mediations?.let { filterAvailableMediations(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            VISXLog.log("BackfillingResponse parsing issue: ", e)
        }
        loadAdapter(context)
    }

    /**
     * Merges the manager's extraParams into the entry's own parameter map after writing wrapper
     * type, wrapper version, ad unit id, app version and bundle id into extraParams. Nothing
     * happens when either map is null.
     */
    fun applyWrapperParameters(mediation: Mediation) {
        // parameters are received from the backfilling backend response. We are enriching them with new params,
        // and pass it later to the mediation managers SDK adapters
         if (mediation.parameters != null) {
             var v = visxAdSDKManager.extraParams
            if (v != null) {
                v["wrapperType"] = "visx_sdk_android"
                v["wrapperVersion"] = "3.2.0"
                // add Ad Unit ID/auid as a new mediation parameter
                v["auid"] = visxAdSDKManager.adUnitId
                try {
                    // A NameNotFoundException only skips app_ver; the remaining keys are still
                    // set.
                    v["app_ver"] = VISXAdTargeting.getAppVersion(visxAdSDKManager.context)
                } catch (e: PackageManager.NameNotFoundException) {
                    VISXLog.log("VISX-SDK","App version cannot be obtained for mediation parameter -> ${e.message}")
                }
                try {
                    v["bi"] = VISXAdTargeting.getBundleId(visxAdSDKManager.context!!)
                } catch (e: PackageManager.NameNotFoundException) {
                    VISXLog.log("VISX-SDK","App package cannot be obtained for mediation parameter -> ${e.message}")
                }
                // putAll overwrites backend values for any key that is also present in v, so
                // SDK-supplied values win.
                mediation.parameters.putAll(v)
            }
        }
    }

    /**
     * Keeps, in order, only the entries whose class resolves and can be instantiated. Each
     * rejected entry reports its own failure to the tracker, so one response can raise several 302
     * failures.
     */
    fun filterAvailableMediations(list: List<Mediation>) {
        for (i in list.indices) {
            // Null check for the specific Mediation Adapter
            if (list[i] !== null) {
                 // An empty package or class name produces an empty string, which Class.forName
                 // rejects with ClassNotFoundException; that exception is handled below.
                 val className = buildClassName(list[i].packageName, list[i].className)
                 // the adapter counts as available only when its class implements VisxMediationAdapter and can be instantiated
                 val classFound = try {
                     val adapterClass = loadAdapterClass(className)
                     if (adapterClass != null) {
                         // The instance is discarded; creating it only shows that an accessible
                         // no-argument constructor exists before the entry is kept.
                         adapterClass.newInstance()
                         true
                     } else {
                         reportMissingAdapterClass()
                         false
                     }
                 } catch (e: InstantiationException) {
                     reportAdapterError(" InstantiationException: $e", "isClassFound()")
                     false
                 } catch (e: IllegalAccessException) {
                     reportAdapterError(" IllegalAccessException: $e", "isClassFound()")
                     false
                 } catch (e: ClassNotFoundException) {
                     reportAdapterError(" ClassNotFoundException: $e", "isClassFound()")
                     false
                 }
                 if (classFound) {
                     mediations.add(list[i])
                 } else {
                     VISXLog.debug("Class for package: " + list[i].packageName + " with className " + list[i].className + " not found")
                 }
            } else {
                VISXLog.debug("Mediation Adapter in Mediation List on position $i is NULL")
            }
        }
    }

    /**
     * Loads the class without running its static initializers (initialize is false). Returns null
     * unless the class is a VisxMediationAdapter, so callers can tell a wrong type from a missing
     * one. ClassNotFoundException propagates to the caller.
     */
    private fun loadAdapterClass(className: String): Class<*>? {
        val adapterClass = Class.forName(className, false, BackfillingMediationHandler::class.java.classLoader)
        return if (VisxMediationAdapter::class.java.isAssignableFrom(adapterClass)) adapterClass else null
    }

    /**
     * Joins package and class with a dot, e.g. "com.ads" and "MyAdapter" give "com.ads.MyAdapter";
     * if either is null or empty, it logs and returns an empty string.
     */
    fun buildClassName(classPackage: String?, className: String?): String {
        var fullClassName = ""
        if (!TextUtils.isEmpty(classPackage) && !TextUtils.isEmpty(className)) {
            fullClassName =  "$classPackage.$className"
        } else {
            VISXLog.debug("Class package and/or className null or empty | classPackage value: $classPackage className value: $className")
        }
        return fullClassName
    }

    /**
     * Sends the same tracker failure as reportMissingAdapterClass, but the remote log carries the
     * exception text and the calling method name.
     */
    fun reportAdapterError(errorDescription: String, methodName: String) {
        internalActionTracker.onAdLoadingFailed("VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with Acme Media for additional support.", 302, true)
        // remote logging
        VISXLog.log(
                LogType.CONSOLE_REMOTE_LOGGING,
                "BackfillingMediationHandler",
                errorDescription,
                VisxLogLevel.WARNING,methodName, visxAdSDKManager
        )
    }

    /**
     * Loads the entry at currentIndex. If the index is past the end, e.g. index 2 with two
     * entries, the index resets to 0 and the run block reports code 303. Reflection errors are
     * reported here but do not move on to the next entry.
     */
    fun loadAdapter(context: Context) {
        val mediation = if (mediations.size > currentIndex) mediations[currentIndex] else { currentIndex = 0; null }
        mediation?.let {
            try {
                if (mediation.className !== null) {
                    VISXLog.log(
                            LogType.REMOTE_LOGGING,
                            "BackfillingMediationHandler",
                            mediation.className,
                            VisxLogLevel.DEBUG,"initMediation()", visxAdSDKManager
                    )
                }

                val className = buildClassName(mediation.packageName, mediation.className)
                val adapterClass = loadAdapterClass(className)
                // A null class from loadAdapterClass gives a null object, which falls to the else
                // branch.
                val someObject = adapterClass?.newInstance()
                if (someObject is VisxMediationAdapter) {
                    // Parameters are merged just before the hand-off to the adapter.
                    applyWrapperParameters(mediation)
                    mediationAdapter = someObject

                    // Passing arguments to the adapter
                    mediationAdapter?.loadAd(mediation.parameters, context, eventListener)
                } else {
                    reportMissingAdapterClass()
                }

            } catch (e: InstantiationException) {
                reportAdapterError(" InstantiationException: $e", "initMediation()")
            } catch (e: IllegalAccessException) {
                reportAdapterError(" IllegalAccessException: $e", "initMediation()")
            } catch (e: ClassNotFoundException) {
                reportAdapterError(" ClassNotFoundException: $e", "initMediation()")
            }
    } ?: run {
        // Reached when there is no entry at the index, including when the filtered list is empty.
        internalActionTracker?.onAdLoadingFailed("VIS.X: Mediation was activated, but there is no ad to show.", 303, true)
        // remote logging
        VISXLog.log(
                LogType.CONSOLE_REMOTE_LOGGING,
                "BackfillingMediationHandler",
                "VIS.X: Mediation was activated, but there is no ad to show.",
                VisxLogLevel.DEBUG,"initMediation()", visxAdSDKManager
        )
    }


    }

    /**
     * Returns the value of the first mediation parameter named disable with type Boolean for this
     * ad unit; the return inside forEach exits the whole function. Without a config instance or
     * such a parameter, mediation stays enabled.
     */
    fun isMediationDisabled(): Boolean {
        RemoteConfigHandler.instance?.apply {
            val itemValue = this.getParameters(visxAdSDKManager.adUnitId,"mediation")
            if (!itemValue.isEmpty()) {
                itemValue.forEach {item ->
                    if ("disable" == item.name && "Boolean" == item.type) {
                       return ConfigValidatorUtil.isTrue(item.value)
                    }
                }
            }
        }
        return false
    }
}
