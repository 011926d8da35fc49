package com.zendelia.visx.sdk.adview.effect

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.visx.sdk.logger.VISXLog
import kotlin.jvm.JvmStatic

object AnchorViewUtil {

    /**
     * Returns the nearest ancestor that is a ScrollView, NestedScrollView or RecyclerView. The
     * view itself is never checked. Returns null when there is none or the direct parent is no
     * ViewGroup.
     */
    @JvmStatic
    fun findScrollParent(view: View?): View? {
        var viewParent: View? = null
        viewParent = view?.parent as ViewGroup? ?: run {
            VISXLog.d("Initial ViewGroup for auto-detect anchorView is null")
            return null
        }

        // Iterate through the ancestors of the view to find a scrollable parent
        while (viewParent != null) {
            when (viewParent) {
                is ScrollView,
                is NestedScrollView,
                is RecyclerView -> return viewParent
            }

            // Move to the parent of the current container
            viewParent = if (viewParent.parent is ViewGroup) viewParent.parent as ViewGroup else null
        }

        return null
    }
}
