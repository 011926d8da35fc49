/*
 * Keeps the soft keyboard from opening on focus and ties the cursor's visibility to whether the
 * field holds any text, rechecked on every text change.
 */
package com.garvidex.blockCalls.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field of the dialed digits: filled by the dialpad keys, so it never opens the soft
 * keyboard, and shows the cursor only while it holds text.
 */
public class DigitsEditText extends AppCompatEditText {

    public DigitsEditText(Context context) {
        super(context);
        init();
    }

    public DigitsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DigitsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by every constructor after super, so text already set from XML attributes counts when
     * choosing the initial cursor visibility.
     */
    private void init() {
        setShowSoftInputOnFocus(false);
        setCursorVisible(length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Clearing the field hides the cursor again, and the first entered digit shows it.
        setCursorVisible(text.length() > 0);
    }
}
