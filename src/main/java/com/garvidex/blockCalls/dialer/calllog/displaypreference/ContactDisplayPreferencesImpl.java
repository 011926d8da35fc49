/*
 * getDisplayOrder and getSortOrder each fetch a stored string through getStoredValue and pass it,
 * with the enum constants, to EnumDisplayHelper.findByValue. getDisplayName builds on
 * getDisplayOrder, and the class keeps no state of its own.
 */
package com.garvidex.blockCalls.dialer.calllog.displaypreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.garvidex.blockCalls.R;

import app.enumlookup.EnumDisplayHelper;

/**
 * Reads the name display order and the sort order from the default SharedPreferences on every
 * call, so a changed preference applies at once; a missing preference gives PRIMARY / BY_PRIMARY.
 */
public class ContactDisplayPreferencesImpl implements ContactDisplayPreferences {

    private static ContactDisplayPreferencesImpl sInstance;

    private ContactDisplayPreferencesImpl() {
    }

    /**
     * The context is not used; synchronized makes sure only one instance is created across
     * threads.
     */
    public static synchronized ContactDisplayPreferencesImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ContactDisplayPreferencesImpl();
        }
        return sInstance;
    }

    @Override
    public DisplayOrder getDisplayOrder(Context context) {
        // The default passed is the value string of PRIMARY, so with nothing stored the lookup
        // receives that value.
        return (DisplayOrder) EnumDisplayHelper.findByValue(context, DisplayOrder.values(),
                getStoredValue(context, R.string.display_options_view_names_as_key, DisplayOrder.PRIMARY));
    }

    @Override
    public SortOrder getSortOrder(Context context) {
        return (SortOrder) EnumDisplayHelper.findByValue(context, SortOrder.values(),
                getStoredValue(context, R.string.display_options_sort_list_by_key, SortOrder.BY_PRIMARY));
    }

    @Override
    public String getDisplayName(Context context, String primaryName, String alternativeName) {
        // An empty alternative name falls back to the primary one even in family-name-first order.
        if (getDisplayOrder(context) == DisplayOrder.ALTERNATIVE && !TextUtils.isEmpty(alternativeName)) {
            return alternativeName;
        }
        return primaryName;
    }

    private static String getStoredValue(Context context, int keyRes, StringResEnum defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is a string resource, so it must match the key under which the choice is saved.
        return prefs.getString(context.getString(keyRes), defaultValue.getValue(context));
    }
}
