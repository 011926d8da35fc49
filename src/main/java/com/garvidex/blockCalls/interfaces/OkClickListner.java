/*
 * Callback for an OK click in a DialogFragment, passing the dialog and a name string.
 */
package com.garvidex.blockCalls.interfaces;

import androidx.fragment.app.DialogFragment;

public interface OkClickListner {

    public void onOkClick(DialogFragment dialog, String name);
}
