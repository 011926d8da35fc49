package com.garvidex.blockCalls.adapter.base;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.BaseColumns;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.dialer.calllog.displaypreference.ContactDisplayPreferences;
import com.garvidex.blockCalls.dialer.calllog.displaypreference.ContactDisplayPreferencesImpl;
import com.garvidex.blockCalls.helper.RecentCallDetailsHelper;
import com.garvidex.blockCalls.viewholder.ListItemHolderRecent;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent-calls adapter. Each list item is a group of cursor rows, keyed by the group's first row,
 * so the item count is the number of groups, not rows.
 */
public abstract class RecentsCursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

//region Variables
    protected ContactDisplayPreferences.DisplayOrder mNameDisplayOrder;
    public Context mContext;

    private Cursor cursor;
    private final DataSetObserver observer;
    private SparseIntArray groupSizes;
    private int idColumnIndex;

    private boolean dataValid;

    /**
     * These three selection collections are toggled together in toggleSelection and cleared
     * together in clearSelection.
     */
    private final ArrayList selectedRecentCallDetailsHelpers;
    private final ArrayList selectedListItemHolderRecents;
    private final SparseBooleanArray selectedPositions;

    /**
     * Set only in changeCursor. It stays 0 until a cursor has been grouped.
     */
    private int itemCount;

//endregion

//region Constructors
    /**
     * Initializes a {@code CursorRecyclerViewAdapter} that reads from the specified {@code Cursor}
     *
     * @param cursor The Cursor whose data should be displayed
     */
    public RecentsCursorRecyclerViewAdapter(Context context, Cursor cursor) {
        mContext = context;
        this.cursor = cursor;
        this.dataValid = this.cursor != null;
        try {
            // With a null cursor, the index is -1 and is never read.
            idColumnIndex = dataValid ? cursor.getColumnIndex(BaseColumns._ID) : -1;
        } catch (IllegalArgumentException e) {
            idColumnIndex = dataValid ? this.cursor.getColumnIndex("contact_id") : -1;
        }
        this.observer = new CursorObserver();
        if (this.cursor != null) this.cursor.registerDataSetObserver(observer);
        selectedPositions = new SparseBooleanArray();
        selectedRecentCallDetailsHelpers = new ArrayList();
        selectedListItemHolderRecents = new ArrayList();

    }
//endregion

//region Override Observer Events

    private class CursorObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            // The observer only tracks validity and never notifies the RecyclerView.
            dataValid = true;
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
        }
    }
    //endregion

//region Private Methods

    private void resetGroups() {
        // groupSizes is null until the first changeCursor runs this. addGroup, getGroupSize and
        // getItem depend on that having happened.
        itemCount = 0;
        groupSizes = new SparseIntArray();
    }

    /**
     * Swap in a new Cursor, returning the old Cursor.  The returned old Cursor
     * is *not* closed.
     * <p/>
     * If the new argument is the same instance as the old Cursor, no action
     * is taken and null is returned.
     *
     * @param cursor The new cursor to be used.
     * @return Returns the previously set Cursor, or null if there was not one.
     * If the given new Cursor is the same instance is the previously set
     * Cursor, null is also returned.
     * @see #changeCursor(Cursor)
     */
    private Cursor swapCursor(Cursor cursor) {
        if (cursor == this.cursor) {
            return null;
        }
        final Cursor oldCursor = this.cursor;
        if (oldCursor != null && observer != null) {
            oldCursor.unregisterDataSetObserver(observer);
        }
        this.cursor = cursor;
        if (cursor != null) {
            if (observer != null) {
                this.cursor.registerDataSetObserver(observer);
            }
            try {
                this.idColumnIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
            } catch (IllegalArgumentException e) {
                // There is no third fallback here. A cursor with neither column throws
                // IllegalArgumentException out of changeCursor.
                this.idColumnIndex = cursor.getColumnIndexOrThrow("contact_id");
            }

            dataValid = true;
        } else {
            this.idColumnIndex = -1;
            dataValid = false;
        }
        return oldCursor;
    }

//endregion

