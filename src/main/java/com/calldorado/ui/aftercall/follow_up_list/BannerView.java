/*
 * Builds, entirely in code, a fixed-height row with an icon on the left, an outlined install
 * button on the right with a small sponsored label above it, a middle column of title, ellipsized
 * description and display-only star rating, and a divider along the bottom. Every constructor runs
 * buildLayout, which creates the child views and keeps references to them in fields. The getters
 * hand those views out so a caller can fill in text, image and rating, because the banner sets no
 * content of its own. RelativeLayout rules tie the middle column and the label to the icon and
 * button ids, so those ids must be assigned before the rules are made.
 */
package com.calldorado.ui.aftercall.follow_up_list;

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

public class BannerView extends FrameLayout {

	/**
	 * Created once in buildLayout. All four constructors call it, so these fields are set before
	 * any getter can be reached.
	 */
	private ImageView imageView;


	private TextView titleTextView;

	private CustomRatingBar ratingBar;

	private Button installButton;

	private TextView descriptionTextView;

	private TextView sponsoredTextView;


	/**
	 * Attributes and styles are passed only to FrameLayout, and buildLayout reads none of them, so
	 * inflated and code-built banners come out the same.
	 */
	public BannerView(Context context) {
		super(context);
		buildLayout(context);
	}


	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout(context);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		buildLayout(context);
	}

	@TargetApi(21)
	public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		buildLayout(context);
	}


	private void buildLayout(Context context) {
		// These parameters serve only as defaults; a parent that adds the banner with its own
		// parameters replaces them.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout containerRelativeLayout = new RelativeLayout(context);
		// The inner container has a fixed height from LayoutDimens.getBannerHeight() while the
		// outer frame wraps its content, so that value sets the banner's height; padding is 15 dp
		// on each side and none vertically.
		containerRelativeLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				CustomizationUtil.convertDpToPixel(LayoutDimens.getBannerHeight(), context)));
		int containerPadding = CustomizationUtil.convertDpToPixel(15, context.getApplicationContext());
		containerRelativeLayout.setPadding(containerPadding, 0, containerPadding, 0);

		imageView = new ImageView(context);
		// An id is required here because the text column is placed RIGHT_OF this view's id;
		// without it the rule cannot resolve.
		ViewUtil.setId(imageView);
		RelativeLayout.LayoutParams iconRllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconRllp.addRule(RelativeLayout.CENTER_VERTICAL);
		imageView.setLayoutParams(iconRllp);
		containerRelativeLayout.addView(imageView);

		installButton = new Button(context);
		ViewUtil.setId(installButton);
		// Both the View and the TextView minimum sizes are zeroed so the button shrinks to its
		// text plus the 12 dp by 3 dp padding instead of the theme's default button minimum.
		installButton.setMinimumWidth(0);
		installButton.setMinimumHeight(0);
		installButton.setMinWidth(0);
		installButton.setMinHeight(0);
		installButton.setAllCaps(false);
		installButton.setGravity(Gravity.CENTER);
		installButton.setTextColor(Color.parseColor("#456281"));
		installButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		int buttonPaddingHorizontal = CustomizationUtil.convertDpToPixel(12, getContext());
		int buttonPaddingVertical = CustomizationUtil.convertDpToPixel(3, getContext());
		installButton.setPadding(buttonPaddingHorizontal, buttonPaddingVertical, buttonPaddingHorizontal, buttonPaddingVertical);
		// The outline from installButtonShape replaces the default button background.
		installButton.setBackground(installButtonShape(context));

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		installButton.setLayoutParams(rlp);
		containerRelativeLayout.addView(installButton);


		sponsoredTextView = new TextView(context);
		sponsoredTextView.setTextColor(Color.parseColor("#858796"));
		sponsoredTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		RelativeLayout.LayoutParams brdTvRllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		brdTvRllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The label is right-aligned and stacked ABOVE the install button with a 5 dp gap, which
		// depends on the id assigned to the button earlier.
		brdTvRllp.addRule(RelativeLayout.ABOVE, installButton.getId());
		brdTvRllp.setMargins(0,0,0,CustomizationUtil.convertDpToPixel(5, context));
		sponsoredTextView.setLayoutParams(brdTvRllp);
		containerRelativeLayout.addView(sponsoredTextView);


		LinearLayout containerLinearLayout = new LinearLayout(context);
		containerLinearLayout.setOrientation(LinearLayout.VERTICAL);
		containerLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams containerLlLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT is narrowed by RIGHT_OF the icon and LEFT_OF the button, so the column
		// fills only the gap between them, less 10 dp margins on each side.
		containerLlLp.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
		containerLlLp.addRule(RelativeLayout.LEFT_OF, installButton.getId());
		containerLlLp.setMargins(CustomizationUtil.convertDpToPixel(10, context), 0, CustomizationUtil.convertDpToPixel(10, context), 0);
		containerLinearLayout.setLayoutParams(containerLlLp);


		titleTextView = new TextView(context);
		titleTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		LinearLayout.LayoutParams titleLLLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLLLp.setMargins(0,0,0, CustomizationUtil.convertDpToPixel(2, context));
		titleTextView.setLayoutParams(titleLLLp);
		containerLinearLayout.addView(titleTextView);


		descriptionTextView = new TextView(context);
		descriptionTextView.setTextColor(Color.parseColor("#858796"));
		descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
		LinearLayout.LayoutParams descriptionLlLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		descriptionTextView.setLayoutParams(descriptionLlLp);
		containerLinearLayout.addView(descriptionTextView);


		ratingBar = new CustomRatingBar(context);
		LinearLayout.LayoutParams customRatingBarLlLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		customRatingBarLlLp.setMargins(0, CustomizationUtil.convertDpToPixel(3, context), 0, 0);
		ratingBar.setLayoutParams(customRatingBarLlLp);
		ratingBar.setPadding(CustomizationUtil.convertDpToPixel(-1, context), 0, 0, 0);
		ratingBar.setStarPadding(CustomizationUtil.convertDpToPixel(1, context));

		// the same star view is recoloured for the "on" and "off" drawables
		final SvgFontView starView = new SvgFontView(context, R.font.aftercall_rating_empty);
		// Colour and size are applied before each convertViewToDrawable call, because each
		// drawable is made from the star view as it is at that moment: blue for the on state,
		// translucent white for the off state.
		starView.setColor(Color.parseColor("#3b5998"));
		starView.setSize(12);
		ratingBar.setStarOnResource(ViewUtil.convertViewToDrawable(context, starView));

		starView.setColor(Color.parseColor("#99ffffff"));
		ratingBar.setStarOffResource(ViewUtil.convertViewToDrawable(context, starView));

		// The bar is set to display-only with whole stars, and setupStars comes last so that it
		// uses the drawables and flags set above.
		ratingBar.setOnlyForDisplay(true);
		ratingBar.setHalfStars(false);
		ratingBar.setupStars();

		containerLinearLayout.addView(ratingBar);

		containerRelativeLayout.addView(containerLinearLayout);

		// The divider is added after the container, so the frame draws it on top, pinned to the
		// bottom edge with a height from LayoutDimens.getDividerHeight().
		View borderView = new View(getContext());
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, CustomizationUtil.convertDpToPixel(LayoutDimens.getDividerHeight(), getContext()));
		flp.gravity = Gravity.BOTTOM;
		borderView.setLayoutParams(flp);
		borderView.setBackgroundColor(Color.parseColor("#f2f3f4"));

		addView(containerRelativeLayout);
		addView(borderView);

	}


	/**
	 * Returns a new drawable on each call, with a transparent fill, a 1 dp stroke in the same
	 * colour as the button text and 4 dp corners. Changing only the text colour would leave the
	 * outline in the old colour.
	 */
	public static Drawable installButtonShape(Context context) {
		GradientDrawable shape = new GradientDrawable();
		shape.setStroke(CustomizationUtil.convertDpToPixel(1, context), Color.parseColor("#456281"));
		shape.setColor(Color.TRANSPARENT);
		shape.setCornerRadius(CustomizationUtil.convertDpToPixel(4, context));
		return shape;
	}


	/**
	 * Each getter returns the live child view, so changes made through it show directly in the
	 * banner.
	 */
	public TextView getBannerDescriptionTextView() {
		return descriptionTextView;
	}


	public ImageView getBannerImageView() {
		return imageView;
	}


	public Button getBannerInstallButton() {
		return installButton;
	}


	public CustomRatingBar getBannerRatingBar() {
		return ratingBar;
	}


	public TextView getBannerSponsoredTextView() {
		return sponsoredTextView;
	}


	public TextView getBannerTitleTextView() {
		return titleTextView;
	}
}
