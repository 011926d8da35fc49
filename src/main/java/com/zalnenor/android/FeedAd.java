package com.zalnenor.android;

import android.content.Context;
import android.util.Log;

import com.zalnenor.android.core.FeedAdService;
import com.zalnenor.android.core.a_2;
import com.zalnenor.android.min.c1;
import com.zalnenor.android.min.d5;
import com.zalnenor.android.min.f_2;
import com.zalnenor.android.min.i0_2;
import com.zalnenor.android.min.k3;
import com.zalnenor.android.min.l7;
import com.zalnenor.android.min.o1;
import com.zalnenor.android.min.p0;
import com.zalnenor.android.min.p6;
import com.zalnenor.android.min.r2;
import com.zalnenor.android.min.r_2;
import com.zalnenor.android.min.s3;
import com.zalnenor.android.min.v6;
import com.zalnenor.android.min.y8;

import java.util.HashSet;
import java.util.regex.Pattern;

/**
 * Entry point to the FeedAd Ad Network
 */
public final class FeedAd {

    /**
     * The FeedAd library version
     */
    public static final String VERSION = "1.5.4";

    /**
     * LogCat tag to use
     */
    public static final String TAG = "FeedAd";

    /**
     * Accepts lowercase letters and digits, with a single "-" or "_" after any run. "my-ad_1" and
     * "ad-" match; "My-Ad", "-ad" and "a--b" do not.
     */
    private static final Pattern PLACEMENT_ID_PATTERN =
            Pattern.compile("^[a-z0-9]+([-_][a-z0-9]+)*[-_]?$");

    /**
     * Static-only entry point; never instantiated.
     */
    private FeedAd() {
    }

    /**
     * Returns true if FeedAd ads can be requested at the moment.
     *
     * @return true if FeedAd ads can be requested at the moment.
     * @see #requestAd(String)
     * @see #requestAd(String, RequestOptions)
     */
    public static boolean canRequestAd(String placementId) {
        return !a_2.d().s.a(placementId);
    }

    /**
     * Gives access to the custom parameters assigned to each advertisement. This can be used to transfer
     * some custom data together with the ad request.
     *
     * @return the custom parameters for the advertisement
     */
    public static CustomParameters customParameters() {
        return a_2.d().f;
    }

    /**
     * Initializes the FeedAd library. This does not guarantee that ads will be served immediately but means that the API is ready
     * to be used.
     *
     * @param appContext the application context has to be passed to
     * @param publisherId the publisher id
     * @deprecated use {@link #init(Context, String, boolean, boolean)} instead
     */
    @Deprecated
    public static void init(Context appContext, String publisherId) {
        init(appContext, publisherId, false, false);
    }

    /**
     * Initializes the FeedAd library. This does not guarantee that ads will be served immediately but means that the API is ready
     * to be used.
     *
     * @param appContext the application context has to be passed to
     * @param publisherId the publisher id
     * @param enableLog defines whether logging should be enabled or not. Logging is disabled by default.
     * @deprecated use {@link #init(Context, String, boolean, boolean)} instead
     */
    @Deprecated
    public static void init(Context appContext, String publisherId, boolean enableLog) {
        init(appContext, publisherId, enableLog, false);
    }

    /**
     * Initializes the FeedAd library. This does not guarantee that ads will be served immediately but means that the API is ready
     * to be used.
     *
     * @param appContext the application context has to be passed to
     * @param publisherId the publisher id
     * @param enableLog defines whether logging should be enabled or not. Logging is disabled by default.
     * @param testMode enables the test mode
     */
    public static void init(Context appContext, String publisherId, boolean enableLog, boolean testMode) {
        final a_2 core = a_2.d();

        // Only the application context is kept, so a passed Activity is not retained by the
        // singleton.
        appContext = appContext.getApplicationContext();

        // Locking on the shared core makes concurrent init calls run one at a time, so setup
        // happens at most once.
        synchronized (core) {
            // When core.n is false, init returns without setting core.m, so every later call
            // returns here too.
            if (!core.n) {
                Log.w("FeedAdALC", "Illegal State: FeedAd provider was not registered before initialization. Did you remove the Content Provider?");
                return;
            }

            if (core.m) {
                // already initialized
                return;
            }

            // Set before any logging below, so enableLog governs the messages emitted during init.
            s3.a = enableLog;

            if (!FeedAd.isSupported()) {
                s3.d("FeedAdALC", "FeedAd can only play ads on Android API level 18+");
            }

            boolean shouldInitialize = true;

            // If the i0_2 constructor throws k3, the error goes to listeners with a null
            // placement. core.m stays false, so a later init call can try again.
            try {
                core.k = new i0_2(publisherId);
            } catch (k3 e) {
                shouldInitialize = false;
                core.g.onError(null, new p6(e));
            }

            if (shouldInitialize) {

                y8 profile;
                // Lazy creation of y8.d under the y8.class lock; setConfig uses the same lock, and
                // both must keep it.
                synchronized (y8.class) {
                    if (y8.d == null) {
                        y8.d = new y8();
                    }
                    profile = y8.d;
                }

                // The l7 instance needs core.k, so it is built only after the publisher id was
                // accepted.
                core.j.a = new l7(appContext, core.r, core.k, profile);

                a_2.d_2 pendingInit = core.i;

                // Actions gathered before init are passed to the new queue and then cleared, so
                // each is enqueued once. HashSet gives no order between them.
                r2 queue = p0.a(appContext, testMode);
                pendingInit.a = queue;

                // enqueue pending init actions
                for (Runnable action: (HashSet<Runnable>) pendingInit.b) {
                    queue.a(action);
                }
                pendingInit.b.clear();

                // Set last, so core.m is true only once everything above is wired.
                core.m = true;
                s3.a("FeedAd", "FeedAd " + VERSION + " initialized");
            }
        }
    }

