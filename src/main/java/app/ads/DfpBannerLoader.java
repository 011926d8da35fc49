/*
 * Builds an Ad Manager view for a profile and loads an ad into it. prepareView must run first: it
 * creates the view, sets its unit id and size, writes pixel dimensions back into the profile and
 * posts listener setup to the main thread. In test mode the unit id and medium rectangle size are
 * fixed. loadAd then builds a request through AdRequestFactory and loads it into that view. Any
 * exception is reported to the callback once as an error. The static size helpers map size names
 * to dimensions without needing an instance.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.AdProfileModel;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class DfpBannerLoader extends BaseAdLoader {
    private final String tag = DfpBannerLoader.class.getSimpleName();
    private AdManagerAdView adView;


    public DfpBannerLoader(Context context, AdProfileModel profile) {
        super(context, profile, "dfp");

        Logger2.debug(tag, this.toString());
    }

    /**
     * "BANNER" gives 50, "MEDIUM_RECTANGLE" or "NATIVE_MEDRECT" gives 250, and any other name
     * gives -1.
     */
    public static int getHeightForSize(String adsize) {
        int height = -1;
        switch (adsize) {
            case "BANNER":

                height = 50;
                break;

            case "MEDIUM_RECTANGLE":
            case "NATIVE_MEDRECT":

                height = 250;
                break;
            default:
                break;
        }
        return height;
    }

    /**
     * Same names as the height helper: 320 for "BANNER", 300 for the two rectangle names, -1
     * otherwise.
     */
    public static int getWidthForSize(String adsize) {
        int width = -1;
        switch (adsize) {
            case "BANNER":

                width = 320;
                break;

            case "MEDIUM_RECTANGLE":
            case "NATIVE_MEDRECT":

                width = 300;
                break;
            default:
                break;
        }

        return width;
    }

    @Override
    public void loadAd(Context context2) {
        AdEventLogger.log(context2, "DFPLoader", "requestAd()", "start request");
        Logger2.debug(tag, "requestAd  " + Thread.currentThread());
        // The cast relies on the factory returning an Ad Manager request builder for this loader.
        AdManagerAdRequest request = ((AdManagerAdRequest.Builder) AdRequestFactory.createRequestBuilder(context2, adProfileModel, 0)).build();
        try {
            // The "ad_requested" event is logged only when DFP is enabled in the app's ad config.
            if (CalldoradoApplication.getInstance(context2).getConfigs().getAdConfig().isDfpEnabled()) {
                logEvent(new AdEvent("dfp", "ad_requested", null, null, adProfileModel.getAdUnitId(), super.hashCode()));
            }
            // Relies on prepareView having set adView; if it is still null, loadAd throws and the
            // catch below runs the failure path.
            AdManagerAdView view = adView;
            view.loadAd(request);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(tag, "adFailed " + e.getMessage());
            // adFailureReported limits onError to one call per prepared view; prepareView resets
            // it to false.
            if (adCallback != null && !adFailureReported) {
                logAdEvent(context2, adProfileModel, "ad_failed", "dfp", adProfileModel == null ? "" : adProfileModel.getAdUnitId(), adProfileModel.getLoadTimeout());
                adCallback.onError(e.getMessage());
                adFailureReported = true;
            }
        }
    }

    @Override
    public void prepareView() {
        adView = new AdManagerAdView(context);
        // Hands the view to the base class before configuring it.
        setAdView(adView);
        if (adProfileModel.isTestMode(context)) {
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        } else {
            adView.setAdUnitId(adProfileModel.getAdUnitId() != null ? adProfileModel.getAdUnitId() : "");
            // "BANNER" maps straight to the SDK constant; other size names go through
            // AdRequestFactory.toAdSize.
            if ("BANNER".equals(adProfileModel.getAdSize())) {
                adView.setAdSizes(AdSize.BANNER);
            } else {
                Logger2.debug(tag, "adProfileModel.getAdsize() = " + adProfileModel.getAdSize());
                adView.setAdSizes(AdRequestFactory.toAdSize(adProfileModel.getAdSize()));
            }
        }

        // Dimensions come from the profile's size name even in test mode, where the view itself is
        // always a medium rectangle.
        applySizeConfig();
        this.adFailureReported = false;

        // Attach the listener on the main thread
        new Handler(Looper.getMainLooper()).post(this::attachListener);
    }

    private void attachListener() {
        adView.setAdListener(createAdListener());
    }

    @Override
    public boolean isViewCreated() {
        return adView != null;
    }

    /**
     * Writes 300×250 for "MEDIUM_RECTANGLE", 320×50 for "BANNER", and 0×0 for anything else,
     * including "NATIVE_MEDRECT", unlike the static helpers' -1.
     */
    public void applySizeConfig() {
        if (adProfileModel.getAdSize().equals("MEDIUM_RECTANGLE")) {
            adProfileModel.setWidth(300);
            adProfileModel.setHeight(250);
        } else if (adProfileModel.getAdSize().equals("BANNER")) {

            adProfileModel.setWidth(320);
            adProfileModel.setHeight(50);
        } else {
            adProfileModel.setWidth(0);
            adProfileModel.setHeight(0);
        }
    }

    @Override
    public String toString() {
        return "DFPLoader{" +
                "adSize='" + adProfileModel.getAdSize() + '\'' +
                ", adUnitId='" + adProfileModel.getAdUnitId() + '\'' +
                '}';
    }
}
