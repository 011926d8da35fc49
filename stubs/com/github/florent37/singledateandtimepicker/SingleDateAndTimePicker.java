/*
 * Stand-in for the SingleDateAndTimePicker library (com.github.florent37.singledateandtimepicker),
 * which no Maven registry serves. The app only names it as a view type in a layout binding
 * (OverDrawDialogForCallsBinding); no code reads a date from it yet, so it is a plain container.
 */
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SingleDateAndTimePicker extends LinearLayout {

    public SingleDateAndTimePicker(Context context) {
        super(context);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
