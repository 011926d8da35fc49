/*
 * Defers building a tap intent until getIntent is called with a context. The only factory opens
 * ContactInfoActivity with the row's RecentCallDetailsHelper as an extra.
 */
package com.garvidex.blockCalls.dialer.calllog;

import android.content.Context;
import android.content.Intent;

import com.garvidex.blockCalls.activity.ContactInfoActivity;
import com.garvidex.blockCalls.helper.RecentCallDetailsHelper;

/**
 * Builds, when asked, the intent a recents row starts when it is tapped.
 */
public abstract class IntentProvider {

    public abstract Intent getIntent(Context context);

    /**
     * The details screen of the row's number (ContactInfoActivity), carrying the row's details.
     */
    public static IntentProvider getCallDetailIntentProvider(final long rowId, final RecentCallDetailsHelper details) {
        return new IntentProvider() {
            @Override
            public Intent getIntent(Context context) {
                // details is captured by reference, so changes made to it before getIntent runs
                // appear in the extra.
                Intent intent = new Intent(context, ContactInfoActivity.class);
                intent.putExtra(ContactInfoActivity.EXTRA_CALL_LOG_ENTRY_DETAIL_HELPER_OBJECT, details);
                return intent;
            }
        };
    }
}
