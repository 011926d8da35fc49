package com.garvidex.blockCalls.adapter.base;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.dialer.calllog.displaypreference.ContactDisplayPreferences;
import com.garvidex.blockCalls.dialer.calllog.displaypreference.ContactDisplayPreferencesImpl;

import java.util.Locale;

import me.zhanghai.android.fastscroll.PopupTextProvider;

/**
 * Contact list adapter. It keeps no validity flag, so the item count always follows the current
 * cursor's row count.
 */
public abstract class ContactCursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH>  implements PopupTextProvider {


//region Variables
    protected ContactDisplayPreferences.DisplayOrder mNameDisplayOrder;
    protected Context mContext;
    private Cursor cursor;
    private final DataSetObserver observer;
    private int idColumnIndex = -1;
//endregion

//region constructor
    /**
     * Initializes a {@code CursorRecyclerViewAdapter} that reads from the specified {@code Cursor}
     *
     * @param cursor The Cursor whose data should be displayed
     */
    public ContactCursorRecyclerViewAdapter(Context context, Cursor cursor) {
        mContext = context;
        this.cursor = cursor;
        // A missing _ID falls back to contact_id. With a null cursor both lookups throw and are
        // swallowed, leaving idColumnIndex at its initial -1.
        try {
            idColumnIndex = this.cursor.getColumnIndexOrThrow(BaseColumns._ID);
        } catch (Exception e) {
            try {
                idColumnIndex = this.cursor.getColumnIndex("contact_id");
            } catch (Exception e1) {

            }
        }
        observer = new ContactCursorObserver();
        if (this.cursor != null) this.cursor.registerDataSetObserver(observer);

    }

//endregion

//region Override Base

    public void changeCursor(Cursor cursor) {
        // The display order is re-read on every cursor change, so a changed preference applies
        // from the next cursor on.
        mNameDisplayOrder = ContactDisplayPreferencesImpl.getInstance(mContext.getApplicationContext()).
                getDisplayOrder(mContext.getApplicationContext());

        Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }

    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getItemCount() {
        int cont = 0;
        if (cursor != null) {
            cont = cursor.getCount();
        }
        return cont;
    }

    @Override
    public long getItemId(int position) {
        if (cursor != null) {
            if (cursor.moveToPosition(position)) {
                return cursor.getLong(idColumnIndex);
            }
        }
        return 0;
    }


    @NonNull
    @Override
    public String getPopupText(int position) {
        String text = "";
        try {
            // A missing "favorites_count" reads as 0. Rows before that count whose column 4 equals
            // 1 get a star. Other rows get the upper-cased first letter of column 1. Any failure,
            // such as a null or empty name, yields "".
            getCursor().moveToPosition(position);
            int favoritesCount = getCursor().getExtras().getInt("favorites_count");
            if (getCursor().getPosition() < favoritesCount &&
                    getCursor().getInt(4) == 1) {
                text = "\u2605";
            } else {
                // first letter of the display name
                text = getCursor().getString(1)
                        .substring(0, 1).toUpperCase(Locale.getDefault());
            }
        } catch (Exception e) {
        }
        return text;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        try {
            // If the move throws or lands past the end, the bind is skipped and the holder keeps
            // its old content.
            cursor.moveToPosition(position);
        } catch (Exception e) {
            return;
        }
        if (cursor.isAfterLast()) {
            return;
        }
        onBindViewHolder(holder, cursor);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }

//endregion

//region Abstract methods
    public abstract void onBindViewHolder(VH holder, Cursor cursor);

//endregion

//region Override Observer Events

    private static class ContactCursorObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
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
                // Missing _ID falls back to contact_id, then to column 0, so getItemId always
                // reads some column of a non-null cursor.
                idColumnIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
            } catch (IllegalArgumentException e) {
                try {
                    idColumnIndex = cursor.getColumnIndexOrThrow("contact_id");
                } catch (Exception e1) {
                    idColumnIndex = 0;
                }
            }
        } else {
            // With no cursor, getItemId returns 0 before this index is used.
            idColumnIndex = -1;
        }
        return oldCursor;
    }
    //endregion
}
