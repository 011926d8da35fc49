/*
 * Turns a timestamp into a short English phrase relative to the current time, from "Moments ago"
 * through minutes, hours and "Yesterday", then a month-and-day date.
 */
package com.garvidex.blockCalls.utility;

import android.text.format.DateFormat;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

/**
 * Formatta una data nella forma relativa ad oggi
 */
public class RelativeTime {

    public static Date currentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    public static String getTimeAgo(long time) {
        // Values below 10^12 are taken as seconds: 1,700,000,000 becomes 1,700,000,000,000 ms.
        if (time < 1000000000000L) {
            // Se il timestamp è in secondi
            time *= 1000;
        }
        long now = currentDate().getTime();
        // Zero, negative or later-than-now times all give "in the future".
        if (time > now || time <= 0) {
            return "in the future";
        }
        final long diff = now - time;
        if (diff < 60 * 1000) {
            return "Moments ago";
        } else if (diff < 2 * 60 * 1000) {
            return "A minute ago";
        } else if (diff < 50 * 60 * 1000) {
            // Integer division, for example a diff of 2,700,000 ms gives "45 minutes ago".
            return diff / (60 * 1000) + " minutes ago";
        } else if (diff < 90 * 60 * 1000) {
            return "An hour ago";
        } else if (diff < 24 * 60 * 60 * 1000) {
            // From 90 minutes up, whole hours are truncated, so 90 minutes gives "1 hours ago".
            return diff / (60 * 60 * 1000) + " hours ago";
        } else if (diff < 48 * 60 * 60 * 1000) {
            return "Yesterday";
        } else {
            new DateFormat();
            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] months = dfs.getShortMonths();
            // "MM" is 1 to 12, so subtracting 1 indexes the short month names of the default
            // locale, and "hh" is a 12-hour clock with no AM/PM.
            return months[Integer.parseInt(DateFormat.format("MM", (time)).toString()) - 1] + DateFormat.format(" dd, hh:mm", (time)).toString();
        }
    }
}
