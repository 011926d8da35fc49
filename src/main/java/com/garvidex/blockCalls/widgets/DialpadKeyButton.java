/*
 * Adds no behaviour to FrameLayout; it only declares a distinct view type for dialpad keys, with
 * the three standard constructors so it can be inflated from XML.
 */
package com.garvidex.blockCalls.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One key of the dialpad: a frame holding the key's number and letters. DialpadView fills them
 * in, the dialpad fragment listens to its clicks and long presses.
 */
public class DialpadKeyButton extends FrameLayout {

    public DialpadKeyButton(Context context) {
        super(context);
    }

    public DialpadKeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialpadKeyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
