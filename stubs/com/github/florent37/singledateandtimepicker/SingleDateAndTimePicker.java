/*
 * Stand-in for the SingleDateAndTimePicker library (com.github.florent37.singledateandtimepicker),
 * which no Maven registry serves. Like the library it shows three wheels side by side, the day
 * (today and the following year), the hour and the minute, starting at the current time.
 * Members: the ones the app calls, getDate() and setDefaultDate(Date).
 */
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePicker extends LinearLayout {

    private static final int DAYS = 366;

    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    /** Midnight of the day the picker was built: day wheel value 0. */
    private final Calendar firstDay = Calendar.getInstance();

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only LinearLayout here; the library also reads its own picker
     * attributes from them, such as text colours and which wheels to show.
     */
    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);

        String[] days = new String[DAYS];
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < DAYS; i++) {
            days[i] = DateFormat.format("EEE d MMM", day).toString();
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        dayPicker = addWheel(context, 0, DAYS - 1, 2f);
        dayPicker.setDisplayedValues(days);
        dayPicker.setWrapSelectorWheel(false);
        hourPicker = addWheel(context, 0, 23, 1f);
        minutePicker = addWheel(context, 0, 59, 1f);
        setDefaultDate(new Date());
    }

    private NumberPicker addWheel(Context context, int min, int max, float weight) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setFormatter(value -> String.format("%02d", value));
        addView(picker, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight));
        return picker;
    }

    /** The day, hour and minute on the wheels (seconds 0). */
    public Date getDate() {
        Calendar date = (Calendar) firstDay.clone();
        date.add(Calendar.DAY_OF_MONTH, dayPicker.getValue());
        date.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        date.set(Calendar.MINUTE, minutePicker.getValue());
        return date.getTime();
    }

    /** Turns the wheels to the date; a day outside the wheel's range is brought to its nearest end. */
    public void setDefaultDate(Date date) {
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar targetDay = (Calendar) target.clone();
        targetDay.set(Calendar.HOUR_OF_DAY, 0);
        targetDay.set(Calendar.MINUTE, 0);
        targetDay.set(Calendar.SECOND, 0);
        targetDay.set(Calendar.MILLISECOND, 0);
        long offset = Math.round((targetDay.getTimeInMillis() - firstDay.getTimeInMillis()) / 86400000d);
        dayPicker.setValue((int) Math.max(0, Math.min(DAYS - 1, offset)));
        hourPicker.setValue(target.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(target.get(Calendar.MINUTE));
    }
}
