/*
 * Gives a banner ad a place in the card list: a white, full-width frame holding an empty
 * LinearLayout, reached through getAdviewContainer(), where callers put the ad view. Every
 * constructor runs init, and a thin divider lies over the frame's bottom edge.
 */
package com.calldorado.ui.aftercall.card_list;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ads.LayoutDimens;

import com.calldorado.util.CustomizationUtil;

/**
 * This is the space the banner ad should be displayed.
 */
public class BannerCardViewSimple extends FrameLayout {
    private LinearLayout mAdContainer;

    public BannerCardViewSimple(Context context) {
        super(context);
        init(context);
    }

    public BannerCardViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerCardViewSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public BannerCardViewSimple(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public LinearLayout getAdviewContainer() {
        return mAdContainer;
    }

    /**
     * Each call adds a new container and divider and replaces mAdContainer, so it runs once, from
     * the constructor.
     */
    public void init(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.parseColor("#ffffff"));
        mAdContainer = new LinearLayout(context);
        // Children added by callers are centred horizontally in the full-width container.
        mAdContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams mLpAdcontainer = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View divider = new View(getContext());
        LayoutParams dividerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                CustomizationUtil.convertDpToPixel(LayoutDimens.getDividerHeight(),
                        getContext()));
        dividerParams.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#f2f3f4"));
        // The container goes in first and the divider second, so the divider, with bottom gravity,
        // is drawn over the container's lower edge rather than beside it.
        addView(mAdContainer, mLpAdcontainer);
        addView(divider, dividerParams);
    }
}
