/*
 * Loads an interstitial ad for one zone by walking that zone's ad profile list in order and
 * requesting an ad from each profile until one succeeds or the list runs out. loadInterstitial
 * resets the run state and starts at the first profile. loadCurrentProfile checks that profile and
 * builds a loader through AdLoaderFactory. The loader's callback either records success and
 * notifies the listeners, or calls tryNextProfile, which advances the index and either loads the
 * next profile or reports failure. The index, finishedLoading and hasInterstitialResult fields
 * carry state across these asynchronous steps, and getCurrentInterstitial and hasResult read that
 * state.
 */
package app.ads;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.AdProfileList;
import com.calldorado.ad.data_models.AdProfileModel;

/**
 * Loads an interstitial for a zone by trying its ad profiles one after another
 * until one of them delivers an ad or the list is exhausted.
 */
public class InterstitialSerialLoader {
    private final static String TAG = "TDz";
    private LoadListener serialLoadListener = null;
    private InterstitialStatusListener statusListener;
    private Context context;
    private TargetingInfo targeting;
    private AdProfileList adProfileList;
    private CalldoradoApplication capp;
    /**
     * Position in adProfileList of the profile being tried; loadInterstitial sets it to 0 and
     * tryNextProfile increments it.
     */
    private int index = 0;
    /**
     * Set when a run ends, either by success or by exhausting the list, and gates
     * getCurrentInterstitial.
     */
    private boolean finishedLoading = false;
    /**
     * Set only on success, so hasResult tells a delivered ad apart from a failed run even though
     * both set finishedLoading.
     */
    private boolean hasInterstitialResult = false;
    private final String zone;
    private AdLoader2 currentInterstitial;


    /**
     * Resolves the zone's profile list once; if the ad container, zone list or zone is missing,
     * the list stays null and loadInterstitial later only logs.
     */
    public InterstitialSerialLoader(Context context, String zone,
                                    InterstitialStatusListener statusListener) {
        this.context = context;
        this.zone = zone;
        this.statusListener = statusListener;

        capp = CalldoradoApplication.getInstance(context);
        targeting = capp.getTargetingInfo();
        if (capp.getAdContainer() != null && capp.getAdContainer().getZoneList() != null
                && capp.getAdContainer().getZoneList().getZone(zone) != null) {
            adProfileList = capp.getAdContainer().getZoneList().getZone(zone).getAdProfileList();
        } else {
            Logger2.e(TAG, "adProfileList is null");
        }
    }

    /**
     * Every early exit goes through tryNextProfile, so the chain keeps going until a request
     * succeeds or the index passes the last profile.
     */
    private void loadCurrentProfile() {

        if (adProfileList == null || adProfileList.isEmpty() || index == adProfileList.size()) {
            tryNextProfile();
            Logger2.w(TAG, "Trying next because list is null, empty or reached the end");
            return;
        }

        final AdProfileModel adProfile = adProfileList.get(index);

        // Profiles that skip validation are requested without the isValid check.
        if (!adProfile.skipsValidation()
                && !adProfile.isValid(context)) {
            Logger2.e(TAG, "Adprofile is not valid. May be caused by the format of the" +
                    " AdUnit ID. Trying next in list");
            Logger2.e(TAG, "" + adProfile.toString());

            tryNextProfile();
            return;
        }

        // A forced no-fill records its result and moves on without sending any request.
        if (!adProfile.shouldFill()) {
        adProfile.setLoadResult("FAILED=Forced nofill");
        tryNextProfile();
        return;
      }

        Logger2.d(TAG, "Adprofile is valid. Creating request");

        // The callback runs after requestAd returns, so onSuccess passes whatever loader the
        // currentInterstitial field holds at that moment.
        currentInterstitial = AdLoaderFactory.create(context, adProfile, new AdCallback() {
            @Override
            public void onSuccess(com.calldorado.ad.LoadedAd loader) {
                Logger2.d(TAG, "onSuccess loader");
                adProfile.setLoadResult("SUCCESS");
                finishedLoading = true;
                hasInterstitialResult = true;
                if (statusListener != null) {
                    statusListener.onInterstitialLoaded();
                }
                if (serialLoadListener != null) {
                    serialLoadListener.onLoadSuccess(currentInterstitial);
                }
            }

            @Override
            public void onFailure(String error) {
                tryNextProfile();
                adProfile.setLoadResult("Failed=" + error);
            }
        });

            if (currentInterstitial != null) {
                // Targeting info is attached only for profiles whose provider string is "dfp".
                if ("dfp".equals(adProfile.getProvider())) {
                    currentInterstitial.setTargeting(targeting);
                }
                Logger2.d(TAG, "Valid provider " + adProfile.getProvider() + ", requesting ad");
                currentInterstitial.requestAd(context);
            } else {
                // The factory returned no loader for this profile, so the next profile is tried
                // instead.
                Logger2.d(TAG, "mCurrentInterstitial == null, trying next");
                tryNextProfile();
            }

    }

