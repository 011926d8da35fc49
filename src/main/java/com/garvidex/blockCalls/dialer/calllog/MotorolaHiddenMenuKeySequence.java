/*
 * Decides whether a string typed on the dialer opens a hidden menu and, if it does, starts the
 * activity named for it. The public entry point, handleCharSequence, first builds the single
 * instance. Its constructor loads four resource string arrays into static fields and sets the
 * enabled flag. Exact sequence codes are tried before regex patterns. Each code or pattern maps by
 * index to an intent action string, which launchIntent resolves and starts.
 */
package com.garvidex.blockCalls.dialer.calllog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.dialer.calllog.utils.MotorolaUtils;

import java.util.regex.Pattern;

public class MotorolaHiddenMenuKeySequence {
    private static boolean enabled;
    private static String[] sequenceCodes;
    private static String[] sequenceIntents;
    private static String[] patterns;
    private static String[] patternIntents;

    private static MotorolaHiddenMenuKeySequence instance;

    private MotorolaHiddenMenuKeySequence(Context context) {

        // The feature is on only when both checks pass, and the arrays are loaded only then, so
        // they stay null while it is disabled.
        enabled = MotorolaUtils.isSpnMatched(context) &&
                context.getResources().getBoolean(R.bool.motorola_feature_hidden_menu)
        ;
        if (enabled) {
            sequenceCodes = context.getResources().getStringArray(R.array.motorola_hidden_menu_key_sequence);
            sequenceIntents = context.getResources().getStringArray(
                    R.array.motorola_hidden_menu_key_sequence_intents);
            patterns = context.getResources().getStringArray(R.array.motorola_hidden_menu_key_pattern);
            patternIntents = context.getResources().getStringArray(
                    R.array.motorola_hidden_menu_key_pattern_intents);
            // Codes and intents are paired by index, so unequal lengths turn the feature off
            // rather than read past an array; having no codes and no patterns at all also turns it
            // off.
            if (sequenceCodes.length != sequenceIntents.length
                    || patterns.length != patternIntents.length
                    || (sequenceCodes.length == 0 && patterns.length == 0)) {
                enabled = false;
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; any later call ignores
     * the context it is given.
     */
    private static synchronized MotorolaHiddenMenuKeySequence getInstance(Context context) {
        if (instance == null) {
            instance = new MotorolaHiddenMenuKeySequence(context);
        }
        return instance;
    }

    private static boolean launchByPattern(Context context, String keyCodeSequence) {
        // Strings of three characters or fewer never match, so "*#1" is skipped even if a pattern
        // would accept it; matches() requires the whole string to fit the pattern.
        if (keyCodeSequence.length() > 3 && patterns != null && patternIntents != null) {
            for (int i = 0; i < patterns.length; i++) {
                if (Pattern.compile(patterns[i]).matcher(keyCodeSequence).matches()) {
                    // The first matching pattern decides the result, even when its launch fails;
                    // later patterns are not tried.
                    return launchIntent(context, keyCodeSequence, patternIntents[i]);
                }
            }
        }
        return false;
    }

    private static boolean launchBySequence(Context context, String keyCodeSequence) {
        if (keyCodeSequence.length() > 3 && sequenceCodes != null && sequenceIntents != null) {
            for (int i = 0; i < sequenceCodes.length; i++) {
                // Uses exact string equality, and the first equal entry decides the result even if
                // its launch fails.
                if (sequenceCodes[i].equals(keyCodeSequence)) {
                    return launchIntent(context, keyCodeSequence, sequenceIntents[i]);
                }
            }
        }
        return false;
    }

    private static boolean launchIntent(Context context, String hiddenMenuCode, String hiddenMenuIntent) {
        Intent intent;
        ResolveInfo ri;
        ActivityInfo ai;

        try {
            intent = new Intent(hiddenMenuIntent);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The launched activity receives the typed code under the extra "HiddenMenuCode".
            intent.putExtra("HiddenMenuCode", hiddenMenuCode);
            // Resolving first makes an action with no handler, or with a disabled handler
            // activity, return false without attempting a launch.
            ri = context.getPackageManager().resolveActivity(intent, 0);
            if (ri != null) {
                ai = ri.activityInfo;
                if (ai != null && ai.enabled) {
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (ActivityNotFoundException e) { }
        return false;
    }

    public static boolean handleCharSequence(Context context,
                                             String keyCodeSequence) {
        // Must run before enabled is read, because the constructor is what sets it.
        getInstance(context);
        if (!enabled) return false;
        // Patterns are consulted only when no exact sequence launched anything.
        boolean handled = launchBySequence(context, keyCodeSequence)
                || launchByPattern(context, keyCodeSequence);
        return handled;
    }
}
