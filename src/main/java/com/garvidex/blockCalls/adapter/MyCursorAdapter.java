/*
 * Abstract cursor-backed RecyclerView adapter that adds multi-selection by adapter position and
 * inflates every item from the row_list layout into an AbstractItemList.ListViewHolder, leaving
 * binding to subclasses. The selection is a SparseBooleanArray holding only selected positions;
 * toggleSelection and clearSelection update it and notify just the affected items so their rows
 * are bound again.
 */
package com.garvidex.blockCalls.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.adapter.base.AbstractCursorRecyclerViewAdapter;
import com.garvidex.blockCalls.provider.AbstractItemList;

import java.util.ArrayList;
import java.util.List;

public abstract class MyCursorAdapter extends AbstractCursorRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private final SparseBooleanArray selectedPositions;
    private final Context context;

    protected MyCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context = context;
        selectedPositions = new SparseBooleanArray();
    }

    /**
     * The positions are copied before clearing, because after clear() there is no record left of
     * which rows need to be refreshed.
     */
    public void clearSelection() {
        List<Integer> selection = getSelectedItems();
        selectedPositions.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public int getSelectedItemCount() {
        return selectedPositions.size();
    }

    /**
     * Keys come out in ascending order; isSelected rebuilds this list on every call, so each check
     * is linear in the number of selected items.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedPositions.size());

        for (int i = 0; i < selectedPositions.size(); ++i)
            items.add(selectedPositions.keyAt(i));
        return items;
    }

    public boolean isSelected(int pos) {
        return getSelectedItems().contains(pos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_list, parent, false);
        return new AbstractItemList.ListViewHolder(itemView);
    }


    /**
     * Deselecting deletes the key rather than storing false, so getSelectedItemCount and
     * getSelectedItems see only selected positions.
     */
    public void toggleSelection(int pos) {
        boolean val = selectedPositions.get(pos, false);

        if (val)
            selectedPositions.delete(pos);
        else
            selectedPositions.put(pos, true);
        notifyItemChanged(pos);
    }

}
