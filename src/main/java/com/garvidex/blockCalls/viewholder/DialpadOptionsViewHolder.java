/*
 * Keeps the three text views of a dialpad options row from a view binding, so an adapter reaches
 * them without looking them up again each time it binds.
 */
package com.garvidex.blockCalls.viewholder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.databinding.DialpadOptionsLayoutBinding;

public class DialpadOptionsViewHolder extends RecyclerView.ViewHolder {
    public final TextView mAddContact;
    public final TextView mAddToContact;
    public final TextView mSendSms;

    public DialpadOptionsViewHolder(DialpadOptionsLayoutBinding binding) {
        super(binding.getRoot());
        mAddContact = binding.addContact;
        mAddToContact = binding.addToContact;
        mSendSms = binding.sendSms;
    }
}
