package com.garvidex.blockCalls.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.utility.Logger;

import me.zhanghai.android.fastscroll.PopupTextProvider;

/**
 * Base adapter with one list row per cursor row. Subclasses bind from the cursor already moved to
 * the requested position.
 */
public abstract class AbstractCursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> implements PopupTextProvider {


//region Variables
    protected Context mContext;
    private Cursor cursor;
    private final DataSetObserver observer;
    private boolean dataValid;
    private int idColumnIndex;

    //item view types
    public static final int ITEM_TYPE_HEADER = 1, ITEM_TYPE_NORMAL = 2;
//endregion

//region constructor
    /**
     * Initializes this {@code CursorRecyclerViewAdapter}
     *
     * @param cursor The Cursor whose data should be displayed
     */

    public AbstractCursorRecyclerViewAdapter(Context context,
                                             Cursor cursor) {
        mContext = context;
        this.cursor = cursor;
        // A null cursor starts out invalid, so getItemCount reports 0 until a cursor is swapped
        // in.
        this.dataValid = cursor != null;
        this.observer = new CursorObserver();
        if (this.cursor != null) this.cursor.registerDataSetObserver(observer);
        // The override below always passes true, so stable ids are on whatever argument is given
        // here or later.
        this.setHasStableIds(true);
    }
//endregion

//region Override Base

    /**
     * Swaps in the new cursor and closes the previous one.
     */
    public void changeCursor(Cursor cursor) {
        Cursor oldCursor = swapCursor(cursor);
        // swapCursor returns null when the current cursor is passed again, so re-passing it never
        // closes the cursor in use.
        if (oldCursor != null) oldCursor.close();
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Returns the actual cursor item at the given position in the data set.
     * This is a convenience method to access data from subclasses.
     */
    public Cursor getItem(int position) {
        // This moves the adapter's own shared cursor. The returned object changes position with
        // the next call that moves it, including getItemId and binding.
        cursor.moveToPosition(position);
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
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // A closed cursor finishes the hosting Activity instead of binding. With a non-Activity
        // context the bind is simply skipped.
        if (cursor != null && cursor.isClosed()) {
            Logger.error(mContext, AbstractCursorRecyclerViewAdapter.class.getSimpleName(),
                    "onBindViewHolder() -> Cursor is closed return!! Requested position = " + position,
                    null, false, true );
            if(mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
            return;
        }
        // An empty cursor skips the move check, so the subclass is still called with an
        // unpositioned cursor.
        if ((cursor != null && cursor.getCount() > 0 ) && !cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(holder, cursor, position);
    }

    @NonNull
    @Override
    public String getPopupText(int position) {
        return "";
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // The argument is ignored and stable ids stay on.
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
            // Any change reported by the cursor marks the data valid again and rebinds the whole
            // list. Invalidation also rebinds, and then getItemCount reports 0.
            dataValid = true;
            AbstractCursorRecyclerViewAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            AbstractCursorRecyclerViewAdapter.this.notifyDataSetChanged();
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
            idColumnIndex = 0;
            dataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            final int removedCount = oldCursor != null && dataValid ? oldCursor.getCount() : 0;
            idColumnIndex = -1;
            dataValid = false;
            cursor = null;
            // notify the observers about the lack of a data set
            notifyItemRangeRemoved(0, removedCount);
        }
        return oldCursor;
    }
//endregion
}
