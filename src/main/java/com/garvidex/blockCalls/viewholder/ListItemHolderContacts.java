/*
 * Holds the views of one contact list row, including a header text taken from a nested included
 * layout, plus a call button.
 */
package com.garvidex.blockCalls.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.databinding.DialerContactListItemLayoutBinding;

public class ListItemHolderContacts extends RecyclerView.ViewHolder {
    public ImageView photoPlaceholder;
    public QuickContactBadge photo;
    public TextView bigText;
    public TextView header;
    public final AppCompatImageView callButton;

    public ListItemHolderContacts(DialerContactListItemLayoutBinding binding) {
        super(binding.getRoot());
        photoPlaceholder = binding.itemPhotoPlaceholder;
        photo = binding.itemPhoto;
        bigText = binding.itemBigText;
        header = binding.listItemHeader.itemHeader;
        // The badge is made visible when the holder is created, whatever the layout sets, so rows
        // start with the photo shown and binding code only has to hide it where needed.
        this.photo.setVisibility(View.VISIBLE);
        callButton = binding.call;
    }
}
