/*
 * Collects one line of text in a Material alert dialog. The owner passes the activity and
 * listeners, then sets the icon, title, initial text and keyboard before show; onCreateDialog
 * reads those fields to build the field and buttons. The listeners live only in fields, so a copy
 * the system recreates has none and removes itself in onCreate. The OK handler is wired once the
 * dialog is shown and passes the fragment itself, leaving the dismiss to the listener.
 */
package com.garvidex.blockCalls.dialogCustom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.garvidex.blockCalls.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Dialog with one text field (a name, a label or a number). OK hands the dialog and the text to the
 * listener and does not close it: the listener dismisses it, or keeps it open to ask again.
 * Cancel goes to the cancel listener, or just closes the dialog when none is given.
 */
public class FragmentLabelDialog extends DialogFragment {

    public interface OnLabelEnteredListener {
        void onLabelEntered(FragmentLabelDialog dialog, String text);
    }

    private static final String TAG = "FragmentLabelDialog";

    /**
     * The activity whose fragment manager show() uses; null in a copy the system recreated.
     */
    private AppCompatActivity activity;
    private OnLabelEnteredListener labelListener;
    private DialogInterface.OnClickListener cancelListener;
    private String text;
    private Drawable icon;
    private String title;
    private boolean numberInput;
    private EditText editText;

    /**
     * Empty constructor the fragment manager uses to recreate the fragment; such a copy has no
     * listener and is dismissed in onCreate.
     */
    public FragmentLabelDialog() {
    }

    public FragmentLabelDialog(AppCompatActivity activity, OnLabelEnteredListener labelListener) {
        this(activity, labelListener, null, null);
    }

    public FragmentLabelDialog(AppCompatActivity activity, OnLabelEnteredListener labelListener, DialogInterface.OnClickListener cancelListener) {
        this(activity, labelListener, cancelListener, null);
    }

    public FragmentLabelDialog(AppCompatActivity activity, OnLabelEnteredListener labelListener, DialogInterface.OnClickListener cancelListener, String text) {
        this.activity = activity;
        this.labelListener = labelListener;
        this.cancelListener = cancelListener;
        this.text = text;
    }

    public void setDialogIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    /** Text the field opens with. */
    public void setNumber(String number) {
        // Must be called before show, because the field reads it only when the dialog is built.
        this.text = number;
    }

    /** The field takes a phone number (phone keyboard). */
    public void setNumberInputType() {
        // Like the other setters, this is read only when the dialog is built.
        this.numberInput = true;
    }

    public void show() {
        show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system without its listeners: there is nothing to answer to.
        if (labelListener == null) {
            // Stops the fragment from building and showing a dialog during the rest of its
            // start-up.
            setShowsDialog(false);
            // The state-loss variant, because this can run while state is being restored, when a
            // plain dismiss could throw.
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        editText = new EditText(requireContext());
        // A single line, so Enter does not insert a newline.
        editText.setSingleLine(true);
        editText.setInputType(numberInput ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        if (text != null) {
            editText.setText(text);
            // Puts the cursor at the end, so the user can keep typing after the preset text.
            editText.setSelection(editText.length());
        }
        FrameLayout container = new FrameLayout(requireContext());
        // 20 dp in pixels, 60 px on a density-3 screen, so the field lines up with the dialog's
        // text.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        container.setPadding(padding, 0, padding, 0);
        container.addView(editText);

        // OK gets a null listener here because a listener set through the builder would close the
        // dialog after it ran.
        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog)
                .setIcon(icon)
                .setTitle(title)
                .setView(container)
                .setPositiveButton(R.string.string_ok, null)
                .setNegativeButton(R.string.string_annulla, cancelListener)
                .create();
        // Set once shown, so that OK does not close the dialog by itself.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onOkClick()));
        return dialog;
    }

    private void onOkClick() {
        // The text is read at click time; an empty field gives an empty string, never null.
        if (labelListener != null) labelListener.onLabelEntered(this, editText.getText().toString());
    }
}
