/*
 * Routes item clicks and long clicks on a RecyclerView's children to callbacks that receive the
 * list, the item's adapter position and the tapped view. One instance is stored as a tag on the
 * RecyclerView, so addTo and removeFrom can find it again. A child-attach listener puts the shared
 * click handlers on each child view as it attaches. Each handler checks the current callback
 * before calling it. Set callbacks before children attach, because views that are already on
 * screen only get handlers when they next attach.
 */
package com.garvidex.blockCalls.utility;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.R;

public class RecyclerViewItemClickSupport {

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private final RecyclerView recyclerView;

    /**
     * Handlers are installed only for callbacks that are set when the view attaches, so a view
     * attached while a callback was null keeps no handler for it.
     */
    private final RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            if (itemClickListener != null)
                view.setOnClickListener(clickListener);
            if (itemLongClickListener != null)
                view.setOnLongClickListener(longClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {

        }
    };
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The callback may have been cleared after the handler was installed; the click is
            // then dropped.
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                itemClickListener.onItemClicked(recyclerView, holder.getAdapterPosition(), view);
            }
        }
    };
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                return itemLongClickListener.onItemLongClicked(recyclerView, holder.getAdapterPosition(), view);
            }
            // Returning false without a callback leaves the long press unconsumed, so the view
            // falls back to its default handling.
            return false;
        }
    };

    private RecyclerViewItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets addTo return this instance on later calls instead of registering a second
        // attach listener.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    public static RecyclerViewItemClickSupport addTo(RecyclerView recyclerView) {
        RecyclerViewItemClickSupport support = null;
        try {
            // A tag of another type throws ClassCastException, which is swallowed, and a new
            // instance then replaces that tag.
            support = (RecyclerViewItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        } catch (Exception e) {
            //Ignora
        }

        if (support == null)
            support = new RecyclerViewItemClickSupport(recyclerView);

        return support;
    }

    /**
     * Stops handlers from being added to newly attached views and clears the tag, so a later addTo
     * builds a fresh instance.
     */
    private void detach(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(attachStateListener);
        view.setTag(R.id.item_click_support, null);
    }

    /**
     * Returns the removed instance, or null if none was attached.
     */
    public static RecyclerViewItemClickSupport removeFrom(RecyclerView recyclerView) {
        RecyclerViewItemClickSupport support = null;
        try {
            support = (RecyclerViewItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        } catch (Exception e) {
            //Ignora
        }

        if (support != null)
            support.detach(recyclerView);

        return support;
    }

    /**
     * Returns this, so the setters can be chained after addTo.
     */
    public RecyclerViewItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public RecyclerViewItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