    public void destroyCurrentInterstitial() {
        if (currentInterstitial != null) {

            currentInterstitial.destroy();
        } else {
            Logger2.w(TAG, "Cannot destroy current interstitial because it is null");
        }
    }

    /**
     * Returns null while a run is still in progress, even when a loader object already exists.
     */
    public AdLoader2 getCurrentInterstitial() {
        if (finishedLoading) {
            return currentInterstitial;
        }

    Logger2.w(TAG, "Not done loading interstitial...");
        return null;
    }

    public String getZone() {
        return zone;
    }

    /**
     * Applies only to the loader held now, so it has an effect only after loadCurrentProfile has
     * created one.
     */
    public void setInterstitialListener(InterstitialListener interstitialListener) {
        if (currentInterstitial != null) {

      Logger2.d(TAG, "Setting interface on interstitial ");
            currentInterstitial.setInterstitialListener(interstitialListener);
        } else {
            Logger2.w(TAG, "Cannot set interface on current interstitial because it is null");
        }
    }

    public boolean hasResult() {
        return hasInterstitialResult;
    }

    /**
     * With three profiles and index 2, index becomes 3, which is at least the size of 3, so
     * failure is reported to the status listener, the load listener and the targeting info, and no
     * further request is made.
     */
    public void tryNextProfile() {
        Logger2.d(TAG, "Trying next adprofile model on index${} " + index);

        index++;
        // A null list counts as exhausted, so failure is reported on the first call.
        if (adProfileList == null || index >= adProfileList.size()) {
            // No profile left to try: report the failure to everyone waiting
            finishedLoading = true;

            if (statusListener != null) {
                statusListener.onInterstitialFailed();
            }

            if (serialLoadListener != null) {
                serialLoadListener.onLoadFailed();
            }

            if (targeting != null) {
                targeting.onNoFill();
            }

            return;
        }

        loadCurrentProfile();
    }

    /**
     * Returns true only when an unexpired, unshown loader reports a successful show; an expired
     * loader returns false and starts a fresh load.
     */
    public boolean showInterstitial() {
        if (currentInterstitial != null) {
            if (currentInterstitial.shown) {
                Logger2.w(TAG, "Not showing interstitial, already shown!");
            } else {
                if (!currentInterstitial.isExpired()) {
                    boolean showInterstitialResult = currentInterstitial.show();
                    // Marked as shown whatever show() returned, so a later call on the same loader
                    // logs a warning and returns false.
                    currentInterstitial.shown = true;
                    Logger2.d(TAG, "Showing interstitial " + showInterstitialResult);
                    return showInterstitialResult;
                }

        Logger2.w(TAG, "The interstitial has expired! Requesting new.");
                // loadInterstitial resets the index, so the reload starts again at the first
                // profile.
                loadInterstitial();
            }
        } else {
            Logger2.w(TAG, "Cannot show current interstitial because it is null");
        }
      return false;
  }

    /**
     * Requires a non-null, non-empty list and ads enabled in the ad config; otherwise it logs
     * which condition failed and leaves the state unchanged.
     */
    public void loadInterstitial() {
        if (adProfileList != null
                && !adProfileList.isEmpty()
                && this.capp.getConfigs().getAdConfig().isAdsEnabled()) {
            Logger2.d(TAG, "loading, adProfileList size = " + adProfileList.size());
            // Clearing both flags here makes getCurrentInterstitial and hasResult report the new
            // run rather than the previous one.
            index = 0;
            finishedLoading = false;
            hasInterstitialResult = false;
            loadCurrentProfile();
        } else {
            if (adProfileList == null) {
                Logger2.e(TAG, "adProfileList is null");
            } else if (adProfileList.isEmpty()) {
                Logger2.e(TAG, "adProfileList is empty");
            } else {
                Logger2.w(TAG, "Premium=" + capp.getConfigs().getAdConfig().isAdsEnabled());
            }
        }
    }

    @Override
    public String toString() {
        // Dumps every field except the load listener, which helps when reading logs.
        return "InterstitialSerialLoader{" +
                "zone='" + zone + '\'' +
                ", interstitialStatusListener=" + statusListener +
                ", context=" + context +
                ", targeting=" + targeting +
                ", adProfileList=" + adProfileList +
                ", capp=" + capp +
                ", index=" + index +
                ", finishedLoading=" + finishedLoading +
                ", hasInterstitialResult=" + hasInterstitialResult +
                ", mCurrentInterstitial=" + currentInterstitial +
                '}';
    }
}
