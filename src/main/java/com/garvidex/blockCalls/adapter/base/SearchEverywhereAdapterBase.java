package com.garvidex.blockCalls.adapter.base;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.BaseColumns;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Search results adapter over one cursor. The contact and recent row counts are carried in that
 * cursor's extras.
 */
public abstract class SearchEverywhereAdapterBase<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {

//region Variables
    protected Context mContext;
    private Cursor cursor;
    private final DataSetObserver observer;
    private boolean dataValid;
    private int idColumnIndex;
    /**
     * Filled only from the "contacts_count" and "recents_count" extras in changeCursor.
     */
    public int mContactsCount, mRecentsCount;
    //endregion

//region constructor
    /**
     * Initializes a {@code CursorRecyclerViewAdapter} that reads from the specified {@code Cursor}
     *
     * @param cursor The Cursor whose data should be displayed
     */


    public SearchEverywhereAdapterBase(Context context, Cursor cursor) {
        mContext = context;
        this.cursor = cursor;
        this.dataValid = cursor != null;
        try {
            // With a null cursor, the index is -1 and the data is marked invalid.
            idColumnIndex = dataValid ? cursor.getColumnIndex(BaseColumns._ID) : -1;
        } catch (IllegalArgumentException e) {
            idColumnIndex = dataValid ? this.cursor.getColumnIndex("contact_id") : -1;
        }
        this.observer = new CursorObserver();
        if (this.cursor != null) this.cursor.registerDataSetObserver(observer);
    }
//endregion

//region Override Base

    /**
     * Thay dổi cursor
     *
     * @param cursor the new cursor
     */
    public void changeCursor(Cursor cursor) {
        try {
            // Missing keys read as 0. A null cursor or null extras throws here and is swallowed,
            // so the previous counts stay as they were.
            mContactsCount = cursor.getExtras().getInt("contacts_count");
            mRecentsCount = cursor.getExtras().getInt("recents_count");
        } catch (Exception e) {}

        Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null) oldCursor.close();
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumnIndex);
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // Here a failed move throws instead of skipping the bind.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(holder, cursor, position);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }

//endregion

//region Override base class
    public abstract void onBindViewHolder(VH viewHolder, Cursor cursor, int position);
//endregion

//region Override Observer Events


    private class CursorObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            dataValid = true;
            // Any cursor change or invalidation rebinds the whole list. After invalidation,
            // getItemCount reports 0.
            SearchEverywhereAdapterBase.this.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            SearchEverywhereAdapterBase.this.notifyDataSetChanged();
        }
    }
    //endregion

//region Private Methods

    /**
     * Swap in a new Cursor, returning the old Cursor.  The returned old Cursor
     * is <em>not</em> closed.
     *
     * @param newCursor The new cursor to be used.
     * @return Returns the previously set Cursor, or null if there was not one. If
     * the given new Cursor is the same instance is the previously set
     * Cursor, null is also returned.
     */
    private Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }

        final Cursor oldCursor = cursor;
        if (oldCursor != null && observer != null) {
            oldCursor.unregisterDataSetObserver(observer);
        }

        cursor = newCursor;
        if (cursor != null) {
            if (observer != null) {
                cursor.registerDataSetObserver(observer);
            }
            try {
                idColumnIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
            } catch (IllegalArgumentException e) {
                // With neither _ID nor contact_id present, this throws out of changeCursor.
                idColumnIndex = cursor.getColumnIndexOrThrow("contact_id");
            }
            dataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            // The list is refreshed as a whole, and with dataValid false getItemCount now reports
            // 0.
            idColumnIndex = -1;
            dataValid = false;
            // notify the observers about the lack of a data set
            notifyDataSetChanged();
        }
        return oldCursor;
    }
//endregion
}
