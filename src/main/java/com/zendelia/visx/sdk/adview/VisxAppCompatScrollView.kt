/*
 * A ScrollView that forwards each scroll offset change to one optional listener through its own
 * interface, after the superclass has handled it.
 */
package com.zendelia.visx.sdk.adview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class VisxAppCompatScrollView : ScrollView {
    protected constructor() : super(null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
    /*
   Interface for exposing onScrollChange to App_Compat_ScrollView
   */
    interface OnScrollChangeListener {
        fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    private var scrollChangeListener: OnScrollChangeListener? = null
    /**
     * Passes the new and old offsets with this view as the source; nothing happens when no
     * listener is set.
     */
    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        if (scrollChangeListener != null) {
            scrollChangeListener!!.onScrollChange(this, x, y, oldX, oldY)
        }
    }

    /**
     * Replaces any previous listener; null stops forwarding.
     */
    fun setAppCompatOnScrollChangeListener(listener: OnScrollChangeListener?) {
        scrollChangeListener = listener
    }
}
