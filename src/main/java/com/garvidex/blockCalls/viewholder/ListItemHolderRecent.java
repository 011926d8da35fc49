/*
 * Holds the views of one call-log row plus state that stays with the holder across recycling: a
 * row id, a loaded flag, a pending background task and a string tag. The holder never changes the
 * id, the flag or the task itself; binding code sets and reads them. The tag is the only state the
 * holder manages, starting as and resetting to an empty string.
 */
package com.garvidex.blockCalls.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.databinding.DialerCallLogListItemBinding;
import com.garvidex.blockCalls.widgets.CallTypeIconsView;

import java.util.concurrent.Future;

public class ListItemHolderRecent extends RecyclerView.ViewHolder {
    /**
     * User-type codes as longs, 0 for the current user and 1 for a work profile, for callers
     * comparing a row's user type.
     */
    public static final long USER_TYPE_CURRENT = 0;
    public static final long USER_TYPE_WORK = 1;

    public LinearLayout primaryActionView;
    public ImageView quickContactCheckboxView;
    public QuickContactBadge quickContactView;
    public TextView nameView;
    public CallTypeIconsView callTypeIconsView;
    public AppCompatImageView callFeatureHdIconView;
    public AppCompatImageView callFeatureWifiIconView;
    public TextView callLocationAndDateView;
    public TextView dayGroupHeaderView;
    public LinearLayout callTypeView;
    public ImageView workIconView;
    public AppCompatImageView callAccountSimIcon;
    public AppCompatImageView primaryActionButtonView;
    public final TextView callerIdLogo;
    public final TextView callerIdSpamLogo;

    /**
     * Set by binding code to the id of the row this holder shows now; it is not cleared when the
     * holder is recycled.
     */
    public long rowId;

    public boolean isLoaded;

    /**
     * Transient only excludes it from Java serialization; it holds whatever Future the caller
     * stored, so the caller can check or cancel that work when the holder is rebound.
     */
    public transient Future<?> loadDataTask;
    /**
     * Starts as an empty string rather than null, so getTag returns null only if setTag was given
     * null.
     */
    private String mTag;

    public ListItemHolderRecent(DialerCallLogListItemBinding binding) {
        super(binding.getRoot());
        quickContactCheckboxView = binding.quickContactCheckbox;
        quickContactView = binding.quickContactPhoto;
        nameView = binding.name;
        callLocationAndDateView = binding.callLocationAndDate;
        dayGroupHeaderView = binding.callLogDayGroupLabel;
        primaryActionView = binding.primaryActionView;
        callTypeView = binding.callType;
        callTypeIconsView = binding.callTypeIcons;
        workIconView = binding.workProfileIcon;
        callAccountSimIcon = binding.callAccountIcon;
        primaryActionButtonView = binding.primaryActionButton;
        callFeatureHdIconView = binding.callFeatureHdIcon;
        callFeatureWifiIconView = binding.callFeatureWifiIcon;
        callerIdLogo = binding.callerIdLogo;
        callerIdSpamLogo = binding.callerIdSpamLogo;
        mTag = "";
    }

    /**
     * Resets to the same empty string the constructor sets.
     */
    public void clearTag() {
        mTag = "";
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }
}
