/*
 * Reduces RecyclerView scroll-state changes to two abstract hooks, dragging and idle, and
 * remembers the last one so each hook fires once per transition.
 */
package com.garvidex.blockCalls.listner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnScrollListenerRegular extends RecyclerView.OnScrollListener {

    /**
     * Starts idle, so an initial IDLE state is ignored until dragging has happened.
     */
    ScrollState scrollState = ScrollState.idle;

    public abstract void onScrollStateDragging();

    public abstract void onScrollStateIdle();

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (scrollState != ScrollState.idle) {
                onScrollStateIdle();
                scrollState = ScrollState.idle;
            }
        }
        // A SETTLING state matches neither check, so a fling keeps the dragging state until IDLE
        // arrives.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (scrollState != ScrollState.dragging) {
                onScrollStateDragging();
                scrollState = ScrollState.dragging;
            }
        }
    }


    enum ScrollState {
        dragging,
        idle
    }
}
