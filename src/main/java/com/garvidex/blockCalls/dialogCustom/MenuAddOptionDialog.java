/*
 * Wraps an inflated layout of six buttons in an alert dialog, and all six buttons go to one click
 * handler. A tap closes the dialog and then reports the id of the tapped view. Callers set up the
 * layout and title (hideChild0, setAddFilterButtonText, setDialogTitle) before showDialog, because
 * the title is read only when the dialog is built.
 */
package com.garvidex.blockCalls.dialogCustom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.databinding.MenuAddOptionDialogBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The "add" menu of the lists: one button per way of adding rows (new group, contacts, contact
 * groups, call log, filter, typed number). A tap closes the dialog and hands the button id
 * (R.id.menu_fab_child0..5) to the listener.
 */
public class MenuAddOptionDialog {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int viewId);
    }

    private final Context context;
    private final OnOptionSelectedListener listener;
    private final MenuAddOptionDialogBinding binding;
    /**
     * Stays null until setDialogTitle is called. It is read only in showDialog, so setting it
     * later does not change a dialog that is already showing.
     */
    private CharSequence title;
    /**
     * Set by showDialog. Before that, a click still reaches the listener, because onChildClick
     * checks this field for null.
     */
    private AlertDialog dialog;

    public MenuAddOptionDialog(Context context, ViewGroup parent, OnOptionSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        binding = MenuAddOptionDialogBinding.inflate(LayoutInflater.from(context), parent, false);
        binding.menuFabChild0.setOnClickListener(this::onChildClick);
        binding.menuFabChild1.setOnClickListener(this::onChildClick);
        binding.menuFabChild2.setOnClickListener(this::onChildClick);
        binding.menuFabChild3.setOnClickListener(this::onChildClick);
        binding.menuFabChild4.setOnClickListener(this::onChildClick);
        binding.menuFabChild5.setOnClickListener(this::onChildClick);
    }

    /**
     * The dialog is dismissed before the callback runs, so anything the listener opens comes up
     * after this dialog has started to close.
     */
    private void onChildClick(View v) {
        if (dialog != null) dialog.dismiss();
        if (listener != null) listener.onOptionSelected(v.getId());
    }

    /** Hides "create a new group", for the lists that have no groups. */
    public void hideChild0() {
        binding.menuFabChild0.setVisibility(View.GONE);
    }

    /**
     * Relabels the fifth button, which keeps its id, so the listener still receives
     * R.id.menu_fab_child4.
     */
    public void setAddFilterButtonText(@StringRes int text) {
        binding.menuFabChild4.setText(text);
    }

    public void setDialogTitle(@StringRes int text) {
        title = context.getString(text);
    }

    /**
     * Each call builds a new dialog around the same inflated root and replaces the stored
     * reference. The negative button has no handler and only closes the dialog.
     */
    public void showDialog() {
        dialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialog)
                .setTitle(title)
                .setView(binding.getRoot())
                .setNegativeButton(R.string.string_annulla, null)
                .create();
        dialog.show();
    }
}
