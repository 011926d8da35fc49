/*
 * Reports a long click on a RecyclerView row with its holder and an item object.
 */
package com.garvidex.blockCalls.listner;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder view, Object obj);
}
