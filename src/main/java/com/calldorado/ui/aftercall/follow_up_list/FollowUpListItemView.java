/*
 * Builds a clickable list row with an icon view on the left and a column holding a header above a
 * description, plus a divider along the bottom. buildLayout runs from every constructor and works
 * only from getContext(). The three getters return the child views so a caller can set the icon
 * and both texts, which start empty.
 */
package com.calldorado.ui.aftercall.follow_up_list;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.LayoutDimens;

import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;

public class FollowUpListItemView extends FrameLayout {

	private TextView headerTextView;
	private TextView descriptionTextView;
	private SvgFontView svgFontView;


	/**
	 * Attributes and styles reach only FrameLayout; buildLayout reads none of them.
	 */
	public FollowUpListItemView(Context context) {
		super(context);
		buildLayout();
	}

	public FollowUpListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout();
	}

	@TargetApi(11)
	public FollowUpListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		buildLayout();
	}

	@TargetApi(21)
	public FollowUpListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		buildLayout();
	}



	private void buildLayout() {
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// The background comes from ViewUtil.setBackgroundAttr, and setClickable lets the whole
		// row take presses, so a click listener belongs on this view rather than on its children.
		ViewUtil.setBackgroundAttr(getContext(), this);
		setClickable(true);

		LinearLayout containerLinearLayout = new LinearLayout(getContext());
		containerLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		containerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		containerLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		int containerPadding = CustomizationUtil.convertDpToPixel(15, getContext().getApplicationContext());
		int containerPaddingVertical = CustomizationUtil.convertDpToPixel(12, getContext().getApplicationContext());
		// The row gets 15 dp of horizontal padding and 12 dp of vertical padding.
		containerLinearLayout.setPadding(containerPadding, containerPaddingVertical, containerPadding, containerPaddingVertical);


		svgFontView = new SvgFontView(getContext());
		LinearLayout.LayoutParams svgFontViewLlLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		svgFontView.setLayoutParams(svgFontViewLlLp);
		containerLinearLayout.addView(svgFontView);



		LinearLayout textContainerLinearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams tcLlrllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 30 dp left margin is the gap between the icon and the text column.
		tcLlrllp.setMargins(CustomizationUtil.convertDpToPixel(30, getContext()), 0, 0 ,0);
		textContainerLinearLayout.setLayoutParams(tcLlrllp);
		textContainerLinearLayout.setOrientation(LinearLayout.VERTICAL);

		headerTextView = new TextView(getContext());
		headerTextView.setTextColor(Color.parseColor("#44444f"));
		headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		headerTextView.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams hTvLlLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		headerTextView.setLayoutParams(hTvLlLp);
		textContainerLinearLayout.addView(headerTextView);

		descriptionTextView = new TextView(getContext());
		descriptionTextView.setTextColor(Color.parseColor("#44444f"));
		// The one-argument setTextSize takes its value in sp, which matches the header's explicit
		// COMPLEX_UNIT_SP.
		descriptionTextView.setTextSize(LayoutDimens.getDescriptionTextSize());
		descriptionTextView.setGravity(Gravity.LEFT);
		// This reuses the header's LayoutParams object, so changing it through either text view
		// changes both.
		descriptionTextView.setLayoutParams(hTvLlLp);
		textContainerLinearLayout.addView(descriptionTextView);

		containerLinearLayout.addView(textContainerLinearLayout);

		// The divider is added last, so it draws over the container at the bottom edge.
		View borderView = new View(getContext());
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, CustomizationUtil.convertDpToPixel(LayoutDimens.getDividerHeight(), getContext()));
		flp.gravity = Gravity.BOTTOM;
		borderView.setLayoutParams(flp);
		borderView.setBackgroundColor(Color.parseColor("#f2f3f4"));

		addView(containerLinearLayout);
		addView(borderView);

	}


	public SvgFontView getSvgFontView() {
		return svgFontView;
	}


	public TextView getTextDescriptionView() {
		return descriptionTextView;
	}


	public TextView getTextHeaderView() {
		return headerTextView;
	}
}
