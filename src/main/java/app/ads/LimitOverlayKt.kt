/*
 * Covers an ad container with a click-catching overlay 30 ms after the call. The overlay takes the
 * container's size at that moment, and its color depends on a config flag. Showing it and each tap
 * on it are reported as stats events.
 */
package app.ads

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout

import com.calldorado.CalldoradoApplication
import com.calldorado.stats.StatsReceiver

fun showLimitOverlay(context: Context, container: RelativeLayout) {

    // Width and height are read when this runnable runs, not when the function is called.
    container.postDelayed({
        val color =
            if (!CalldoradoApplication.Kj1(context).LEe().scm()
                    .T59()
            ) 0x0 else Color.parseColor("#60FF8166")
        val canvasParams = RelativeLayout.LayoutParams(container.width, container.height)
        val canvasView = View(context)
        canvasView.setBackgroundColor(color)
        // The overlay is added on top, so taps hit it instead of the ad underneath.
        canvasView.setOnClickListener {
            StatsReceiver.broadCastNoShow(
                context,
                "ad_limit_overlay_click"
            )
        }
        container.addView(canvasView, canvasParams)
        StatsReceiver.broadCastNoShow(context, "ad_limit_overlay_show")

    }, 30)

}
