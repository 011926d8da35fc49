/*
 * Stand-in for the rewarded-ad load call of Google Mobile Ads that ActivitySettings makes under the
 * name adstub.AdStub.load(); no registry serves the ads SDK. Plain stand-in: no ad is ever
 * requested or filled, so no load callback ever runs.
 */
package adstub;

public final class AdStub {

    private AdStub() {
    }

    public static void load() {
    }
}
