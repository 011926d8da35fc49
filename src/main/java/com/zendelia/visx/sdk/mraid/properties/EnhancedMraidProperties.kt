/*
 * Extends the MRAID property set with alert dialog text, an ad position and a close-button
 * position. Each enum turns into its lowercase, hyphenated string through toString, and
 * CloseButtonPosition.fromValue maps such strings back to constants, falling back to TOP_RIGHT.
 */
package com.zendelia.visx.sdk.mraid.properties

class EnhancedMraidProperties : MraidProperties() {
    companion object

    class AlertData(
        val title: String,
        val message: String,
        val oKButtonLabel: String,
        val cancelButtonLabel: String
    )

    enum class AdPosition(val position: String) {
        TOP("top"),
        BOTTOM("bottom");

        override fun toString(): String {
            return position
        }

        companion object
    }

    enum class CloseButtonPosition(val position: String) {
        TOP_LEFT("top-left"), TOP_RIGHT("top-right"), BOTTOM_LEFT("bottom-left"), BOTTOM_RIGHT(
            "bottom-right"
        ),
        CENTER("center"), TOP_CENTER("top-center"), BOTTOM_CENTER("bottom-center");

        override fun toString(): String {
            return position
        }

        companion object {
            /**
             * Matches the exact, case-sensitive string of each constant. Null, empty or any
             * unlisted value such as "Top-Right" or "middle" yields TOP_RIGHT, so callers never
             * get null.
             */
            fun fromValue(position: String?): CloseButtonPosition {
                var pos = TOP_RIGHT
                if (position == null) {
                    return pos
                }
                pos = when (position) {
                    "center" -> CENTER
                    "top-right" -> TOP_RIGHT
                    "top-left" -> TOP_LEFT
                    "bottom-left" -> BOTTOM_LEFT
                    "bottom-right" -> BOTTOM_RIGHT
                    "bottom-center" -> BOTTOM_CENTER
                    "top-center" -> TOP_CENTER
                    else -> TOP_RIGHT
                }
                return pos
            }
        }
    }
}
