/*
 * Base view holder that declares the six views shared by call-history rows, so code can fill
 * either subclass through this one type.
 */
package com.garvidex.blockCalls.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.widgets.CallTypeIconsView;

public class CallDetailHistoryViewHolderAbstract extends RecyclerView.ViewHolder {
    public CallTypeIconsView callTypeView;
    public TextView dateView;
    public TextView durationView;
    public TextView accountView;
    public AppCompatImageView callFeatureHdIconView;
    public AppCompatImageView callFeatureWifiIconView;

    /**
     * Only the root view goes to RecyclerView; every field stays null until a subclass constructor
     * assigns it.
     */
    public CallDetailHistoryViewHolderAbstract(View itemView) {
        super(itemView);
    }
}
