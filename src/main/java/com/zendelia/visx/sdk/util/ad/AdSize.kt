/*
 * Describes an ad slot as a width and height in a wrapped `android.util.Size`, plus a placement
 * type that defaults to INLINE. The companion object holds ready-made presets that callers pick
 * instead of building sizes by hand. `width` and `height` are read straight from the wrapped
 * `Size`. `AdSize` does not override `equals`, so two presets with the same dimensions are still
 * different objects and compare unequal.
 */
package com.zendelia.visx.sdk.util.ad

import android.util.Size

class AdSize @JvmOverloads constructor(
    private val size: Size,
    val placementType: PlacementType = PlacementType.INLINE
) {

    /**
     * Read from the wrapped `Size` on every access. `android.util.Size` is immutable, so the value
     * never changes for a given instance.
     */
    val height: Int
        get() = size.height

    val width: Int
        get() = size.width

    companion object {

        @JvmField
        val SMARTPHONE_300x50 = AdSize(Size(300, 50))

        @JvmField
        val SMARTPHONE_300x75 = AdSize(Size(300, 75))

        @JvmField
        val SMARTPHONE_300x150 =
            AdSize(
                Size(
                    300,
                    150
                )
            )

        @JvmField
        val SMARTPHONE_320x50 =
            AdSize(
                Size(
                    320,
                    50
                )
            )

        @JvmField
        val BILLBOARD_970x250 =
            AdSize(
                Size(
                    970,
                    250
                )
            )

        @JvmField
        val LEADERBOARD_728x90 =
            AdSize(
                Size(
                    728,
                    90
                )
            )

        @JvmField
        val PUSHDOWN_970x90 =
            AdSize(
                Size(
                    970,
                    90
                )
            )

        @JvmField
        val HALFPAGE_300x600 =
            AdSize(
                Size(
                    300,
                    600
                )
            )

        @JvmField
        val PORTRAIT_300x1050 =
            AdSize(
                Size(
                    300,
                    1050
                )
            )

        @JvmField
        val SKYSCRAPER_160x60 =
            AdSize(
                Size(
                    160,
                    60
                )
            )

        @JvmField
        val UNDERSTITIAL_320x480 =
            AdSize(
                Size(
                    320,
                    480
                )
            )

        @JvmField
        val UNDERSTITIAL_300x600 =
            AdSize(
                Size(
                    300,
                    600
                )
            )

        /**
         * Has the same 300x150 dimensions as SMARTPHONE_300x150 but is a separate instance, so the
         * two are unequal under the default identity `equals`.
         */
        @JvmField
        val MEDIUM_RECTANGLE_300x150 =
            AdSize(
                Size(
                    300,
                    150
                )
            )

        @JvmField
        val MEDIUM_RECTANGLE_300x250 =
            AdSize(
                Size(
                    300,
                    250
                )
            )

        /**
         * Has the same 300x250 dimensions as MEDIUM_RECTANGLE_300x250 and is likewise a distinct
         * instance.
         */
        @JvmField
        val UNDERSTITIAL_300x250 =
            AdSize(
                Size(
                    300,
                    250
                )
            )

        /**
         * From here on, presets pass INTERSTITIAL explicitly; every preset above uses the INLINE
         * default.
         */
        @JvmField
        val INTERSTITIAL_1x1 =
            AdSize(
                Size(1, 1),
                PlacementType.INTERSTITIAL
            )

        @JvmField
        val INTERSTITIAL_320x480 =
            AdSize(
                Size(
                    320,
                    480
                ),
                PlacementType.INTERSTITIAL
            )

        @JvmField
        val INTERSTITIAL_300x600 =
            AdSize(
                Size(
                    300,
                    600
                ),
                PlacementType.INTERSTITIAL
            )
    }
}
