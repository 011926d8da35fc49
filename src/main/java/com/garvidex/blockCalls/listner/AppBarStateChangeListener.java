/*
 * Converts AppBarLayout vertical offsets into EXPANDED, START_EXPAND or COLLAPSED states and calls
 * onStateChanged only when the new state differs from the stored one.
 */
package com.garvidex.blockCalls.listner;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Listener to handle {@link State}
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so the first offset always triggers a callback.
     */
    private State state              = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(i) != appBarLayout.getTotalScrollRange()) {
            if (state != State.START_EXPAND) {
                onStateChanged(appBarLayout, State.START_EXPAND);
            }
            state = State.START_EXPAND;
        }
        else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        }else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,
        COLLAPSED,
        START_EXPAND,
        IDLE
    }
}
