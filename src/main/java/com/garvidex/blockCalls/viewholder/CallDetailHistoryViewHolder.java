/*
 * Holds the views of one call-history row, taken from a generated view binding, adding two layout
 * views to the six fields of the shared base class.
 */
package com.garvidex.blockCalls.viewholder;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.garvidex.blockCalls.databinding.DialerChronologyItemBinding;

public class CallDetailHistoryViewHolder extends CallDetailHistoryViewHolderAbstract {
    public final LinearLayout primaryActionView;
    public final FrameLayout callLogListItemView;

    public CallDetailHistoryViewHolder(@NonNull DialerChronologyItemBinding binding) {
        super(binding.getRoot());
        primaryActionView = binding.primaryActionView;
        callLogListItemView = binding.callLogListItem;
        // The base constructor only passes the root up and leaves these inherited fields null, so
        // each subclass must assign them after super.
        callTypeView = binding.callTypeIcons;
        dateView = binding.date;
        durationView = binding.duration;
        accountView = binding.account;
        callFeatureHdIconView = binding.callFeatureHdIcon;
        callFeatureWifiIconView = binding.callFeatureWifiIcon;
    }
}
