/*
 * Binds the call history of one number into rows. The static bind does the per-row work for any
 * CallDetailHistoryViewHolderAbstract, so other lists reuse it, while the adapter only inflates
 * rows and forwards each item. calls is kept by reference, not copied, so removeItem and
 * restoreItem change the caller's list as well as notifying the RecyclerView. Its elements must be
 * RecentCallDetailsHelper, because onBindViewHolder casts them.
 */
package com.garvidex.blockCalls.adapter;

import android.content.Context;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.databinding.DialerChronologyItemBinding;
import com.garvidex.blockCalls.dialer.calllog.utils.PhoneAccountUtils;
import com.garvidex.blockCalls.helper.RecentCallDetailsHelper;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.viewholder.CallDetailHistoryViewHolder;
import com.garvidex.blockCalls.viewholder.CallDetailHistoryViewHolderAbstract;

import java.util.ArrayList;

/**
 * The calls of one number, one row each: call type, date, duration, account and HD / Wi-Fi icons.
 * The list is the caller's own list, so removals and restores show in it too.
 */
public class CallDetailHistoryAdapter extends RecyclerView.Adapter<CallDetailHistoryViewHolder> {
    private final Context context;
    private final ArrayList calls;

    public CallDetailHistoryAdapter(Context context, ArrayList calls) {
        this.context = context;
        this.calls = calls;
    }

    /**
     * Fills one history row. Shared with the last-calls rows of ContactInfoActivity.
     */
    public static void bind(Context context, RecentCallDetailsHelper details, CallDetailHistoryViewHolderAbstract holder) {
        // Only the first entry of callTypes is shown, since each row stands for one call.
        final int callType = details.callTypes[0];
        holder.callTypeView.clear();
        holder.callTypeView.add(callType);
        // FEATURES is a bit mask, and the video icon shows when the video bit is set, whatever the
        // other bits are.
        holder.callTypeView.setShowVideo((details.features & CallLog.Calls.FEATURES_VIDEO) == CallLog.Calls.FEATURES_VIDEO);
        holder.dateView.setText(details.getCallDate());

        // Calls that were never answered have no duration.
        if (callType == CallLog.Calls.MISSED_TYPE || callType == CallLog.Calls.VOICEMAIL_TYPE
                || callType == CallLog.Calls.REJECTED_TYPE || callType == CallLog.Calls.BLOCKED_TYPE) {
            holder.durationView.setVisibility(View.GONE);
        } else {
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(formatDuration(context, details.duration));
        }

        // The label is built from the via-number and the phone account label; an empty result
        // hides the view so the row has no blank line.
        CharSequence accountLabel = RecentCallDetailsHelper.createAccountLabelDescription(context, details.viaNumber,
                PhoneAccountUtils.getAccountLabel(context, details.accountHandle));
        holder.accountView.setText(accountLabel);
        holder.accountView.setVisibility(TextUtils.isEmpty(accountLabel) ? View.GONE : View.VISIBLE);

        // The HD bit is tested in the same way as the video bit, and
        // Utility.shouldShowWifiIconInCallLog decides the Wi-Fi icon from the same features.
        holder.callFeatureHdIconView.setVisibility((details.features & CallLog.Calls.FEATURES_HD_CALL) == CallLog.Calls.FEATURES_HD_CALL ? View.VISIBLE : View.GONE);
        holder.callFeatureWifiIconView.setVisibility(Utility.shouldShowWifiIconInCallLog(context, details.features) ? View.VISIBLE : View.GONE);
    }

    /**
     * "1 min 5 sec" from 65 seconds, "42 sec" under a minute.
     */
    private static String formatDuration(Context context, long seconds) {
        // At exactly 60 seconds the long format gets 1 and 0; 125 seconds gives 2 and 5.
        if (seconds >= 60) {
            return context.getString(R.string.calldetailsdurationformat, String.valueOf(seconds / 60), String.valueOf(seconds % 60));
        }
        return context.getString(R.string.calldetailsshortdurationformat, String.valueOf(seconds));
    }

    @NonNull
    @Override
    public CallDetailHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CallDetailHistoryViewHolder(DialerChronologyItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CallDetailHistoryViewHolder holder, int position) {
        bind(context, (RecentCallDetailsHelper) calls.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return calls.size();
    }

    public void removeItem(int position) {
        // The list changes before the notification, so getItemCount already matches when the
        // RecyclerView asks.
        calls.remove(position);
        notifyItemRemoved(position);
    }

    public void restoreItem(RecentCallDetailsHelper item, int position) {
        // position must be within 0..size; passing the index that removeItem used puts the row
        // back in its old place.
        calls.add(position, item);
        notifyItemInserted(position);
    }
}
