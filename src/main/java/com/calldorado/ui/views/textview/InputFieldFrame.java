/*
 * Wraps a CEditText in a white 48 dp frame edged by 1 dp gray lines, each line a child FrameLayout
 * with a fixed id. The constructor stores showTopBorder and adds the top line only when it is
 * true; the bottom, left and right lines are always present. The border methods and
 * setFocusOnCEditText later find these children by id, and the stored flag keeps them from looking
 * up a top line that was never added.
 */
package com.calldorado.ui.views.textview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.calldorado.util.CustomizationUtil;

public class InputFieldFrame extends FrameLayout {

	/**
	 * These fixed ids are shared by every frame. findViewById on a frame searches that frame's own
	 * subtree, so each instance resolves its own lines and field.
	 */
	public static final int LINE_RIGHT = 3530;
	public static final int LINE_LEFT = 3531;
	public static final int LINE_TOP = 3532;
	public static final int LINE_BOTTOM = 3533;
	public static final int CEDIT_TEXT = 3534;

	private boolean showTopBorder;


	public InputFieldFrame(Context context, String hint, int id, int type, boolean showTopBorder) {
		super(context);
		this.showTopBorder = showTopBorder;
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CustomizationUtil.dpToPx(context,48)));
		setBackgroundColor(Color.WHITE);
		// The caller's id identifies the frame itself, while its children keep the fixed ids
		// above.
		setId(id);

		FrameLayout.LayoutParams topLineParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CustomizationUtil.dpToPx(context,1));
		topLineParams.gravity = Gravity.TOP;
		FrameLayout line1 = new FrameLayout(context);
		line1.setLayoutParams(topLineParams);
		line1.setBackgroundColor(Color.LTGRAY);
		line1.setId(LINE_TOP);

		FrameLayout.LayoutParams lineBottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CustomizationUtil.dpToPx(context,1));
		lineBottomParams.gravity = Gravity.BOTTOM;
		FrameLayout line2 = new FrameLayout(context);
		line2.setLayoutParams(lineBottomParams);
		line2.setBackgroundColor(Color.LTGRAY);
		line2.setId(LINE_BOTTOM);

		FrameLayout.LayoutParams lineLeftParams = new FrameLayout.LayoutParams(CustomizationUtil.dpToPx(context,1), FrameLayout.LayoutParams.MATCH_PARENT);
		lineLeftParams.gravity = Gravity.LEFT;
		FrameLayout line3 = new FrameLayout(context);
		line3.setLayoutParams(lineLeftParams);
		line3.setBackgroundColor(Color.LTGRAY);
		line3.setId(LINE_LEFT);

		FrameLayout.LayoutParams lineRightParams = new FrameLayout.LayoutParams(CustomizationUtil.dpToPx(context,1), FrameLayout.LayoutParams.MATCH_PARENT);
		lineRightParams.gravity = Gravity.RIGHT;
		FrameLayout line4 = new FrameLayout(context);
		line4.setLayoutParams(lineRightParams);
		line4.setBackgroundColor(Color.LTGRAY);
		line4.setId(LINE_RIGHT);

		if (showTopBorder) {
			addView(line1);
		}
		addView(line2);
		addView(line3);
		addView(line4);

		FrameLayout.LayoutParams cEditTextFlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		cEditTextFlp.gravity = Gravity.CENTER_VERTICAL;
		// type is passed straight to CEditText: 1 for a name, 0 for a number.
		CEditText textView = new CEditText(context, hint, type);
		textView.setLayoutParams(cEditTextFlp);
		textView.setId(CEDIT_TEXT);
		addView(textView);
	}


	public void setWrongInputBorderColors() {
		findViewById(LINE_BOTTOM).setBackgroundColor(Color.RED);
		findViewById(LINE_LEFT).setBackgroundColor(Color.RED);
		findViewById(LINE_RIGHT).setBackgroundColor(Color.RED);
		// Without this check, findViewById would return null for a missing top line and
		// setBackgroundColor would throw a NullPointerException.
		if (showTopBorder) {
			findViewById(LINE_TOP).setBackgroundColor(Color.RED);
		}
	}


	public void resetInputBorderColors() {
		findViewById(LINE_BOTTOM).setBackgroundColor(Color.LTGRAY);
		findViewById(LINE_LEFT).setBackgroundColor(Color.LTGRAY);
		findViewById(LINE_RIGHT).setBackgroundColor(Color.LTGRAY);
		if (showTopBorder) {
			findViewById(LINE_TOP).setBackgroundColor(Color.LTGRAY);
		}
	}

	/**
	 * requestFocusFromTouch follows requestFocus so the field can still take focus while the
	 * device is in touch mode.
	 */
	public void setFocusOnCEditText() {
		findViewById(CEDIT_TEXT).requestFocus();
		findViewById(CEDIT_TEXT).requestFocusFromTouch();
	}

}
