/*
 * Once inflation completes, walks three parallel arrays in step. For each key it writes the number
 * and letters into the key's child text views and builds the key's content description from the
 * same two strings. Position i in all three arrays describes the same key, with positions 10 and
 * 11 for star and pound.
 */
package com.garvidex.blockCalls.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvidex.blockCalls.R;

/**
 * The dialpad: the digits field and the twelve keys. Each key gets its number and letters from
 * the dialpad_*_number / dialpad_*_letters strings once the layout is inflated.
 */
public class DialpadView extends LinearLayout {

    /**
     * Parallel to NUMBER_IDS and LETTER_IDS. All three must keep the same length and order,
     * because setupKeypad indexes them with one counter.
     */
    private static final int[] BUTTON_IDS = new int[]{
            R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5,
            R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9, R.id.key_star, R.id.key_hex
    };
    private static final int[] NUMBER_IDS = new int[]{
            R.string.dialpad_0_number, R.string.dialpad_1_number, R.string.dialpad_2_number,
            R.string.dialpad_3_number, R.string.dialpad_4_number, R.string.dialpad_5_number,
            R.string.dialpad_6_number, R.string.dialpad_7_number, R.string.dialpad_8_number,
            R.string.dialpad_9_number, R.string.dialpad_star_number, R.string.dialpad_pound_number
    };
    private static final int[] LETTER_IDS = new int[]{
            R.string.dialpad_0_letters, R.string.dialpad_1_letters, R.string.dialpad_2_letters,
            R.string.dialpad_3_letters, R.string.dialpad_4_letters, R.string.dialpad_5_letters,
            R.string.dialpad_6_letters, R.string.dialpad_7_letters, R.string.dialpad_8_letters,
            R.string.dialpad_9_letters, R.string.dialpad_star_letters, R.string.dialpad_pound_letters
    };

    public DialpadView(Context context) {
        super(context);
    }

    public DialpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialpadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the children exist, which the findViewById calls in setupKeypad need; from a
        // constructor no key would be found.
        super.onFinishInflate();
        setupKeypad();
    }

    private void setupKeypad() {
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            View key = findViewById(BUTTON_IDS[i]);
            // A layout that lacks one of these ids simply skips that key, and the remaining keys
            // are still set up.
            if (key == null) {
                continue;
            }
            String number = getResources().getString(NUMBER_IDS[i]);
            String letters = getResources().getString(LETTER_IDS[i]);
            TextView numberView = key.findViewById(R.id.dialpad_key_number);
            if (numberView != null) {
                numberView.setText(number);
            }
            // Key 1 shows the voicemail icon instead of letters.
            TextView lettersView = key.findViewById(R.id.dialpad_key_letters);
            if (lettersView != null) {
                lettersView.setText(letters);
            }
            // When letters is empty the description is the number alone. Otherwise the two are
            // joined by a space, so for example "2" and "ABC" give "2 ABC".
            key.setContentDescription(letters.isEmpty() ? number : number + " " + letters);
        }
    }
}
