/*
 * Fills the six inherited call-history fields from a recent-item binding, so code written against
 * the base holder can bind this row the same way as the full call-detail row.
 */
package com.garvidex.blockCalls.viewholder;

import androidx.annotation.NonNull;

import com.garvidex.blockCalls.databinding.ContactRecentItemIncludeBinding;

public class ContactInfoHistoryViewHolder extends CallDetailHistoryViewHolderAbstract {
    public ContactInfoHistoryViewHolder(@NonNull ContactRecentItemIncludeBinding binding) {
        super(binding.getRoot());
        callTypeView = binding.callTypeIcons;
        dateView = binding.date;
        durationView = binding.duration;
        accountView = binding.account;
        callFeatureHdIconView = binding.callFeatureHdIcon;
        callFeatureWifiIconView = binding.callFeatureWifiIcon;
    }
}
