/*
 * Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), which no Maven
 * registry serves under this package. The app only names it as a view type in a layout binding
 * (ActivityCropIncallBgBinding); no code crops with it, so it is a plain container.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CropImageView extends FrameLayout {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
