package app.ads;

import android.app.Dialog;

/**
 * Receives the dialog together with a text value when an action on it occurs.
 */
public interface DialogListener {
    void onDialogAction(Dialog dialog, String text);
}
