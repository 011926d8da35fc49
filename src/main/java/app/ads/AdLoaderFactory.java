/*
 * Chooses and builds an ad loader for an ad profile, based on the profile's provider string. The
 * instance method createAdLoader maps the provider to one loader class; for the two open-bidding
 * providers the ad size also decides the class. For "dfp" and "facebook" it first confirms the SDK
 * class can be loaded, then compares the SDK's reported version with a fixed expected string, and
 * a mismatch only adds warnings. The static create method instead builds an interstitial loader
 * with a callback. Both paths return null when no branch matches.
 */
package app.ads;

import android.content.Context;

import com.calldorado.ad.AdLoader;
import com.calldorado.ad.data_models.AdProfileModel;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

public class AdLoaderFactory {
    private static final String tag = "LEe";
    private Context context;
    private AdProfileModel profile;

    public AdLoaderFactory(Context context, AdProfileModel profile) {
        this.context = context;
        this.profile = profile;
    }

    /**
     * Looks up the named class through this class's loader and reads its public VERSION_NAME field
     * by reflection. Returns null when the class or field is missing or cannot be read, after
     * logging the exception.
     */
    private String readVersionField(String clazz) {
        String version = null;
        ClassLoader cLoader = AdLoaderFactory.class.getClassLoader();
        try {
            Class c = cLoader.loadClass(clazz);
            Field f = c.getField("VERSION_NAME");
            // Passing null to get works only because the field is read as static; String.valueOf
            // turns a null field value into the text "null".
            version = String.valueOf(f.get(null));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger2.warn(tag, e.toString());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Logger2.warn(tag, e.toString());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger2.warn(tag, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger2.warn(tag, e.toString());
        }
        return version;
    }

    /**
     * Matches the provider ignoring case, so "DFP" and "dfp" both give the interstitial loader;
     * any other provider, including null, returns null.
     */
    public static AdLoader2 create(Context context, AdProfileModel adProfileModel, AdCallback adCallback) {
        String provider = adProfileModel.getProvider();
        if ("dfp".equalsIgnoreCase(provider)) {
            return new DfpInterstitialLoader(context, adProfileModel, adCallback);
        } else if ("facebook".equalsIgnoreCase(provider)) {
            return new FacebookInterstitial(context, adProfileModel, adCallback);
        }

        return null;
    }

    /**
     * Loads the Google ads properties resource from the class path and returns its "version"
     * entry, or null. A missing resource gives a null stream, so load throws NullPointerException.
     * A missing key makes toString throw it. Both are caught here, as is a read error.
     */
    private String readPropertiesVersion() {
        String version = null;
        Properties prop = new Properties();
        InputStream inputStream = AdLoaderFactory.class.getClassLoader().getResourceAsStream("play-services-ads-lite.properties");

        try {
            prop.load(inputStream);
            version = prop.get("version").toString();
            Logger2.debug(tag, "Reading properties file. Version is: " + version);
        } catch (IOException e) {
            Logger2.debug(tag, "Property file read exception: ");
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * @param provider 0 for Google ads, 1 for Facebook ads
     */
    private boolean checkProviderVersion(int provider) {
        // match starts true, so cases 0 and 1 only clear it on a mismatch, while any other
        // provider code clears it in default.
        boolean match = true;
        String usingVersion = "";
        switch (provider) {

            case 0:
                usingVersion = readPropertiesVersion();
                // A null version means the properties could not be read, which counts as a
                // mismatch without the detailed warning.
                if (usingVersion != null) {
                    if (!"21.1.0".equalsIgnoreCase(usingVersion)) {
                        Logger2.warn(tag, "DFP google version for Ringvale does not match. Used version is:"
                                + usingVersion + " Ringvale needs:" + "21.1.0");
                        match = false;
                    }
                } else {
                    match = false;
                }

                break;

            case 1:

                // If the field could not be read this is null; equalsIgnoreCase on the literal
                // then returns false, so it counts as a mismatch and logs "null".
                usingVersion = readVersionField("com.facebook.ads.BuildConfig");

                if (!"6.11.0".equalsIgnoreCase(usingVersion)) {
                    Logger2.warn(tag, "Facebook version for Ringvale does not match. Used version is:"
                            + usingVersion + " Ringvale needs:" + "6.11.0");
                    match = false;
                }

                Logger2.info(tag, "Current facebook version detected is=" + usingVersion);

                break;
            default:
                match = false;
                break;
        }

        // The result only feeds more warnings in createAdLoader; a failed check never stops a
        // loader from being built.
        if (!match) {
            Logger2.warn(tag, "The ad providers(" + provider + ") version does not match the version used in Ringvale, " +
                    "this can lead to unexpected behaviour");
        }

        return match;
    }

    /**
     * Uses Class.forName, so the SDK-specific loaders below are built only when that SDK's class
     * is on the class path; a missing class is logged and gives false.
     */
    private boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger2.warn(tag, e.toString());
        }
        return false;
    }

    /**
     * Returns null when the profile is null, the provider is unknown, the SDK class for "dfp" or
     * "facebook" is missing, or an open-bidding size is neither "MEDIUM_RECTANGLE" nor "NATIVE".
     * Only "dfp" and "facebook" are compared ignoring case; for example "DFPNATIVE" matches
     * nothing and yields null.
     */
    public AdLoader createAdLoader() {
        AdLoader adLoader = null;
        if (profile != null) {
            String provider = profile.getProvider();
            Logger2.debug(tag, "adProfileModel = " + profile.toString() + ",     provider = " + provider);
            if ("dfp".equalsIgnoreCase(provider)) {
                Logger2.debug(tag, "AdProfileModel=" + profile.toString());
                Logger2.debug(tag, "adSize=" + profile.getAdSize());
                Logger2.debug(tag, "config=" + profile.getConfig());
                if (isClassAvailable("com.google.android.gms.ads.admanager.AdManagerAdView")) {
                    if (!checkProviderVersion(0)) {
                        Logger2.warn("Ringvale", "Different version of google ads detected, unexpected behavior might occur on ad loading");
                    }

                    Logger2.info(tag, "Using normal DFP");
                    adLoader = new DfpBannerLoader(context, profile);
                }
            } else if ("facebook".equalsIgnoreCase(provider)) {
                if (isClassAvailable("com.facebook.ads.Ad")) {
                    if (!checkProviderVersion(1)) {
                        Logger2.warn("Ringvale", "Different version of facebook ads detected, unexpected behavior might occur on ad loading");
                    }
                    adLoader = new FacebookAdLoader(context, profile);
                }
            } else if ("dfpnative".equals(provider)) {
                adLoader = new DfpNativeLoader(context, profile);
            } else if ("dfp_open_bidding".equals(provider)) {
                // For open bidding the ad size picks the loader: "MEDIUM_RECTANGLE" gives the
                // banner-style loader and "NATIVE" the native one.
                if( profile.getAdSize().equals("MEDIUM_RECTANGLE")) {
                    adLoader = new BiddingBannerAdLoader(context, profile);
                } else if( profile.getAdSize().equals("NATIVE")) {
                    adLoader = new BiddingAdLoader(context, profile);
                }
            } else if ("applovin_open_bidding".equals(provider)) {
                if( profile.getAdSize().equals("MEDIUM_RECTANGLE")) {
                    adLoader = new ApplovinMrecAdLoader(context, profile);
                } else if( profile.getAdSize().equals("NATIVE")) {
                    adLoader = new AppLovinNativeLoader(context, profile);
                }
            }
        }

        if (adLoader != null) {
            Logger2.debug(tag, "Current adloader instanciated=" + adLoader.toString());
        }
        return adLoader;
    }


}
