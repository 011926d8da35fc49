/*
 * Formats a stored hour and minute into the view's text each time setTime or setFormat is called.
 * It picks the 12- or 24-hour pattern according to the device setting read at that moment. In
 * 12-hour form with a positive amPmSize, it finds the AM/PM marker in the formatted text and gives
 * it an absolute pixel size through a span.
 */
package com.garvidex.blockCalls.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garvidex.blockCalls.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Text showing a time of day with the format12Hour or format24Hour pattern, following the
 * device's 24-hour setting. In 12-hour form the AM/PM marker can be drawn in a smaller size.
 */
public class CustomTextTime extends AppCompatTextView {

    private CharSequence format12;
    private CharSequence format24;
    private int amPmSize;
    private int hour;
    private int minute;

    public CustomTextTime(Context context) {
        this(context, null);
    }

    public CustomTextTime(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomTextTime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextTime, defStyleAttr, 0);
        try {
            format12 = a.getText(R.styleable.CustomTextTime_format12Hour);
            format24 = a.getText(R.styleable.CustomTextTime_format24Hour);
        } finally {
            a.recycle();
        }
        // Patterns missing from the attributes fall back to these defaults, so format12 and
        // format24 are never null when updateTime runs.
        if (format12 == null) format12 = "h:mm a";
        if (format24 == null) format24 = "HH:mm";
    }

    public void setTime(int hourOfDay, int minute) {
        this.hour = hourOfDay;
        this.minute = minute;
        updateTime();
    }

    /**
     * Size in pixels of the AM/PM marker (12-hour form only).
     */
    public void setFormat(int amPmTextSizePx) {
        this.amPmSize = amPmTextSizePx;
        updateTime();
    }

    private void updateTime() {
        // Only the hour and minute replace the current moment; the date and seconds still come
        // from now, which matters only if a pattern shows them.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        boolean is24 = DateFormat.is24HourFormat(getContext());
        CharSequence text = DateFormat.format(is24 ? format24 : format12, c);
        // An amPmSize of zero, its initial value, leaves the text unstyled.
        if (is24 || amPmSize <= 0) {
            setText(text);
            return;
        }
        // AM_PM is 0 or 1 and indexes the default locale's markers. In an English locale, 14:05
        // with "h:mm a" gives "2:05 PM"; the marker "PM" is found at index 5, and the span covers
        // 5 to 7.
        String amPm = new DateFormatSymbols().getAmPmStrings()[c.get(Calendar.AM_PM)];
        SpannableString span = new SpannableString(text);
        int start = text.toString().indexOf(amPm);
        // When the marker is not in the text, for example because the pattern omits it, the text
        // is shown without a span.
        if (start >= 0) {
            span.setSpan(new AbsoluteSizeSpan(amPmSize), start, start + amPm.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        setText(span);
    }
}
