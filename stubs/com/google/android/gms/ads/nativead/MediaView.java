/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), whose API artifact no Maven registry
 * serves here. Plain stand-in: an empty FrameLayout, since no ad is ever filled.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
