/*
 * Collects device, battery, memory, storage, telephony, network and display facts and turns them
 * into short display strings. init must run first: it stores the context and takes one-time
 * snapshots of memory and battery state, and it fetches telephony, Wi-Fi, location and Bluetooth
 * managers only where the matching permission is granted. The getters read those snapshots and
 * managers and map platform constants to labels through when-blocks, falling back to "undefined"
 * for unrecognised codes and "unavailable" for missing resources. Sizes from storage and memory
 * are converted to kilobytes and passed through formatSize, which scales them to MB or GB.
 */
package com.calldorado.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView

import app.ads.PermissionUtils2
import app.ads.Logger2

import java.util.Arrays
import java.util.HashSet
import java.util.UUID

/**
 * The object keeps the context given to init for the life of the process, so whatever that context
 * references stays reachable.
 */
@SuppressLint("StaticFieldLeak")
object DeviceUtil {
    private const val TAG = "DeviceUtil"
    /**
     * Returned by the when-based getters for any code they do not recognise, such as an absent
     * intent extra read as -1.
     */
    private var undefinedValue = "undefined"
    /**
     * Returned when a resource cannot be read: external storage not mounted, a null Wi-Fi or
     * Bluetooth manager, or an installer that matches no known store.
     */
    private var unavailableValue = "unavailable"

    // Applications
    lateinit var packageManager: PackageManager

    // GSM
    @JvmField
    var telephonyManager: TelephonyManager? = null

    // Wifi
    private var wifiManager: WifiManager? = null

    // Bluetooth
    private var bluetoothManager: BluetoothManager? = null

    // Location
    @JvmField
    var locationManager: LocationManager? = null

    // Context
    private lateinit var context: Context

    // Core
    private lateinit var memoryInfo:     ActivityManager.MemoryInfo
    /**
     * Filled once in init; its totals are in kilobytes, which is why the getters below pass them
     * to formatSize without dividing.
     */
    lateinit var debugMemory:    Debug.MemoryInfo
    /**
     * Captured once in init from the context's resources, so later configuration changes are not
     * reflected here.
     */
    lateinit var configManager:  Configuration
    @JvmField
    var batteryStatus:  Intent? = null

    // Devices that are excepted
    private val exceptedDeviceList  = Arrays.asList("GENERAL_MOBILE")
    /**
     * Copied into a HashSet so that isDeviceExcepted is a constant-time, case-sensitive exact
     * lookup.
     */
    private val exceptedDevices     = HashSet(exceptedDeviceList)

    // *******************************************************************
    // Starting Lazy Init Variables
    // *******************************************************************

