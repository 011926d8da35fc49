/*
 * Lists speed-dial entries from a caller-supplied ArrayList, showing each entry's slot number,
 * name, phone number and photo. A row's delete button removes the entry from shared preferences,
 * then from the list, notifies the RecyclerView and finally calls the optional DeleteListner. The
 * list is held by reference, so each deletion also changes the caller's list.
 */
package com.garvidex.blockCalls.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.activity.SpeedDialActivity;
import com.garvidex.blockCalls.databinding.SpeedDialRecyclerviewItemLayoutBinding;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.SpeedDial;
import com.garvidex.blockCalls.utility.Utility;

import java.util.ArrayList;

public class SmartDialRecyclerViewAdapter extends RecyclerView.Adapter<SmartDialRecyclerViewAdapter.SmartDialRecyclerViewHolder> {
    /**
     * Same list object the caller passed in; delete clicks remove entries from it directly.
     */
    private final ArrayList<SpeedDial> speedDials;
    private final Context context;
    private final SpeedDialActivity.DeleteListner deleteListener;

    public SmartDialRecyclerViewAdapter(Context context, ArrayList<SpeedDial> speedDials, SpeedDialActivity.DeleteListner deleteListener) {
        this.speedDials = speedDials;
        this.context = context;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getItemCount() {
        return speedDials.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull SmartDialRecyclerViewHolder holder, int position) {
        holder.mNumberTextView.setText(speedDials.get(position).mSmartDialNumber);
        holder.mNameOrNumberTextView.setText(speedDials.get(position).mName);
        holder.mPhoneNumberTextView.setText(speedDials.get(position).mPhoneNumber);

        // The photo is looked up from the photo URI, number, lookup key and name; the final false
        // is passed through unchanged.
        Utility.updateContactPhoto(context, holder.mBadge, speedDials.get(position).mFotoUri, speedDials.get(position).mPhoneNumber, speedDials.get(position).mLookupKey, speedDials.get(position).mName, false);

        holder.mDeleteButton.setOnClickListener(view -> {
            // The position is read at click time, because earlier deletions shift rows after this
            // holder was bound; NO_POSITION means the holder is no longer in the adapter.
            int index = holder.getAbsoluteAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            // The stored entry is removed by its slot number before the list entry, while index
            // still points at it.
            SharedPrefApp.deleteSpeedDialArray(context, speedDials.get(index).mSmartDialNumber);
            speedDials.remove(index);
            // Removing index 0 refreshes the whole list, while any other index gets a single-item
            // removal notification.
            if (index != 0) {
                notifyItemRemoved(index);
            } else {
                notifyDataSetChanged();
            }
            // The listener is told only after both the preference and the list have been updated.
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        });
    }

    @NonNull
    @Override
    public SmartDialRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without the parent means the parent's layout params are not applied to the row
        // root.
        return new SmartDialRecyclerViewHolder(SpeedDialRecyclerviewItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext())));
    }

    public static class SmartDialRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView mNumberTextView;
        public TextView mNameOrNumberTextView;
        public TextView mPhoneNumberTextView;
        public ImageButton mDeleteButton;
        public AppCompatImageView mBadge;

        /**
         * Caches the row's views from the binding so onBindViewHolder does not look them up again.
         */
        public SmartDialRecyclerViewHolder(@NonNull SpeedDialRecyclerviewItemLayoutBinding speedDialRecyclerviewItemLayoutBinding) {
            super(speedDialRecyclerviewItemLayoutBinding.getRoot());
            mNumberTextView = speedDialRecyclerviewItemLayoutBinding.number;
            mBadge = speedDialRecyclerviewItemLayoutBinding.badge;
            mNameOrNumberTextView = speedDialRecyclerviewItemLayoutBinding.nameOrNumber;
            mPhoneNumberTextView = speedDialRecyclerviewItemLayoutBinding.phoneNumber;
            mDeleteButton = speedDialRecyclerviewItemLayoutBinding.delete;
        }
    }
}
