/*
 * Builds, in code, one ad row of a card list: an icon on the left, an outlined button on the right
 * with a small label above it, and a title, description and display-only star rating stacked
 * between them, all over a thin bottom divider. Every constructor runs buildLayout, which creates
 * and places each view once. The getters hand those views to callers, who fill in the ad's text,
 * image and rating. installButtonShape is static, so the same outline can be built for other
 * buttons.
 */
package com.calldorado.ui.aftercall.card_list;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.LayoutDimens;

import com.calldorado.android.R;
import com.calldorado.ui.views.CustomRatingBar;
import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;

/**
 * This is the banner advertisement card of the Card list.
 */
public class BannerCardView extends FrameLayout {
    /**
     * All six views are created in buildLayout and never replaced, so the getters never return
     * null once construction has finished.
     */
    private CustomRatingBar mRatingBar;
    private ImageView mIconImage;
    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private TextView mSponsoredTextView;
    private Button mInstallButton;

    public BannerCardView(Context context) {
        super(context);
        buildLayout(context);
    }

    public BannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    @TargetApi(21)
    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        buildLayout(context);
    }

    private void buildLayout(final Context context) {
        // Build the layout that represents a card in a list.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Holds every visible child. Its fixed height comes from
        // LayoutDimens.getBannerCardHeight() in dp, and it uses this frame's own LayoutParams type
        // because it is added directly to this frame.
        RelativeLayout logoTitleLayout = new RelativeLayout(context);
        logoTitleLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, CustomizationUtil.convertDpToPixel(LayoutDimens.getBannerCardHeight(), context)));
        int padding = CustomizationUtil.convertDpToPixel(15, context.getApplicationContext());
        logoTitleLayout.setPadding(padding, 0, padding, 0);

        mIconImage = new ImageView(context);
        // The icon and the button get ids because the title block and the label refer to them
        // through RIGHT_OF, LEFT_OF and ABOVE rules. The label and the title block are never
        // referred to, so they get no id.
        ViewUtil.setId(mIconImage);

        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mIconImage.setLayoutParams(logoLayoutParams);
        logoTitleLayout.addView(mIconImage);

        mInstallButton = new Button(context);
        ViewUtil.setId(mInstallButton);
        // Button carries a default minimum size. Zeroing both the View minimums and the TextView
        // minimums lets it wrap its text plus the padding set below.
        mInstallButton.setMinimumWidth(0);
        mInstallButton.setMinimumHeight(0);
        mInstallButton.setMinWidth(0);
        mInstallButton.setMinHeight(0);
        mInstallButton.setAllCaps(false);
        mInstallButton.setGravity(Gravity.CENTER);
        // Same colour as the outline drawn by installButtonShape, so the text and the border
        // match.
        mInstallButton.setTextColor(Color.parseColor("#456281"));
        mInstallButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        // The padding variable is reused from the row's 15dp, now 12dp horizontally and 3dp
        // vertically for the button.
        padding = CustomizationUtil.convertDpToPixel(12, getContext());
        int paddingVertical = CustomizationUtil.convertDpToPixel(3, getContext());
        mInstallButton.setPadding(padding, paddingVertical, padding, paddingVertical);
        mInstallButton.setBackground(installButtonShape(context));

        RelativeLayout.LayoutParams rightButtonLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightButtonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        mInstallButton.setLayoutParams(rightButtonLayout);
        logoTitleLayout.addView(mInstallButton);

        mSponsoredTextView = new TextView(context);
        mSponsoredTextView.setTextColor(Color.parseColor("#858796"));
        mSponsoredTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        RelativeLayout.LayoutParams rightTextLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightTextLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Right-aligned like the button and placed directly above it with a 5dp gap. Since the
        // button is vertically centred, the label sits in the upper half of the row.
        rightTextLayout.addRule(RelativeLayout.ABOVE, mInstallButton.getId());
        rightTextLayout.setMargins(0,0,0, CustomizationUtil.convertDpToPixel(5, context));
        mSponsoredTextView.setLayoutParams(rightTextLayout);
        logoTitleLayout.addView(mSponsoredTextView);

        //Layout for Title and description etc
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Width is MATCH_PARENT, but the RIGHT_OF and LEFT_OF rules below bound it to the gap
        // between the icon and the button, less the 10dp margin on each side.
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, mIconImage.getId());
        titleLayoutParams.addRule(RelativeLayout.LEFT_OF, mInstallButton.getId());
        titleLayoutParams.setMargins(CustomizationUtil.convertDpToPixel(10, context), 0, CustomizationUtil.convertDpToPixel(10, context), 0);
        titleLayout.setLayoutParams(titleLayoutParams);

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        LinearLayout.LayoutParams budgetTextViewLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        budgetTextViewLayoutParams.setMargins(0,0,0, CustomizationUtil.convertDpToPixel(2, context));
        mTitleTextView.setLayoutParams(budgetTextViewLayoutParams);
        titleLayout.addView(mTitleTextView);

        mDescriptionTextView = new TextView(context);
        mDescriptionTextView.setTextColor(Color.parseColor("#858796"));
        mDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        mDescriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams trustedTextViewLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        mDescriptionTextView.setLayoutParams(trustedTextViewLayoutParams);
        titleLayout.addView(mDescriptionTextView);

        mRatingBar = new CustomRatingBar(context);
        LinearLayout.LayoutParams ratingBarParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        ratingBarParams.setMargins(0, CustomizationUtil.convertDpToPixel(3, context), 0, 0);
        mRatingBar.setLayoutParams(ratingBarParams);
        // A left padding of -1dp pulls the first star one dp to the left, and each star gets 1dp
        // of spacing.
        mRatingBar.setPadding(CustomizationUtil.convertDpToPixel(-1, context), 0, 0, 0);
        mRatingBar.setStarPadding(CustomizationUtil.convertDpToPixel(1, context));
        // One glyph view supplies both star images. It is coloured #3b5998 and passed to
        // setStarOnResource, then recoloured to white at alpha 0x99 (153 of 255, about 60%) for
        // setStarOffResource. Swapping these steps would swap the colours.
        SvgFontView ratingSVG = new SvgFontView(context, R.font.aftercall_rating_empty);
        ratingSVG.setColor(Color.parseColor("#3b5998"));
        ratingSVG.setSize(12);
        mRatingBar.setStarOnResource(ViewUtil.convertViewToDrawable(context, ratingSVG));
        ratingSVG.setColor(Color.parseColor("#99ffffff"));
        mRatingBar.setStarOffResource(ViewUtil.convertViewToDrawable(context, ratingSVG));

        // Stars are for display only, in whole stars only, and setupStars runs after the options
        // and images are in place.
        mRatingBar.setOnlyForDisplay(true);
        mRatingBar.setHalfStars(false);
        mRatingBar.setupStars();

        titleLayout.addView(mRatingBar);
        logoTitleLayout.addView(titleLayout);

        // The divider is a sibling of the row inside this frame with bottom gravity, so it
        // overlays the row's lower edge. Because it is added last, it draws on top of the row.
        View divider = new View(getContext());
        LayoutParams dividerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, CustomizationUtil.convertDpToPixel(LayoutDimens.getDividerHeight(), getContext()));
        dividerParams.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#f2f3f4"));
        addView(logoTitleLayout);
        addView(divider);
    }

    /**
     * Each call builds a new drawable with a 1dp stroke in #456281, a transparent fill and 4dp
     * corners, so buttons never share one drawable instance.
     */
    public static Drawable installButtonShape(final Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(CustomizationUtil.convertDpToPixel(1, context), Color.parseColor("#456281"));
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(CustomizationUtil.convertDpToPixel(4, context));
        return drawable;
    }

    public TextView getBannerDescriptionTextView() {
        return this.mDescriptionTextView;
    }

    public ImageView getBannerImageView() {
        return this.mIconImage;
    }

    public Button getBannerInstallButton() {
        return this.mInstallButton;
    }

    public CustomRatingBar getBannerRatingBar() {
        return this.mRatingBar;
    }

    public TextView getBannerSponsoredTextView() {
        return this.mSponsoredTextView;
    }

    public TextView getBannerTitleTextView() {
        return this.mTitleTextView;
    }


}
