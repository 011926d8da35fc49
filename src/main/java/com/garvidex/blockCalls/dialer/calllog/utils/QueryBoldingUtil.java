/*
 * Both methods return the input unchanged when nothing matches. Otherwise they return a
 * SpannableString copy, built by getBoldedString, with one bold span over the first match.
 */
package com.garvidex.blockCalls.dialer.calllog.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.garvidex.blockCalls.dialer.calllog.dialpad.smartdial.SmartDialNameMatcher;

/**
 * Bolds the part of a name or number that the query typed on the dialpad matched.
 */
public class QueryBoldingUtil {

    /**
     * The query is matched as text first, then as dialpad digits at the start of a word (T9).
     */
    public static CharSequence getNameWithQueryBolded(String query, String name, Context context) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(name)) {
            return name;
        }
        // Plain substring match that ignores case: the query "ann" in "Joanna" bolds characters 2
        // to 5.
        int index = name.toLowerCase().indexOf(query.toLowerCase());
        if (index != -1) {
            return getBoldedString(name, index, index + query.length());
        }
        // Tried only when the text match fails; SmartDialNameMatcher gives the start of the
        // matching word, or -1, and then where the match ends.
        int start = SmartDialNameMatcher.matchesWordStart(query, name);
        if (start != -1) {
            return getBoldedString(name, start, SmartDialNameMatcher.getMatchEnd(query, name, start));
        }
        return name;
    }

    /**
     * The digits of the query are looked for in the number, skipping its separators.
     */
    public static CharSequence getNumberWithQueryBolded(String query, String number) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(number)) {
            return number;
        }
        // Each start position is tried in turn, and the first one where every query character is
        // found wins.
        for (int start = 0; start < number.length(); start++) {
            int q = 0;
            int i = start;
            while (q < query.length() && i < number.length()) {
                char c = number.charAt(i);
                if (c == query.charAt(q)) {
                    q++;
                } else if (Character.isDigit(c) || c == '*' || c == '#' || c == '+' || i == start) {
                    break;
                }
                i++;
            }
            // i now points one past the last matched character, so the span ends right after it.
            if (q == query.length()) {
                return getBoldedString(number, start, i);
            }
        }
        return number;
    }

    private static CharSequence getBoldedString(String s, int start, int end) {
        SpannableString result = new SpannableString(s);
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
        result.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
}
