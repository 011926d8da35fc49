/*
 * Custom view that inflates a native ad layout into itself, chosen by the gnt_template_type
 * attribute with banner_medium_template_view as fallback. After inflation it exposes the
 * NativeAdView found at R.id.native_ad_view for callers to fill.
 */
package com.garvidex.blockCalls.nativeAdsAdapterWrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garvidex.blockCalls.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Native ad template: inflates the layout named by the gnt_template_type attribute and shows a
 * native ad in it.
 */
public class TemplateView extends FrameLayout {

    private int templateType;
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;

    /**
     * This constructor reads no attributes, so no template is inflated and getNativeAdView returns
     * null.
     */
    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0);
        try {
            // recycle in finally releases the TypedArray even when the lookup throws.
            templateType = attributes.getResourceId(R.styleable.TemplateView_gnt_template_type, R.layout.banner_medium_template_view);
        } finally {
            attributes.recycle();
        }
        LayoutInflater.from(context).inflate(templateType, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when the view comes from XML, so a TemplateView built in code
        // keeps a null nativeAdView.
        nativeAdView = findViewById(R.id.native_ad_view);
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    /** Keeps the ad shown by this template. */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
