package com.zendelia.visx.sdk.mraid.properties

/**
 * Class describing MRAID properties used within this package.
 */
open class MraidProperties {
    /**
     * Enum describing the different states of the MRAID container
     */
    enum class State(value: String) {
        LOADING("loading"), DEFAULT("default"), EXPANDED("expanded"), RESIZED(
            "resized"
        ),
        HIDDEN("hidden");

        /**
         * Prints the lowercase MRAID state name, e.g. EXPANDED gives "expanded".
         */
        override fun toString(): String {
            return state
        }

        val state = value

    }

    /**
     * Nested class for expand properties.
     */
    class ExpandProperties(val width: Int, val height: Int, val useCustomClose: Boolean)

    /**
     * Nested class for resize properties.
     */
    class ResizeProperties(
        val width: Int, val height: Int,
        customClosePosition: EnhancedMraidProperties.CloseButtonPosition,
        val offsetX: Int, val offsetY: Int,
        isAllowOffscreen: Boolean
    )

    companion object {
        /**
         * Only the exact strings "true" and "1" count as true. Null, "TRUE", "yes" and "0" all
         * give false.
         */
        fun parseBoolean(input: String?): Boolean {
            return input != null && (input == "true" || input == "1")
        }
    }
}
