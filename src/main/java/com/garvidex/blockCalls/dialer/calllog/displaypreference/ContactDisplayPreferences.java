/*
 * Defines the two stored choices as enums that pair a label resource with a value resource, plus
 * the accessors an implementation answers from stored preferences. getValue resolves the value
 * resource through a Context. The string compared with the stored preference therefore comes from
 * the app's resources, not from the enum name.
 */
package com.garvidex.blockCalls.dialer.calllog.displaypreference;

import android.content.Context;

import androidx.annotation.StringRes;

import com.garvidex.blockCalls.R;

/**
 * How contact names are shown (given name first or family name first) and how contact lists are
 * sorted. Each choice is stored in the default SharedPreferences as the string of its value.
 */
public interface ContactDisplayPreferences {

    /**
     * An enum whose constants have a label (getStringRes) and a stored value (getValue).
     */
    interface StringResEnum {

        @StringRes
        int getStringRes();

        /**
         * Resolved from a string resource on each call; this is the string stored in, and compared
         * with, the preference.
         */
        String getValue(Context context);
    }

    enum DisplayOrder implements StringResEnum {
        PRIMARY(R.string.display_options_view_given_name_first, R.string.display_options_view_given_name_first_value),
        ALTERNATIVE(R.string.display_options_view_family_name_first, R.string.display_options_view_family_name_first_value);

        /**
         * Label for the user and value for storage, both kept as resource ids and resolved only
         * when asked.
         */
        private final int stringRes;
        private final int valueRes;

        DisplayOrder(int stringRes, int valueRes) {
            this.stringRes = stringRes;
            this.valueRes = valueRes;
        }

        @Override
        public int getStringRes() {
            return stringRes;
        }

        @Override
        public String getValue(Context context) {
            return context.getString(valueRes);
        }
    }

    enum SortOrder implements StringResEnum {
        BY_PRIMARY(R.string.display_options_sort_by_given_name, R.string.display_options_sort_by_given_name_value),
        BY_ALTERNATIVE(R.string.display_options_sort_by_family_name, R.string.display_options_sort_by_family_name_value);

        private final int stringRes;
        private final int valueRes;

        SortOrder(int stringRes, int valueRes) {
            this.stringRes = stringRes;
            this.valueRes = valueRes;
        }

        @Override
        public int getStringRes() {
            return stringRes;
        }

        @Override
        public String getValue(Context context) {
            return context.getString(valueRes);
        }
    }

    /**
     * Both getters take a Context because the stored values live in resources and
     * SharedPreferences, not in the implementation.
     */
    DisplayOrder getDisplayOrder(Context context);

    SortOrder getSortOrder(Context context);

    /**
     * The alternative name when names are shown family name first and it is not empty, otherwise
     * the primary name.
     */
    String getDisplayName(Context context, String primaryName, String alternativeName);
}
