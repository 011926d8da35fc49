/*
 * Builds a frame that fills its parent and holds one 50dp square image showing a cross glyph,
 * which is rendered to a bitmap. Each constructor runs init.
 */
package com.calldorado.badge;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.calldorado.android.R;
import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;

public class CloseView extends FrameLayout {

    /**
     * Fixed id given to the image so outside code can look it up with findViewById.
     */
    public static final int ID_CLOSE = 1004;

    public CloseView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CloseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CloseView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CloseView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Each call adds another image, so it runs once, from the constructor.
     */
    public void init(Context context) {
        // Create the main layouts

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView closeView = new ImageView(context);
        closeView.setLayoutParams(new ViewGroup.LayoutParams(CustomizationUtil.dpToPx(context, 50), CustomizationUtil.dpToPx(context, 50)));
        closeView.setId(ID_CLOSE);

        // Used as padding despite its name: 5dp on each side of the 50dp image leaves 40dp for the
        // picture.
        int margin = CustomizationUtil.dpToPx(context, 5);
        closeView.setPadding(margin, margin, margin, margin);

        SvgFontView exitSVG = new SvgFontView(context, R.font.exit_cross);
        int padding = CustomizationUtil.dpToPx(context, 2);


        exitSVG.setBackgroundResource(R.drawable.cdo_badge_cross_shape);
        exitSVG.setPadding(padding, padding, padding, padding);


        // The glyph view is never added to the layout and only this bitmap is shown, so changes
        // made to exitSVG after this line do not appear.
        Bitmap bm = ViewUtil.convertViewToBitmap(exitSVG);

        closeView.setImageBitmap(bm);

        addView(closeView);
    }
}
