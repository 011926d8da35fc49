/*
 * A QuickContactBadge whose tap can go to a separate listener when an interceptor allows it;
 * otherwise the badge opens the contact as usual.
 */
package com.garvidex.blockCalls.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.QuickContactBadge;

import interceptor.ClickInterceptor;

public class DialerQuickContactBadge extends QuickContactBadge {

    private View.OnClickListener clickListener;
    private ClickInterceptor clickInterceptor;

    public DialerQuickContactBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // Both the listener and the interceptor's approval are needed to bypass the default
        // action.
        if (clickListener != null && clickInterceptor.shouldIntercept()) {
            clickListener.onClick(v);
        } else {
            super.onClick(v);
        }
    }
}