    @JvmStatic
    @SuppressLint("NewApi")
    fun init(context: Context) {
        // Every lateinit field is assigned here, so reading any of them before init throws
        // UninitializedPropertyAccessException.
        debugMemory     = Debug.MemoryInfo()
        Debug.getMemoryInfo(debugMemory)
        this.context    = context

        // This is a snapshot: availMem, threshold, totalMem and lowMemory keep the values from
        // this call until init runs again.
        memoryInfo = ActivityManager.MemoryInfo()
        val temp = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        temp.getMemoryInfo(memoryInfo)

        // Registering a null receiver for the sticky battery-changed broadcast returns the last
        // such intent without subscribing. The battery getters therefore report the state at init
        // time, and they throw if this returned null.
        batteryStatus   = this.context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        configManager   = this.context.resources.configuration
        packageManager  = this.context.packageManager
        // A manager is fetched only when its permission is held; otherwise the field stays null.
        // The telephony getters dereference with !!, so they throw without READ_PHONE_STATE,
        // whereas the Wi-Fi and Bluetooth getters fall back to "unavailable".
        if (PermissionUtils2.checkPermission(this.context, Manifest.permission.READ_PHONE_STATE))
            telephonyManager = this.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (PermissionUtils2.checkPermission(this.context, Manifest.permission.ACCESS_WIFI_STATE))
            wifiManager = this.context.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        if (PermissionUtils2.checkPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION))
            locationManager = this.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (PermissionUtils2.checkPermission(this.context, Manifest.permission.BLUETOOTH))
            bluetoothManager = this.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
    }

    // *******************************************************************
    // Starting Misc
    // *******************************************************************

    @JvmStatic
    fun formatSize(size: Long): String {
        // Takes a size in kilobytes and divides by 1024 at most twice, truncating each time. For
        // example, 2,500,000,000 KB becomes 2,441,406 MB and then 2,384, giving "2,384 GB"; 500
        // stays "500 KB".
        var s1 = ""
        var size = size
        var s2: String
        if (size >= 1024) {
            size /= 1024
            if (size >= 1024) {
                size /= 1024
                s2 = "GB"
            } else {
                s2 = "MB"
            }
        } else {
            s2 = "KB"
        }
        // Inserts a comma every three digits, counted from the right; the loop stops before index
        // 0, so no comma leads the string. "2384" has length 4, a single insert at index 1 gives
        // "2,384".
        val buf = StringBuilder(size.toString())
        var gbGroupIndex = buf.length - 3
        while (gbGroupIndex > 0) {
            buf.insert(gbGroupIndex, ',')
            gbGroupIndex -= 3
        }
        s1 = "$buf $s2"
        return s1
    }

    /**
     * If unable to retrieve android id a randomUUID will be returned.
     *
     * @return Android id or a random UUID if unable to retrieve.
     */
    @JvmStatic
    fun getAndroidId(): String {
        // Settings.Secure.getString may return null, and the elvis operator keeps the empty string
        // in that case.
        var id = ""
        try {
            id = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: id
        } catch (ignored: Exception) {
        }
        // The fallback UUID is not stored, so each call that lands here returns a different value.
        if (id.isEmpty())
            id = UUID.randomUUID().toString()
        return id
    }

    @JvmStatic
    fun getAppName(context: Context): String {
        // Looks the app up by its own package name. If that lookup fails, the result is "Unknown".
        val pm = context.packageManager
        var ai: ApplicationInfo?
        try {
            ai = pm.getApplicationInfo(context.applicationInfo.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ai = null
        }

        // getApplicationLabel returns a CharSequence, which is cast to String here.
        return (if (ai != null) pm.getApplicationLabel(ai) as String else "Unknown")
    }

    /**
     * Gets target sdk for app
     *
     * @return Target sdk version otherwise 0
     */
    @JvmStatic
    fun getTargetSdk(context: Context): Int {
        // Stays 0 when the lookup throws, which makes isRunningAndTargetingO return false.
        var apl: Int = 0
        try {
            apl = context.packageManager.getApplicationInfo(context.packageName, 0).targetSdkVersion
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return apl
    }

    @JvmStatic
    fun isRunningAndTargetingO(context: Context): Boolean {
        // Both the device's API level and the app's target must be at least 26. A failed target
        // lookup counts as 0 and yields false.
        return Build.VERSION.SDK_INT >= 26 && getTargetSdk(context) >= 26
    }

    // *******************************************************************
    // Starting Checks
    // *******************************************************************

    @JvmStatic
    val isEmulator: Boolean
        get() = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk" == Build.PRODUCT

    /**
     * Does nothing when either argument is null. Otherwise the soft keyboard is hidden for the
     * window that holds the given view.
     */
    @JvmStatic
    fun dismissKeyboard(context: Context?, mEditText: View?) {
        if (context != null && mEditText != null) {
            val imm = context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
        }
    }

    /**
     * Loads a vendor SDK class by name and calls its static isFeatureEnabled with a fixed
     * argument. A missing class or any exception from the reflective call leaves the result false.
     */
    @JvmStatic
    val isEdgeDevice: Boolean
        get() {
            var result = false
            try {
                val c = Class.forName("com.samsung.android.sdk.look.SlookImpl")

                val m = c.getDeclaredMethod("isFeatureEnabled", Int::class.java)
                result = m.invoke(null, 7) as Boolean
            } catch (e: Exception) {
            }

            return result
        }

    /**
     * Returns "unavailable" unless external storage is mounted; blocks times block size is
     * computed as a Long and then divided down to kilobytes.
     */
    @JvmStatic
    fun getAvailableExternalMemorySize(): String {
        var size = unavailableValue
        if (externalMemoryAvailable()) {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSize.toLong()
            val availableBlocks = stat.availableBlocks.toLong()
            // The Long product avoids Int overflow. 30,000,000 blocks of 4096 bytes is
            // 122,880,000,000 bytes, or 120,000,000 KB, which formatSize reduces to "114 GB".
            size = formatSize(availableBlocks * blockSize / 1024)
        }
        return size
    }

    @JvmStatic
    fun getAvailableInternalMemorySize(): String {
        // The data directory is assumed always present, so unlike the external variant there is no
        // mounted check.
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        return formatSize(availableBlocks * blockSize / 1024)
    }

    /**
     * availMem is in bytes, so it is divided by 1024 to match formatSize's kilobyte input. The
     * value comes from the init snapshot.
     */
    @JvmStatic
    @get:SuppressLint("NewApi")
    val availableRam: String
        get() = formatSize(memoryInfo.availMem / 1024)

    /**
     * Maps EXTRA_HEALTH from the sticky battery intent captured in init. A missing extra reads as
     * -1 and falls to "undefined".
     */
    @JvmStatic
    @get:SuppressLint("NewApi")
    val batteryHealthState: String
        get() = when (batteryStatus!!.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)) {
            BatteryManager.BATTERY_HEALTH_COLD -> "COLD"
            BatteryManager.BATTERY_HEALTH_DEAD -> "DEAD"
            BatteryManager.BATTERY_HEALTH_GOOD -> "GOOD"
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> "OVERHEAT"
            BatteryManager.BATTERY_HEALTH_UNKNOWN -> "UNKNOWN"
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "OVER VOLTAGE"
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "FAILURE"
            else -> undefinedValue
        }

    /**
     * Reads the raw EXTRA_LEVEL without dividing by EXTRA_SCALE, so 87 is shown as "87 %". A
     * missing extra, read as -1, gives "undefined".
     */
    @JvmStatic
    val batteryLevel: String
        get() {
            val level = "" + batteryStatus!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            return if (level == "-1") undefinedValue else "$level %"
        }

    /**
     * A value of 0 from EXTRA_PLUGGED, meaning on battery, matches no branch and gives
     * "undefined".
     */
    @JvmStatic
    @get:SuppressLint("NewApi")
    val batteryPlugSource: String
        get() = when (batteryStatus!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
            BatteryManager.BATTERY_PLUGGED_AC -> "AC CHARGER"
            BatteryManager.BATTERY_PLUGGED_USB -> "HSB PORT"
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> "WIRELESS"
            else -> undefinedValue
        }

    /**
     * Maps EXTRA_STATUS from the init-time battery snapshot; a missing extra falls to the else
     * branch.
     */
    @JvmStatic
    @SuppressLint("NewApi")
    fun getBatteryStatus(): String = when (batteryStatus!!.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "CHARGING"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "DISCHARGING"
            BatteryManager.BATTERY_STATUS_FULL -> "FULL"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "NOT CHARGING"
            BatteryManager.BATTERY_STATUS_UNKNOWN -> "UNKNOWN"
            else -> undefinedValue
        }

    /**
     * Both the sticky intent and its extras bundle are dereferenced with !!, and the getString
     * result may still be null.
     */
    @JvmStatic
    val batteryTechnology: String?
        get() = batteryStatus!!.extras!!.getString(BatteryManager.EXTRA_TECHNOLOGY)

    /**
     * EXTRA_TEMPERATURE is in tenths of a degree and is integer-divided by 10 before the string is
     * built, so 315 is shown as "31 C".
     */
    @JvmStatic
    val batteryTemperature: String
        get() {
            val temperature = "" + batteryStatus!!.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10
            return if (temperature == "-1") undefinedValue else "$temperature C"
        }

    /**
     * EXTRA_VOLTAGE is used as reported, in millivolts; a missing extra gives "undefined".
     */
    @JvmStatic
    val batteryVoltage: String
        get() {
            val voltage = "" + batteryStatus!!.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
            return if (voltage == "-1") undefinedValue else "$voltage mV"
        }

    /**
     * Returns "unavailable" when init did not fetch the Bluetooth manager for lack of permission.
     * Otherwise it reports whether the default adapter is enabled.
     */
    @JvmStatic
    val bluetoothState: String
        @SuppressLint("NewApi", "MissingPermission")
        get() {
            var state = unavailableValue
            if (bluetoothManager != null) {
                state = if (bluetoothManager!!.adapter.isEnabled) "YES" else "NO"
            }
            return state
        }

    /**
     * Live query on the telephony manager, which is null without READ_PHONE_STATE; the !! then
     * throws.
     */
    @JvmStatic
    val callState: String
        get() = when (telephonyManager!!.callState) {
            TelephonyManager.CALL_STATE_IDLE -> "IDLE"
            TelephonyManager.CALL_STATE_OFFHOOK -> "OFFHOOK"
            TelephonyManager.CALL_STATE_RINGING -> "RINGING"
            else -> undefinedValue
        }

    /**
     * Joins every supported ABI with a trailing ", ", for example "arm64-v8a, armeabi-v7a, ".
     */
    @JvmStatic
    @get:SuppressLint("NewApi")
    val cpuAbis: String
        get() {
            var cpuAbis = ""
            for (i in Build.SUPPORTED_ABIS.indices) {
                cpuAbis += Build.SUPPORTED_ABIS[i] + ", "
            }

            // Only reached when SUPPORTED_ABIS is empty. It then falls back to the two legacy
            // single-ABI fields.
            if (cpuAbis.isEmpty()) {
                cpuAbis = Build.CPU_ABI + ", " + Build.CPU_ABI2
            }
            return cpuAbis
        }

    /**
     * Live query on the telephony manager; each activity constant maps to one label, and anything
     * else gives "undefined".
     */
    @JvmStatic
    val dataActivity: String
        @SuppressLint("MissingPermission")
        get() = when (telephonyManager!!.dataActivity) {
            TelephonyManager.DATA_ACTIVITY_DORMANT -> "DORMANT"
            TelephonyManager.DATA_ACTIVITY_IN -> "IN"
            TelephonyManager.DATA_ACTIVITY_INOUT -> "IN OUT"
            TelephonyManager.DATA_ACTIVITY_OUT -> "OUT"
            TelephonyManager.DATA_ACTIVITY_NONE -> "NONE"
            else -> undefinedValue
        }

    /**
     * Reports the mobile data connection state, reading the telephony manager through !! just as
     * the other telephony getters do.
     */
    @JvmStatic
    val dataState: String
        @SuppressLint("MissingPermission")
        get() = when (telephonyManager!!.dataState) {
            TelephonyManager.DATA_CONNECTED -> "CONNECTED"
            TelephonyManager.DATA_CONNECTING -> "CONNECTING"
            TelephonyManager.DATA_DISCONNECTED -> "DESCONNECTED"
            TelephonyManager.DATA_SUSPENDED -> "SUSPENDED"
            else -> undefinedValue
        }

    /**
     * Converts a densityDpi value to a label. Only exact matches of the listed DisplayMetrics
     * constants are named, so an in-between dpi such as 440 gives "undefined".
     */
    @JvmStatic
    fun getDensityDpi(densityDpi: Int): String {
        return when (densityDpi) {
            DisplayMetrics.DENSITY_LOW -> "LOW"
            DisplayMetrics.DENSITY_MEDIUM -> "MEDIUM"
            DisplayMetrics.DENSITY_TV -> "TV"
            DisplayMetrics.DENSITY_HIGH -> "HIGH"
            DisplayMetrics.DENSITY_280 -> "280"
            DisplayMetrics.DENSITY_XHIGH -> "X HIGH"
            DisplayMetrics.DENSITY_360 -> "360"
            DisplayMetrics.DENSITY_400 -> "400"
            DisplayMetrics.DENSITY_420 -> "420"
            DisplayMetrics.DENSITY_XXHIGH -> "XX HIGH"
            DisplayMetrics.DENSITY_560 -> "560"
            DisplayMetrics.DENSITY_XXXHIGH -> "XXX HIGH"
            else -> undefinedValue
        }
    }

    /**
     * Lowercases Build.MANUFACTURER and returns the first listed brand found in it, so order
     * decides ties. One entry uses equality rather than contains, so only an exact lowercased
     * value matches it. One entry accepts either of two substrings for the same label. Anything
     * unmatched gives "unknown_manufacturer".
     */
    @JvmStatic
    val deviceManufacturer: String
        get() {
            val manufacturer = Build.MANUFACTURER.lowercase()
            return if (manufacturer.contains("samsung")) {
                "samsung"
            } else if (manufacturer.contains("huawei")) {
                "huawei"
            } else if (manufacturer.contains("xiaomi")) {
                "xiaomi"
            } else if (manufacturer.contains("motorola")) {
                "motorola"
            } else if (manufacturer.contains("oppo")) {
                "oppo"
            } else if (manufacturer == "lg") {
                "lg"
            } else if (manufacturer.contains("vivo")) {
                "vivo"
            } else if (manufacturer.contains("sony")) {
                "sony"
            } else if (manufacturer.contains("lenovo")) {
                "lenovo"
            } else if (manufacturer.contains("asus")) {
                "asus"
            } else if (manufacturer.contains("amlogic")) {
                "amlogic"
            } else if (manufacturer.contains("tct") || manufacturer.contains("alcatel")) {
                "alcatel"
            } else if (manufacturer.contains("tecno")) {
                "tecno"
            } else if (manufacturer.contains("amazon")) {
                "amazon"
            } else if (manufacturer.contains("zte")) {
                "zte"
            } else if (manufacturer.contains("hmd")) {
                "hmdGlobal"
            } else if (manufacturer.contains("itel")) {
                "itel"
            } else if (manufacturer.contains("infinix")) {
                "infinix"
            } else {
                "unknown_manufacturer"
            }
        }

    /**
     * Only the fully mounted state counts; read-only or any other state is reported as unavailable
     * by the external-size getters.
     */
    @JvmStatic
    fun externalMemoryAvailable(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * Reports on the primary external storage only, as "YES" or "NO".
     */
    @JvmStatic
    val isExternalStorageEmulated: String
        @SuppressLint("NewApi")
        get() = if (Environment.isExternalStorageEmulated()) "YES" else "NO"

    @JvmStatic
    val isExternalStorageRemovable: String
        @SuppressLint("NewApi")
        get() = if (Environment.isExternalStorageRemovable()) "YES" else "NO"

    /**
     * Converts Configuration.keyboard values; KEYBOARD_UNDEFINED and anything else give
     * "undefined".
     */
    @JvmStatic
    fun getKeyboard(keyboard: Int): String {
        return when (keyboard) {
            Configuration.KEYBOARD_NOKEYS -> "NO KEYS"
            Configuration.KEYBOARD_12KEY -> "12KEY"
            Configuration.KEYBOARD_QWERTY -> "QWERTY"
            else -> undefinedValue
        }
    }

    /**
     * Delegates to isLocationEnabled, so a missing LOCATION_MODE setting reads as "OFF".
     */
    @JvmStatic
    val locationState: String
        get() = if (isLocationEnabled()) "ON" else "OFF"

    /**
     * Builds a fresh DisplayMetrics on every access from the default display of the context stored
     * by init.
     */
    @JvmStatic
    val metrics: DisplayMetrics
        @Suppress("deprecation")
        get() {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            return metrics
        }

    /**
     * Converts Configuration.navigation values; NAVIGATION_UNDEFINED gives "undefined".
     */
    @JvmStatic
    fun getNavigation(navigation: Int): String {
        return when (navigation) {
            Configuration.NAVIGATION_NONAV -> "NO NAV"
            Configuration.NAVIGATION_DPAD -> "DPAD"
            Configuration.NAVIGATION_TRACKBALL -> "TRACKBALL"
            Configuration.NAVIGATION_WHEEL -> "WHEEL"
            else -> undefinedValue
        }
    }

    /**
     * Returns 0 unless the overlay is showing. Otherwise it takes the real screen height minus the
     * view's height and minus its top y on screen. For example, 2220 − 300 − 1788 gives 132.
     */
    @JvmStatic
    fun getNavigationOverlayHeight(activity: Activity, navigationOverlayView: View?, isNearbyOverlayShowing: Boolean): Int {
        if (!isNearbyOverlayShowing) return 0

        val locationOfViewInWindow = intArrayOf(0, 0)
        var navigationOverlayHeight = 0
        // The view must be non-null whenever isNearbyOverlayShowing is true, because of the !!.
        navigationOverlayView!!.getLocationOnScreen(locationOfViewInWindow)

        val screenRealHeight = getRealScreenHeight(activity)
        val navigationOverlayViewHeight = navigationOverlayView.measuredHeight

        Logger2.debug(TAG, "navigationOverlayHeight = " + (screenRealHeight - navigationOverlayViewHeight - locationOfViewInWindow[1]))

        // If either the screen height or the view's top is not positive, the result stays 0
        // instead of a meaningless difference.
        if (screenRealHeight > 0 && locationOfViewInWindow[1] > 0) {
            navigationOverlayHeight = screenRealHeight - navigationOverlayViewHeight - locationOfViewInWindow[1]
        }

        return navigationOverlayHeight
    }

    @JvmStatic
    @Suppress("deprecation")
    fun getNetworkClass(context: Context): String {
        // A null active network returns "-" at once. Both the activeNetworkInfo API and the type
        // constants are deprecated, hence the suppression.
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo ?: return "-"

        // The result is "WIFI" for Wi-Fi. Mobile connections are graded by subtype into 2G to 5G.
        // Any other connected type, or an unknown subtype, gives "?", and a network that is not
        // connected gives "-".
        if (info != null && info.isConnected) {
            if (info.type == ConnectivityManager.TYPE_WIFI) {
                return "WIFI"
            } else if (info.type == ConnectivityManager.TYPE_MOBILE) {
                return when (info.subtype) {
                    TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN -> "2G"
                    TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"
                    TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN, 19 // <- LTE_CA
                    -> "4G"
                    20 // <- NETWORK_TYPE_NR
                    -> "5G"
                    else -> "?"
                }
            }
            return "?"
        }
        return "-"
    }

    /**
     * Only landscape and portrait are named; square or undefined orientation gives "undefined".
     */
    @JvmStatic
    fun getOrientation(orientation: Int): String {
        return when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
            Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
            else -> undefinedValue
        }
    }

    /**
     * Reports how the app was installed rather than its package name. It uses the packageManager
     * set by init, so init must run first.
     */
    @JvmStatic
    fun getPackageName(applicationInfo: ApplicationInfo): String {
        val installerPackageName = packageManager.getInstallerPackageName(
            applicationInfo.packageName
        )

        // The system flag is tested first, so a system app reports "System" whatever its installer
        // was.
        if (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
            return "System"
        } else if (installerPackageName == null) {
            // A null installer is reported as a side load. A few store installer package names map
            // to fixed labels, and any other installer gives "unavailable".
            return "Side Load"
        } else if(installerPackageName == "com.android.vending") {
            return "Google Play Store"
        } else if (installerPackageName == "com.amazon.venezia"){
            return "Amazon App Store"
        }else if(installerPackageName == "com.sec.android.app.samsungapps"){
            return "Samsung App Store"
        }

        return unavailableValue
    }

    /**
     * Returns the slot count from the telephony manager as a string.
     */
    @JvmStatic
    @get:SuppressLint("NewApi")
    val phoneCount: String
        get() = telephonyManager!!.phoneCount.toString()

    /**
     * Maps the radio type reported by the telephony manager; an unlisted value gives "undefined".
     */
    @JvmStatic
    val phoneType: String
        get() = when (telephonyManager!!.phoneType) {
            TelephonyManager.PHONE_TYPE_CDMA -> "CDMA"
            TelephonyManager.PHONE_TYPE_GSM -> "GSM"
            TelephonyManager.PHONE_TYPE_NONE -> "NONE"
            TelephonyManager.PHONE_TYPE_SIP -> "SIP"
            else -> undefinedValue
        }

    /**
     * Gives the real screen height on some Samsung and Xiaomi models,
     * otherwise the screen height from the display metrics
     *
     * @param activity - the activity whose display is measured
     * @return - The screen height
     */
    @JvmStatic
    fun getRealScreenHeight(activity: Activity): Int {
        // The default is the display-metrics height, which may leave out system decorations. Only
        // a fixed set of manufacturer and model pairs replaces it with the display's real size.
        var realScreenHeight = getScreenHeight(activity)

        Logger2.debug(TAG, "getRealScreenHeight()    screenHeight = $realScreenHeight")

        try {
            val manufacturer: String = Build.MANUFACTURER
            val model: String = Build.MODEL

            Logger2.debug(TAG, "manufacturer = $manufacturer,      model = $model")

            val point = Point()

            // The manufacturer is compared with exact, case-sensitive equality, while the model is
            // matched with contains, so model variants sharing a prefix also match.
            if (manufacturer == "samsung" && (model.contains("SM-G950F") || model.contains("SM-G955") || model.contains("SM-G960") || model.contains("SM-G965F"))) {
                Logger2.debug(TAG, "using real screen height")
                activity.windowManager.defaultDisplay.getRealSize(point)
                realScreenHeight = point.y
                Logger2.debug(TAG, "getRealScreenHeight()    realScreenHeight = $realScreenHeight")
            } else if (manufacturer == "Xiaomi" && model.contains("MI 8")) {
                Logger2.debug(TAG, "using real screen height")
                activity.windowManager.defaultDisplay.getRealSize(point)
                realScreenHeight = point.y
                Logger2.debug(TAG, "getRealScreenHeight()    realScreenHeight = $realScreenHeight")
            }
        } catch (e : Exception) {
            // Any failure keeps the display-metrics height that was already assigned.
            e.printStackTrace()
        }

        return realScreenHeight
    }

    /**
     * Live query using the context stored by init; unlisted modes give "undefined".
     */
    @JvmStatic
    fun getRingerMode(): String {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return when (am.ringerMode) {
            AudioManager.RINGER_MODE_NORMAL -> "NORMAL"
            AudioManager.RINGER_MODE_SILENT -> "SILENT"
            AudioManager.RINGER_MODE_VIBRATE -> "VIBRATE"
            else -> undefinedValue
        }
    }

    @JvmStatic
    @Suppress("deprecation")
    fun getScreenHeight(context : Context): Int {
        // Height in pixels from the given context's display metrics; getScreenInches pairs this
        // with the display's ydpi.
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * Divides pixel width and height by the horizontal and vertical dpi to get inches, then takes
     * the diagonal. For example, 1080/400 = 2.7 and 1920/400 = 4.8, which gives √(7.29 + 23.04) ≈
     * 5.51.
     */
    @JvmStatic
    fun getScreenInches(context: Context, windowManager: WindowManager): Double {
        val dm = DisplayMetrics()

        windowManager.defaultDisplay.getMetrics(dm)
        return Math.sqrt(Math.pow((getScreenWidth(context) / dm.xdpi).toDouble(), 2.0) + Math.pow((getScreenHeight(context) / dm.ydpi).toDouble(), 2.0))
    }

    /**
     * Masks out each sub-field of Configuration.screenLayout in turn and appends a label for each
     * match, separated by ", ". A value with no recognised field at all gives "undefined".
     */
    @JvmStatic
    fun getScreenLayout(screenLayout: Int): String {
        var result = ""
        when (screenLayout and Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) {
            Configuration.SCREENLAYOUT_LAYOUTDIR_LTR -> result += "LAYOUTDIR LTR, "
            Configuration.SCREENLAYOUT_LAYOUTDIR_RTL -> result += "LAYOUTDIR RTL, "
            Configuration.SCREENLAYOUT_LAYOUTDIR_SHIFT -> result += "TLAYOUTDIR SHIFT, "
            Configuration.SCREENLAYOUT_LAYOUTDIR_UNDEFINED -> result += "TLAYOUTDIR UNDEFINED, "
        }
        when (screenLayout and Configuration.SCREENLAYOUT_LONG_MASK) {
            Configuration.SCREENLAYOUT_LONG_NO -> result += "LONG NO, "
            Configuration.SCREENLAYOUT_LONG_UNDEFINED -> result += "LONG UNDEFINED, "
            Configuration.SCREENLAYOUT_LONG_YES -> result += "LONG YES, "
        }
        when (screenLayout and Configuration.SCREENLAYOUT_ROUND_MASK) {
            Configuration.SCREENLAYOUT_ROUND_NO -> result += "ROUND NO, "
            Configuration.SCREENLAYOUT_ROUND_UNDEFINED -> result += "SIZE UNDEFINED, "
            Configuration.SCREENLAYOUT_ROUND_YES -> result += "ROUND YES, "
            Configuration.SCREENLAYOUT_SIZE_LARGE -> result += "SIZE LARGE, "
            else -> {
            }
        }
        // The size label is appended last and has no trailing separator; unknown size bits add
        // nothing.
        when (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_LARGE -> result += "SIZE LARGE"
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> result += "SIZE NORMAL"
            Configuration.SCREENLAYOUT_SIZE_SMALL -> result += "SIZE SMALL"
            Configuration.SCREENLAYOUT_SIZE_UNDEFINED -> result += "SIZE UNDEFINED"
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> result += "SIZE XLARGE"
            else -> {
            }
        }
        if (result.isEmpty()) {
            result = undefinedValue
        }
        return result
    }

    @JvmStatic
    @Suppress("deprecation")
    fun getScreenWidth(context : Context): Int {
        // Width in pixels from the given context's display metrics.
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * Maps the SIM state from the telephony manager; newer states not listed here give
     * "undefined".
     */
    @JvmStatic
    val simState: String
        get() = when (telephonyManager!!.simState) {
            TelephonyManager.SIM_STATE_ABSENT -> "ABSENT"
            TelephonyManager.SIM_STATE_NETWORK_LOCKED -> "LOCKED"
            TelephonyManager.SIM_STATE_PIN_REQUIRED -> "PIN REQUIRED"
            TelephonyManager.SIM_STATE_PUK_REQUIRED -> "PUK REQUIRED"
            TelephonyManager.SIM_STATE_READY -> "READY"
            TelephonyManager.SIM_STATE_UNKNOWN -> "UNKNOW"
            else -> undefinedValue
        }

    /**
     * Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
     * found, and the result is then 0 pixels.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")

        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }

        return result
    }

    /**
     * threshold is in bytes, so it is divided by 1024 before formatting. The value comes from the
     * init snapshot.
     */
    @JvmStatic
    @get:SuppressLint("NewApi")
    val thresholdRam: String
        get() = formatSize(memoryInfo.threshold / 1024)

    /**
     * Mirrors getAvailableExternalMemorySize but uses blockCount, so it reports capacity rather
     * than free space; an unmounted volume gives "unavailable".
     */
    @JvmStatic
    val totalExternalMemorySize: String
        get() {
            var size: String? = null
            if (externalMemoryAvailable()) {
                val path = Environment.getExternalStorageDirectory()
                val stat = StatFs(path.path)
                val blockSize = stat.blockSize.toLong()
                val totalBlocks = stat.blockCount.toLong()
                size = formatSize(totalBlocks * blockSize / 1024)
            } else size = unavailableValue
            return size
        }

    /**
     * Total capacity of the data partition in kilobytes, computed as a Long product, then
     * formatted.
     */
    @JvmStatic
    val totalInternalMemorySize: String
        get() {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSize.toLong()
            val totalBlocks = stat.blockCount.toLong()
            return formatSize(totalBlocks * blockSize / 1024)
        }

    /**
     * These debug-memory totals are already in kilobytes, so no division by 1024 is needed before
     * formatSize.
     */
    @JvmStatic
    @get:SuppressLint("NewApi")
    val totalPrivateClean: String
        get() = formatSize(debugMemory.totalPrivateClean.toLong())

    /**
     * totalMem is in bytes from the init snapshot; for example, 4,294,967,296 bytes becomes
     * 4,194,304 KB, which formats as "4 GB".
     */
    @JvmStatic
    @get:SuppressLint("NewApi")
    val totalRam: String
        get() = formatSize(memoryInfo.totalMem / 1024)

    @JvmStatic
    @get:SuppressLint("NewApi")
    val totalSharedClean: String
        get() = formatSize(debugMemory.totalSharedClean.toLong())

    @JvmStatic
    @get:SuppressLint("NewApi")
    val totalSwappablePss: String
        get() = formatSize(debugMemory.totalSwappablePss.toLong())

    /**
     * Converts Configuration.touchscreen values; stylus and undefined values give "undefined".
     */
    @JvmStatic
    fun getTouchScreenType(touchScreen: Int): String {
        return when (touchScreen) {
            Configuration.TOUCHSCREEN_NOTOUCH -> "NO TOUCH"
            Configuration.TOUCHSCREEN_FINGER -> "FINGER"
            else -> undefinedValue
        }
    }

    /**
     * Combines the night-mode and UI-type sub-fields of Configuration.uiMode, appending them in
     * that order, separated by ", ". When neither field is recognised, the result is "undefined".
     */
    @JvmStatic
    fun getUiMode(uiMode: Int): String {
        var result = ""
        when (uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> result += "NIGHT NO, "
            Configuration.UI_MODE_NIGHT_UNDEFINED -> result += "NIGHT UNDEFINED, "
            Configuration.UI_MODE_NIGHT_YES -> result += "NIGHT YES, "
        }
        when (uiMode and Configuration.UI_MODE_TYPE_MASK) {
            Configuration.UI_MODE_TYPE_APPLIANCE -> result += "TYPE APPLIANCE"
            Configuration.UI_MODE_TYPE_CAR -> result += "TYPE CAR"
            Configuration.UI_MODE_TYPE_DESK -> result += "TYPE DESK"
            Configuration.UI_MODE_TYPE_NORMAL -> result += "TYPE NORMAL"
            Configuration.UI_MODE_TYPE_TELEVISION -> result += "TYPE TELEVISION"
            Configuration.UI_MODE_TYPE_UNDEFINED -> result += "TYPE UNDEFINED"
            Configuration.UI_MODE_TYPE_WATCH -> result += "TYPE WATCH"
            else -> {
            }
        }
        if (result.isEmpty()) {
            result = undefinedValue
        }
        return result
    }

    /**
     * Creates a new WebView on every access just to read its default user agent, so it needs the
     * thread WebView requires, which is the main thread.
     */
    @JvmStatic
    val userAgent: String
        get() = WebView(context).settings.userAgentString

    /**
     * "unavailable" means init did not fetch the Wi-Fi manager for lack of ACCESS_WIFI_STATE.
     * Otherwise it reports whether Wi-Fi is enabled.
     */
    @JvmStatic
    val wifiState: String
        get() = if (wifiManager != null) {
            if (wifiManager!!.isWifiEnabled) "ON" else "OFF"
        } else unavailableValue

    /**
     * Returns true unconditionally; no version check is made.
     */
    @JvmStatic
    fun isAndroid5OrAbove(): Boolean {
        return true
    }

    @JvmStatic
    fun isAndroid6OrAbove(): Boolean {
        return true
    }

    /**
     * A missing EXTRA_PRESENT extra defaults to true, so an absent extra reads as "YES".
     */
    @JvmStatic
    val isBatteryPresent: String
        get() = if (batteryStatus!!.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true)) "YES" else "NO"

    /**
     * Exact, case-sensitive lookup in the excepted set built from exceptedDeviceList.
     */
    @JvmStatic
    fun isDeviceExcepted(device: String): Boolean {
        return exceptedDevices.contains(device)
    }

    /**
     * Converts Configuration.hardKeyboardHidden; undefined values give "undefined".
     */
    @JvmStatic
    fun isHardKeyboardHidden(keyboard: Int): String {
        return when (keyboard) {
            Configuration.HARDKEYBOARDHIDDEN_NO -> "NO"
            Configuration.HARDKEYBOARDHIDDEN_YES -> "YES"
            else -> undefinedValue
        }
    }

    @JvmStatic
    fun isJellybeanOrAbove(): Boolean {
        return true
    }

    /**
     * Converts Configuration.keyboardHidden; undefined values give "undefined".
     */
    @JvmStatic
    fun isKeyboardHidden(keyboard: Int): String {
        return when (keyboard) {
            Configuration.KEYBOARDHIDDEN_NO -> "NO"
            Configuration.KEYBOARDHIDDEN_YES -> "YES"
            else -> undefinedValue
        }
    }

    /**
     * Reads LOCATION_MODE through the context stored by init; any mode other than OFF counts as
     * enabled.
     */
    @JvmStatic
    fun isLocationEnabled() : Boolean {
        var locationMode = Settings.Secure.LOCATION_MODE_OFF

        try {
            locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
        } catch (e : Settings.SettingNotFoundException) {
            e.printStackTrace()
            // A setting that cannot be found is treated as location off.
            return false
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF
    }

    /**
     * Converts Configuration.navigationHidden; undefined values give "undefined".
     */
    @JvmStatic
    fun isNavigationHidden(keyboard: Int): String {
        return when (keyboard) {
            Configuration.NAVIGATIONHIDDEN_NO -> "NO"
            Configuration.NAVIGATIONHIDDEN_YES -> "YES"
            else -> undefinedValue
        }
    }

    /**
     * Like the other telephony getters, it reads the manager through !!, so init must have been
     * granted READ_PHONE_STATE.
     */
    @JvmStatic
    val isNetworkRoaming: String
        @SuppressLint("MissingPermission")
        get() = if (telephonyManager!!.isNetworkRoaming) "YES" else "NO"

    /**
     * Reports the lowMemory flag from the init-time snapshot, not the current state.
     */
    @JvmStatic
    val isRamMemoryLow: String
        @SuppressLint("NewApi")
        get() = if (memoryInfo.lowMemory) "YES" else "NO"

    /**
     * Reports whether the device can send SMS, read live from the telephony manager.
     */
    @JvmStatic
    val isSmsCapable: String
        get() = if (telephonyManager!!.isSmsCapable) "YES" else "NO"

    @JvmStatic
    val isTtyModeSupported: String
        get() = if (telephonyManager!!.isTtyModeSupported) "YES" else "NO"

    /**
     * Reports whether the device supports voice calls, read live from the telephony manager.
     */
    @JvmStatic
    val isVoiceCapable: String
        get() = if (telephonyManager!!.isVoiceCapable) "YES" else "NO"

    @JvmStatic
    val isWorldPhone: String
        get() = if (telephonyManager!!.isWorldPhone) "YES" else "NO"
}
