/*
 * Reports a primary-button click in a RecyclerView row with its holder and an item object.
 */
package com.garvidex.blockCalls.listner;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPrimaryButtonClickListener {
    void onPrimaryButtonClick(RecyclerView.ViewHolder view, Object obj);
}
