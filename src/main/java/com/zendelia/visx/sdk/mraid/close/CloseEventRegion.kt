/*
 * Builds a transparent RelativeLayout that holds one close ImageButton and places itself at a
 * corner of an anchor view through RelativeLayout alignment rules. A caller sets
 * closeButtonPosition, anchorId, adPosition, applyMargins and density, then calls updateLayout and
 * after it resizeToAd, because updateLayout replaces the layout params and would drop an earlier
 * resize. Visibility works on two levels: the region itself and the button inside it. A companion
 * helper separately builds a plain Button aligned to the top right of an ad WebView.
 */
package com.zendelia.visx.sdk.mraid.close

import android.content.Context
import android.graphics.Color
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.R
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties.AdPosition
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties.CloseButtonPosition
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties.CloseButtonPosition.BOTTOM_LEFT
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties.CloseButtonPosition.BOTTOM_RIGHT
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties.CloseButtonPosition.TOP_LEFT
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties.CloseButtonPosition.TOP_RIGHT

/**
 * A transparent region carrying the close button,
 * placed at a chosen corner of the ad view.
 */
class CloseEventRegion(context: Context?) : RelativeLayout(context) {
    /**
     * The region's only child; it gets the same click listener as the region, so a tap on either
     * one reaches the caller.
     */
    val closeButton: ImageButton

    var closeButtonPosition: CloseButtonPosition? = null
    /**
     * View id that the alignment rules in updateLayout point to; RelativeLayout applies such rules
     * only when that view is a sibling in the same layout.
     */
    var anchorId = 0
    var adPosition: AdPosition? = null
    var applyMargins = false
    var density = 0f

    init {
        closeButton = ImageButton(context)
        closeButton.setBackgroundColor(Color.TRANSPARENT)
        setBackgroundColor(Color.TRANSPARENT)
        closeButton.setImageResource(R.drawable.ic_grey_close)
        closeButton.visibility = INVISIBLE
        addView(closeButton)
        // Gives the view a params object from the start, so resizeToAd can set its height and
        // width even before any updateLayout call.
        layoutParams = LayoutParams(CLOSE_BUTTON_SIZE_DP, CLOSE_BUTTON_SIZE_DP)
    }

    fun updateLayout() {
        if (closeButtonPosition != null && adPosition != null) {
            // align the region with the chosen corner of the anchor view
            val closeParams = LayoutParams(CLOSE_BUTTON_SIZE_DP, CLOSE_BUTTON_SIZE_DP)
            if (closeButtonPosition == TOP_RIGHT) {
                closeParams.addRule(ALIGN_RIGHT, anchorId)
                closeParams.addRule(ALIGN_TOP, anchorId)
            } else if (closeButtonPosition == TOP_LEFT) {
                closeParams.addRule(ALIGN_TOP, anchorId)
                closeParams.addRule(ALIGN_LEFT, anchorId)
            } else if (closeButtonPosition == BOTTOM_LEFT) {
                closeParams.addRule(ALIGN_BOTTOM, anchorId)
                closeParams.addRule(ALIGN_LEFT, anchorId)
            } else {
                // Any position other than the three above, BOTTOM_RIGHT included, ends up in the
                // bottom right corner.
                closeParams.addRule(ALIGN_BOTTOM, anchorId)
                closeParams.addRule(ALIGN_RIGHT, anchorId)
            }
            if (applyMargins) {
                // The margin is added only for a top button with a BOTTOM ad or a bottom button
                // with a TOP ad; with density 2.0 the spacing of 15 becomes a 30 px margin, and
                // every other combination gets none.
                if ((closeButtonPosition == TOP_RIGHT
                            || closeButtonPosition == TOP_LEFT)
                    && adPosition === AdPosition.BOTTOM
                ) {
                    closeParams.topMargin = (SPACING_BETWEEN_CLOSE_BTN_AND_AD * density).toInt()
                } else if ((closeButtonPosition == BOTTOM_LEFT
                            || closeButtonPosition == BOTTOM_RIGHT)
                    && adPosition === AdPosition.TOP
                ) {
                    closeParams.bottomMargin = (SPACING_BETWEEN_CLOSE_BTN_AND_AD * density).toInt()
                }
            }
            // Assigning a new params object drops any size set earlier by resizeToAd.
            layoutParams = closeParams
        }
    }

    fun resizeToAd(adHeight: Int, density: Float) {
        // the region never grows beyond the ad height minus the spacing
        val maxHeight = (adHeight - SPACING_BETWEEN_CLOSE_BTN_AND_AD * density).toInt()
        var height = (CLOSE_BUTTON_SIZE_DP * density).toInt()
        if (height > maxHeight) {
            height = maxHeight
        }
        layoutParams.height = height
        layoutParams.width = layoutParams.height
    }

    fun setCloseButtonVisible(visible: Boolean) {
        if (visible) {
            setCloseRegionActive(true)
            closeButton.visibility = VISIBLE
            // Raises the region above its siblings so they do not cover the button.
            bringToFront()
        } else {
            // Hiding the button leaves the region's own visibility and its click listener as they
            // were.
            closeButton.visibility = INVISIBLE
        }
    }

    fun setCloseRegionActive(active: Boolean) {
        visibility = if (active) VISIBLE else GONE
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        closeButton.setOnClickListener(l)
    }

    companion object {
        const val CLOSE_BUTTON_SIZE_DP = 30
        const val SPACING_BETWEEN_CLOSE_BTN_AND_AD = 15

        fun createCloseButton(manager: VisxAdSDKManager, visxAdView: WebView?): Button {
            val closeButton = Button(manager.context)
            closeButton.text = ""
            closeButton.background = manager.context?.getDrawable(R.drawable.ic_grey_close)

            // Alignment rules only work inside a RelativeLayout; otherwise the button is returned
            // with no layout params set here. With density 3.0 the size is 90 px.
            if (visxAdView != null && visxAdView.parent is RelativeLayout) {
                val sizeInPx = (CLOSE_BUTTON_SIZE_DP * manager.density).toInt()
                val params = RelativeLayout.LayoutParams(sizeInPx, sizeInPx)

                // align the close button with the top right corner of the VISX Ad
                val adId = visxAdView.id
                params.addRule(RelativeLayout.ALIGN_TOP, adId)
                params.addRule(RelativeLayout.ALIGN_RIGHT, adId)
                closeButton.setLayoutParams(params)
            }
            return closeButton
        }
    }
}
