/*
 * Receives a contact-photo bitmap for one recent-calls row and loads it again, circle-cropped,
 * into that row's quick-contact view. RecentsAdapter creates one of these for each caller-ID photo
 * request, at a fixed size.
 */
package com.garvidex.blockCalls.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garvidex.blockCalls.viewholder.ListItemHolderRecent;

class ContactPhotoTarget extends CustomTarget<Bitmap> {
    final RecentsAdapter adapter;
    final ListItemHolderRecent recent;

    ContactPhotoTarget(RecentsAdapter adapter, int width, int height, ListItemHolderRecent recent) {
        super(width, height);
        this.adapter = adapter;
        this.recent = recent;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
        // The second Glide request uses the adapter's context, and it replaces any earlier load on
        // the same view.
        Glide.with(adapter.mContext).load(bitmap).circleCrop().into(recent.quickContactView);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {}
}
