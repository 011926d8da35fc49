/*
 * Connects a calling fragment to MultiContactPickerActivity in both directions. Builder collects
 * options through chained setters. showPickerForResult then packs them into Intent extras under
 * the keys declared here, stores any preloaded list in a static field and starts the activity. The
 * activity reads the same keys and, on OK, writes the selection under EXTRA_RESULT_SELECTION,
 * which obtainResult reads back in the fragment's onActivityResult.
 */
package com.garvidex.multicontactpicker;

import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.Fragment;

import com.garvidex.multicontactpicker.RxContacts.Contact;

import java.util.ArrayList;

/**
 * Opens MultiContactPickerActivity for a result and reads the chosen contacts back from it.
 */
public class MultiContactPicker {

    /**
     * Values for EXTRA_CHOICE_MODE and EXTRA_LOADING_TYPE. The activity tests only for SINGLE and
     * SYNC, so any other value behaves as multiple choice and asynchronous loading.
     */
    public static final int CHOICE_MODE_MULTIPLE = 0;
    public static final int CHOICE_MODE_SINGLE = 1;
    public static final int LOAD_ASYNC = 0;
    public static final int LOAD_SYNC = 1;

    /**
     * Package-private keys that the activity reads. EXTRA_TYPE also names the caller's type in the
     * result Intent.
     */
    static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    static final String EXTRA_TYPE = "TYPE";
    static final String EXTRA_HIDE_SCROLLBAR = "extra_hide_scrollbar";
    static final String EXTRA_SHOW_TRACK = "extra_show_track";
    static final String EXTRA_SEARCH_ICON_COLOR = "extra_search_icon_color";
    static final String EXTRA_CHOICE_MODE = "extra_choice_mode";
    static final String EXTRA_TITLE_TEXT = "extra_title_text";
    static final String EXTRA_LOADING_TYPE = "extra_loading_type";
    static final String EXTRA_LIMIT_COLUMN = "extra_limit_column";
    static final String EXTRA_CLOSE_ENTER = "extra_close_enter";
    static final String EXTRA_CLOSE_EXIT = "extra_close_exit";

    /**
     * The preloaded list is handed to the picker here rather than in the Intent, so a long contact
     * list does not have to fit in a Binder transaction. The picker takes it once; without it, the
     * picker reads the contacts itself.
     */
    static ArrayList<Contact> pendingPreloadedContacts;

    /**
     * Returns the contacts chosen in the picker, or null when the Intent holds none.
     */
    public static ArrayList<ContactResult> obtainResult(Intent data) {
        // data is null when the picker finished without a selection, because the activity then
        // sets no result Intent.
        if (data == null) return null;
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    public static class Builder {

        private final Fragment fragment;
        private ArrayList<Contact> preloadedContacts;
        private boolean hideScrollbar;
        /**
         * These defaults match the activity's own fallbacks for absent extras: track shown,
         * multiple choice, async loading and the PHONE column.
         */
        private boolean showTrack = true;
        private int searchIconColor = Color.WHITE;
        private int choiceMode = CHOICE_MODE_MULTIPLE;
        private String titleText;
        private int loadingType = LOAD_ASYNC;
        private LimitColumn limitColumn = LimitColumn.PHONE;
        /**
         * Zero means no custom animation. A transition is overridden only when at least one value
         * of an open or close pair is non-zero.
         */
        private int animationOpenEnter, animationOpenExit, animationCloseEnter, animationCloseExit;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        @SuppressWarnings("unchecked")
        public Builder setPreloadedContactsList(ArrayList preloadedContacts) {
            this.preloadedContacts = preloadedContacts;
            return this;
        }

        public Builder hideScrollbar(boolean hideScrollbar) {
            this.hideScrollbar = hideScrollbar;
            return this;
        }

        public Builder showTrack(boolean showTrack) {
            this.showTrack = showTrack;
            return this;
        }

        public Builder searchIconColor(int searchIconColor) {
            this.searchIconColor = searchIconColor;
            return this;
        }

        public Builder setChoiceMode(int choiceMode) {
            this.choiceMode = choiceMode;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setLoadingType(int loadingType) {
            this.loadingType = loadingType;
            return this;
        }

        public Builder limitToColumn(LimitColumn limitColumn) {
            this.limitColumn = limitColumn;
            return this;
        }

        public Builder setActivityAnimations(int openEnter, int openExit, int closeEnter, int closeExit) {
            animationOpenEnter = openEnter;
            animationOpenExit = openExit;
            animationCloseEnter = closeEnter;
            animationCloseExit = closeExit;
            return this;
        }

        /**
         * The picker answers the fragment's onActivityResult with requestCode; its result Intent
         * carries type back as the int extra "TYPE".
         */
        public void showPickerForResult(int requestCode, int type) {
            // requireContext throws when the fragment is not attached, so this must be called
            // while it is.
            Intent intent = new Intent(fragment.requireContext(), MultiContactPickerActivity.class);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_HIDE_SCROLLBAR, hideScrollbar);
            intent.putExtra(EXTRA_SHOW_TRACK, showTrack);
            intent.putExtra(EXTRA_SEARCH_ICON_COLOR, searchIconColor);
            intent.putExtra(EXTRA_CHOICE_MODE, choiceMode);
            intent.putExtra(EXTRA_TITLE_TEXT, titleText);
            intent.putExtra(EXTRA_LOADING_TYPE, loadingType);
            // LimitColumn is an enum, so it travels as a Serializable extra and the activity reads
            // it back with getSerializableExtra.
            intent.putExtra(EXTRA_LIMIT_COLUMN, limitColumn);
            // Only the close pair goes into the Intent, for the activity's finish; the open pair
            // is applied right here.
            intent.putExtra(EXTRA_CLOSE_ENTER, animationCloseEnter);
            intent.putExtra(EXTRA_CLOSE_EXIT, animationCloseExit);
            // Overwritten on every call, even with null, so a list from an earlier call is not
            // reused. The activity clears the field when it takes the list.
            pendingPreloadedContacts = preloadedContacts;
            fragment.startActivityForResult(intent, requestCode);
            // Placed right after the start call so that it affects the transition into the picker.
            if (animationOpenEnter != 0 || animationOpenExit != 0)
                fragment.requireActivity().overridePendingTransition(animationOpenEnter, animationOpenExit);
        }
    }
}
