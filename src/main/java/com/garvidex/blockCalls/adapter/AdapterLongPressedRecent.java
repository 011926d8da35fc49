/*
 * Lets the recents context-menu code read the last long-pressed row's holder, call details,
 * position and blocked state, and lets the list record that position.
 */
package com.garvidex.blockCalls.adapter;

import com.garvidex.blockCalls.helper.RecentCallDetailsHelper;
import com.garvidex.blockCalls.viewholder.ListItemHolderRecent;

/**
 * The row of the recents list that was long-pressed last, for the context menu handler.
 */
public interface AdapterLongPressedRecent {
    ListItemHolderRecent getLongPressListItemHolder();

    RecentCallDetailsHelper getLongPressedDetailsHelper();

    int getLongPressedPosition();

    boolean isLongPressedCallNumberBlocked();

    void setLongPressedPosition(int position);
}