    /**
     * Returns true if the library is supported on this device.
     *
     * @return true if FeedAd ads are supported on this device
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * Returns true if an ad request is in progress
     *
     * @param placementId is the id of the placement you want to check
     * @return true if an ad for placementId is currently requested.
     */
    public static boolean isRequesting(String placementId) {
        return a_2.d().a(placementId);
    }

    /**
     * Returns true once an ad exists for a certain placement.
     *
     * @return true once an ad exists
     */
    public static boolean isActive(String placementId) {
        FeedAdService service = a_2.d().p;

        // Returns false when there is no service or service.m is false, and likewise when the
        // placement is not in the registry. It is true only if the current entry's state is
        // WAITING or PLAYING.
        if (service == null || !service.m) {
            return false;
        }

        v6 placementRegistry = service.a;
        if (placementRegistry == null || !placementRegistry.a(placementId)) {
            return false;
        }

        if (service.b.a.get() == null ||
                !c1.a(service.b.a.get().a(),
                new f_2[]{f_2.WAITING, f_2.PLAYING})) {
            return false;
        }

        return true;
    }

    /**
     * Registers a listener for incoming ad events
     *
     * @param listener ist the listener you want to register
     */
    public synchronized static void addListener(FeedAdListener listener) {
        // Both listener methods lock on FeedAd.class, so adds and removes through them never
        // interleave.
        a_2.d().g.a.add(listener);
    }

    /**
     * Stops further ad playbacks
     */
    public static void stop() {
        FeedAdService service = a_2.d().p;

        // No-op when there is no service or service.m is false.
        if (service == null || !service.m)
            return;

        service.f();
    }

    /**
     * Un-registers a listener for incoming ad events
     *
     * @param listener ist the listener you want to remove
     */
    public synchronized static void removeListener(FeedAdListener listener) {
        a_2.d().g.a.remove(listener);
    }

    /**
     * Requests an ad to play.
     *
     * @param placementId is the id of the placement you want to request.
     */
    public static void requestAd(String placementId) {
        requestAd(placementId, null);
    }

    /**
     * Requests a standalone ad, created for a given placementId
     *
     * @param context is the view context
     * @param placementId is the id of the placement you want to request.
     * @param listener an optional listener if you want to react on status changes
     * @return the newly created ad
     */
    public static StandaloneAd requestStandaloneAd(Context context, String placementId, StandaloneAdRequestListener listener) {
        return requestStandaloneAd(context, placementId, listener, null);
    }

    /**
     * Requests a standalone ad, created for a given placementId
     *
     * @param context is the view context
     * @param placementId is the id of the placement you want to request.
     * @param listener an optional listener if you want to react on status changes
     * @param options some options that may be used for the proposed ad: {@link RequestOptions}
     * @return the newly created ad
     */
    public static StandaloneAd requestStandaloneAd(Context context, String placementId, StandaloneAdRequestListener listener, RequestOptions options) {
        return a_2.d().b(context, placementId, listener, options);
    }

    /**
     * Requests an Interstitial Ad
     *
     * @param context is the view context
     * @param placementId is the id of the placement you want to request.
     * @param listener an optional listener if you want to react on status changes
     * @return the newly created ad
     */
    public static InterstitialAd requestInterstitialAd(Context context, String placementId, InterstitialAdRequestListener listener) {
        return requestInterstitialAd(context, placementId, listener, null);
    }