//region Protected Method

    protected abstract void addGroups(Cursor cursor);

    public void addGroup(int startPosition, int count) {
        // A start beyond the last key goes through append, which is cheap on a sorted array. An
        // equal or smaller start goes through put, which overwrites an existing count. Example:
        // starts 0, 3, 5 are appended; adding 3 again replaces its count.
        if (groupSizes.size() - 1 >= 0 && startPosition > groupSizes.keyAt(groupSizes.size() - 1)) {
            groupSizes.append(startPosition, count);
        } else {
            groupSizes.put(startPosition, count);
        }
    }

//endregion

//region Override base class

    /**
     * Swaps in the new cursor, closes the previous one and rebuilds the groups.
     *
     * @param cursor The new cursor to be used.
     * @see #swapCursor(Cursor)
     */
    public void changeCursor(Cursor cursor) {
        mNameDisplayOrder = ContactDisplayPreferencesImpl.getInstance(mContext.getApplicationContext()).
                getDisplayOrder(mContext.getApplicationContext());

        // The old cursor is closed before the groups are rebuilt, and the rebuild always reads the
        // new cursor. Example: rows 0–2 form one group and rows 3–4 another, giving {0:3, 3:2} and
        // itemCount 2.
        final Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
        // This also runs when the same cursor is passed again, since swapCursor then returns null.
        // The groups are still rebuilt from it.
        resetGroups();
        this.cursor = cursor;
        if (cursor != null) {
            addGroups(cursor);
            itemCount = groupSizes.size();
        }


    }

    public void clearSelection() {
        selectedPositions.clear();
        selectedListItemHolderRecents.clear();
        selectedRecentCallDetailsHelpers.clear();
    }

    public Cursor getCursor() {
        return cursor;
    }

    public int getGroupSize(int position) {
        // position is a group index. An out-of-range index gives a size of 0.
        return (position < 0 || position >= groupSizes.size()) ? 0 : groupSizes.valueAt(position);
    }

    public Object getItem(int position) {
        // This moves the cursor to the group's first row. It returns null when out of range or
        // when the move fails.
        return (cursor == null || position < 0 || position >= groupSizes.size()) ?
                null : cursor.moveToPosition(groupSizes.keyAt(position)) ? cursor : null;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumnIndex);
        } else {
            return 0;
        }
    }

    /**
     * Indicates how many items are selected.
     *
     * @return The number of items that are selected
     */
    public int getSelectedItemCount() {
        return selectedPositions.size();
    }

    /**
     * Returns a {@link List} of all currently selected items within the adapter.
     *
     * @return A {@link List} containing all currently selected items
     */
    public List<Integer> getSelectedItems() {
        List<Integer> selectedArray = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            selectedArray.add(selectedPositions.keyAt(i));
        }
        return selectedArray;
    }

    public ArrayList<ListItemHolderRecent> getSelectedListItemHolderRecents() {
        return selectedListItemHolderRecents;
    }

    public ArrayList<RecentCallDetailsHelper> getSelectedRecentCallDetailsHelpers() {
        return selectedRecentCallDetailsHelpers;
    }

    /**
     * Indicates if the item at position <i>position</i> is selected.
     *
     * @param position The item position for which the selection state is queried
     * @return {@code true} if the item is selected, {@code false} otherwise
     */
    public synchronized boolean isSelected(int position) {
        // This builds a fresh list and scans it on every call, so it costs time linear in the
        // selection size.
        return getSelectedItems().contains(position);
    }

    @Override
    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }

    /**
     * Toggle the selection state of an item at a give position.
     *
     * @param listItemHolderRecent The item view
     * @param position             The position of the item to toggle the selection state
     */
    public void toggleSelection(ListItemHolderRecent listItemHolderRecent, RecentCallDetailsHelper rcdh, int position) {

        // The three toggles are independent and use equals(). They stay in step only if each call
        // for a position passes the same holder and helper.
        if (selectedListItemHolderRecents.contains(listItemHolderRecent)) {
            selectedListItemHolderRecents.remove(listItemHolderRecent);
        } else {
            selectedListItemHolderRecents.add(listItemHolderRecent);
        }

        if (selectedRecentCallDetailsHelpers.contains(rcdh)) {
            selectedRecentCallDetailsHelpers.remove(rcdh);
        } else {
            selectedRecentCallDetailsHelpers.add(rcdh);
        }

        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        } else {
            selectedPositions.put(position, true);
        }

    }
//endregion
}
