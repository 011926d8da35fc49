/*
 * Shows a radio list of call-log filters in an alert dialog and keeps the chosen index in default
 * shared preferences under one key. The constructor checks the stored index, or index 0 when none
 * is stored. A click saves the index, dismisses the dialog and reports the matching CALL_TYPES
 * entry together with the button's text. reset removes the key, so the next dialog that is built
 * falls back to index 0.
 */
package com.garvidex.blockCalls.dialogCustom;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.databinding.InflateSelectCallToDisplayDialogBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The recents filter: all calls, incoming, outgoing, missed or blocked. A choice closes the dialog
 * and hands the CallLog.Calls type (-1 for all) and the option's text to the listener. The last
 * choice is remembered and shown checked the next time.
 */
public class SelectCallToDisplayDialog {
    private static final String PREF_SELECTED_OPTION = "select_call_to_display_option";
    /**
     * Call type of option0..option4; -1 is no filter.
     */
    private static final int[] CALL_TYPES = {-1, CallLog.Calls.INCOMING_TYPE, CallLog.Calls.OUTGOING_TYPE,
            CallLog.Calls.MISSED_TYPE, CallLog.Calls.BLOCKED_TYPE};

    public interface OnCallTypeSelectedListener {
        void onCallTypeSelected(int callType, String description);
    }

    private final Context context;
    private final OnCallTypeSelectedListener listener;
    private final InflateSelectCallToDisplayDialogBinding binding;
    private final RadioButton[] options;
    private AlertDialog dialog;

    public SelectCallToDisplayDialog(Context context, ViewGroup parent, OnCallTypeSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        binding = InflateSelectCallToDisplayDialogBinding.inflate(LayoutInflater.from(context), parent, false);
        options = new RadioButton[]{binding.option0, binding.option1, binding.option2, binding.option3, binding.option4};
        // The stored index is read once, here. A dialog built before a later choice is saved does
        // not show that choice as checked.
        options[PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_SELECTED_OPTION, 0)].setChecked(true);
        for (int i = 0; i < options.length; i++) {
            // The loop index is copied into a final local so that each lambda captures its own
            // position.
            final int option = i;
            options[i].setOnClickListener(v -> onOptionClick(option));
        }
    }

    /**
     * Forgets the remembered choice: the next dialog shows "all calls" checked.
     */
    public static void reset(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREF_SELECTED_OPTION).apply();
    }

    private void onOptionClick(int option) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // dialog built right afterwards sees the new index.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_SELECTED_OPTION, option).apply();
        if (dialog != null) dialog.dismiss();
        // The description is the visible label of the clicked button, so it follows the current
        // language of the layout.
        if (listener != null) listener.onCallTypeSelected(CALL_TYPES[option], options[option].getText().toString());
    }

    /**
     * show() builds and displays the dialog in one step and returns it; onOptionClick later
     * dismisses that returned dialog.
     */
    public void showDialog() {
        dialog = new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.string_sort_call_log_context_menu_title)
                .setView(binding.getRoot())
                .setNegativeButton(R.string.string_annulla, null)
                .show();
    }
}
