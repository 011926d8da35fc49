/*
 * Extends the contact cursor adapter with two abstract header hooks, so its constructor's
 * id-column lookup and observer registration still run for subclasses.
 */
package com.garvidex.blockCalls.adapter.base;

import android.content.Context;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ContactFastScrollerAdapter<VH extends RecyclerView.ViewHolder>
        extends ContactCursorRecyclerViewAdapter<VH> {

    public ContactFastScrollerAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    /**
     * Subclasses supply the header text for each adapter position.
     */
    public abstract String getHeaderString(int position);
    public abstract void refreshHeaders();
}
