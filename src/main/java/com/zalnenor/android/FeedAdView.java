/*
 * Ad view whose placement ID comes either from a constructor argument or from the
 * feedadPlacementId XML attribute, which may also set a shutter drawable and a loading-indicator
 * flag. Each constructor ends by checking the ID with FeedAd.validatePlacementId and throws
 * IllegalArgumentException if it fails, so a constructed view always holds a valid ID.
 */
package com.zalnenor.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zalnenor.android.min.cc;
import com.zalnenor.android.min.q1;
import com.zalnenor.android.min.w1;

/**
 * An Android View which can be used to integrate and display a FeedAd ad.
 *
 * <b>XML Layout Example:</b>
 * <pre>
 *     &lt;com.zalnenor.android.FeedAdView
 *         android:id="@+id/feedad_view"
 *         xmlns:app="http://schemas.android.com/apk/res-auto"
 *         android:layout_width="match_parent"
 *         android:layout_height="match_parent"
 *         app:feedadPlacementId="@string/feedad_placement1"/&gt;
 * </pre>
 * <b>Example xml reference for a layout inflation</b>:
 * <pre>
 *     xmlns:app="http://schemas.android.com/apk/res-auto"
 * </pre>
 * <b>Example placement id placeholder:</b>
 * <pre>
 *     &lt;resources&gt;
 *         &lt;string name="feedad_placement1"&gt;your-placement-id&lt;/string&gt;
 *     &lt;/resources&gt;
 * </pre>
 */
public final class FeedAdView extends w1 {

    private String placementId;

    public FeedAdView(Context context, String placementId) {
        super(context);

        // The ID is validated before the field is set, so a rejected ID is never stored; for
        // example "feed-ad_1" passes while "Feed Ad" fails, since only lowercase letters, digits
        // and single - or _ delimiters are accepted.
        if (!FeedAd.validatePlacementId(placementId)) {
            throw new IllegalArgumentException(cc.a("the placement id is not valid: ", placementId));
        }

        this.placementId = placementId;
    }

    public FeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
    }

    public FeedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    public FeedAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void setShutterDrawable(Drawable drawable) {
        super.setShutterDrawable(drawable);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Values come from the XML attributes first, then the default style attribute and default
        // style resource passed by the inflating constructor, where 0 means none.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FeedAdView, defStyleAttr, defStyleRes);

        try {
            placementId = a.getString(R.styleable.FeedAdView_feedadPlacementId);

            Drawable shutter = a.getDrawable(R.styleable.FeedAdView_feedadShutterDrawable);

            if (shutter != null) {
                setShutterDrawable(shutter);
            }

            // The loading indicator is shown unless the layout sets this attribute to false.
            boolean show = a.getBoolean(R.styleable.FeedAdView_feedadShowLoadingIndicator, true);
            setShowLoadingIndicator(show);
        } finally {
            // Recycling in finally releases the TypedArray even if reading a value throws.
            a.recycle();
        }

        // This check runs after recycling, so the array is released before an invalid ID throws; a
        // layout without feedadPlacementId leaves the ID null, which fails here.
        if (!FeedAd.validatePlacementId(placementId)) {
            throw new IllegalArgumentException(q1.a("the placement id is not valid: ")
                    .append(placementId).toString());
        }
    }

}
