/*
 * Reports a RecyclerView row click with its holder and an item object, returning a boolean.
 */
package com.garvidex.blockCalls.listner;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {
    boolean onItemClick(RecyclerView.ViewHolder view, Object obj);
}
