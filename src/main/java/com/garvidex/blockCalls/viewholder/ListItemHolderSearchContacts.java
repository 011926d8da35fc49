/*
 * Holds the views of one dialer search result row (photo badge, name, number, label, action button
 * and a type heading), taken from a view binding.
 */
package com.garvidex.blockCalls.viewholder;

import android.widget.QuickContactBadge;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.databinding.DialerSearchListItemBinding;

public class ListItemHolderSearchContacts extends RecyclerView.ViewHolder {
    public QuickContactBadge mPhotoView;
    public TextView mNameView;
    public TextView mNumberView;
    public TextView mLabelView;
    public AppCompatImageView mActionButtonView;
    public TextView mItemTypeView;

    public ListItemHolderSearchContacts(DialerSearchListItemBinding binding) {
        super(binding.getRoot());
        mPhotoView = binding.quickContactPhoto;
        mNameView = binding.name;
        mNumberView = binding.number;
        mLabelView = binding.itemLabel;
        mActionButtonView = binding.primaryActionButton;
        // The item-type view is bound to the layout's day-group label, so that label slot serves
        // as this row's type heading.
        mItemTypeView = binding.dayGroupLabel;
    }
}