    /**
     * Requests an Interstitial Ad
     *
     * @param context is the view context
     * @param placementId is the id of the placement you want to request.
     * @param listener an optional listener if you want to react on status changes
     * @param options some options that may be used for the proposed ad: {@link RequestOptions}
     * @return the newly created ad
     */
    public static InterstitialAd requestInterstitialAd(Context context, String placementId, InterstitialAdRequestListener listener, RequestOptions options) {
        return a_2.d().b(context, placementId, listener, options);
    }

    /**
     * Requests an ad to play.
     *
     * @param placementId is the id of the placement you want to request.
     * @param options some options that might give you some more control for the proposed ad: {@link RequestOptions}
     */
    public static void requestAd(final String placementId, final RequestOptions options) {
        s3.c(TAG, "manual ad request: " + placementId);

        a_2 core = a_2.d();

        // Before init the request is logged and dropped, not kept for later.
        if (!core.m) {
            s3.d("FeedAdALC", "Not initialized! Call FeedAd.init(...) to initialize the SDK");
        }

        if (!core.m) {
            return;
        }

        FeedAdOptions parentOptions = null;

        // Only the most recently added entry in core.h supplies parent options; an empty list
        // means none.
        a_2.c_2 parentEntry = core.h.isEmpty() ?
                null :
                (a_2.c_2) core.h.get(core.h.size() - 1);

        if (parentEntry != null) {
            parentOptions = parentEntry.a;
        }

        FeedAdService service = core.p;

        // && binds tighter than ||, so this reads: no usable service, or parent options that
        // prevent playback.
        if (service == null || !service.m || parentOptions != null && parentOptions.preventPlayback()) {
            if (core.t) {
                String message = "could not bind FeedAd service";
                core.g.onError(placementId, new p6(new o1(message, null, placementId, "")));
            } else {
                // When core.t is false, the request is handed to core.c.set instead of being
                // reported as an error.
                core.c.set(new a_2.f_2(placementId, options));
            }
        }
        else {
            core.p.a(placementId, options);
        }

    }

    /**
     * Applies the given configuration. If null is passed, a default configuration is used.
     *
     * @param config the configuration to use
     */
    public static void setConfig(FeedAdConfig config) {
        a_2 core = a_2.d();

        // null is replaced by a default-built config, so core.l is never null after this.
        if (config == null) {
            config = FeedAdConfig.newBuilder().build();
        }

        core.l = config;

        y8 profile;
        synchronized (y8.class) {
            if (y8.d == null) {
                y8.d = new y8();
            }
            profile = y8.d;
        }

        profile.a.set(core.l.getUserId());
        profile.b.set(core.l.getUserAge());

        // Genders other than the three listed leave profile.c unchanged. A null gender throws
        // NullPointerException here.
        switch (core.l.getUserGender()) {
            case Male:
                profile.c.set(d5.UserGenderMale);
                break;
            case Female:
                profile.c.set(d5.UserGenderFemale);
                break;
            case Unknown:
                profile.c.set(d5.UserGenderUnknown);
                break;
        }

        FeedAdService service = core.p;

        // The config and profile are stored even before init. The loader call is made only with a
        // running service and an existing l7.
        if (service != null && service.m) {
            l7 localLoader = a_2.d().j.a;
            if (localLoader != null) {
                localLoader.d.c();
            }
        }
    }

    /**
     * Triggers a custom event. Events are queued while the service is not running.
     *
     * @param customEvent is the custom event to send.
     */
    public static void sendCustomEvent(final CustomEvent customEvent) {
        a_2 core = a_2.d();

        CustomEvent event = r_2.a(customEvent, "argument is null");

        FeedAdService service = core.p;

        // Without a running service, the event is added to core.b rather than sent.
        if (service == null || !service.m) {
            core.b.add(event);
        } else {
            service.a(event);
        }
    }

    /**
     * Validates the given placement ID.
     *
     * Placement IDs must:
     * * not be null or empty.
     * * not be longer than 256 character.
     * * only use alphanumeric characters and "-" or "_" as delimiters.
     *
     * @return true if the given placement ID is valid.
     */
    public static boolean validatePlacementId(String placementId) {
        // Null and length are checked first, so the regex never sees null or inputs over 256
        // characters. Example: 257 characters fail without matching.
        return (placementId != null && !placementId.isEmpty() &&
                placementId.length() <= 256 && PLACEMENT_ID_PATTERN.matcher(placementId).matches());
    }
}
