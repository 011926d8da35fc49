/*
 * Reports an ActionMode starting or finishing, and whether action-mode handling is currently
 * enabled.
 */
package com.garvidex.blockCalls.interfaces;

import android.view.ActionMode;

public interface OnActionModeStateChangedListener  {
    void onActionModeStateChanged(ActionMode mode, boolean start);
    boolean isActionModeStateEnabled();
}
