/*
 * Shows the system contacts groups, rebuilt on each resume, and returns the tapped group to the
 * caller under result code 1002. The caller's TYPE extra is echoed back so it can tell which
 * request the group answers. Cancel or back finishes without a result, and a touch outside the
 * window does nothing.
 */
package com.garvidex.blockCalls.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.utility.ContactsUtil;
import com.garvidex.blockCalls.utility.isWithBannerPair;

import java.util.ArrayList;

/**
 * Lets the user pick a system contacts group and returns it to the caller with result code 1002,
 * then closes.
 */
public class ActivityContactGroups extends BaseBannerActivity {
    /**
     * EXTRAS
     */
    public static final String TYPE_EXTRA = "TYPE";

    private ListView listView;
    private int callType;

    /**
     * Activity lifecycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before super.onCreate, so BaseBannerActivity.onCreate runs with this
        // layout already in place. Keep that order when editing.
        setContentView(R.layout.activity_scelta_gruppi);
        super.onCreate(savedInstanceState);

        // Stays -1 when the caller passed no TYPE extra; the value is only echoed back in the
        // result.
        callType = getIntent().getIntExtra(TYPE_EXTRA, -1);

        // cancelListener is a field initialised at construction, so it already exists here.
        findViewById(R.id.bt_scelta_cal_cancel).setOnClickListener(this.cancelListener);

        // A touch outside the window no longer closes the screen, so only cancel, back or a group
        // tap end it.
        setFinishOnTouchOutside(false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(.0f);
        }

        listView = findViewById(R.id.ListView_Scelta_Cal);

    }

    @Override
    protected void onResume() {
        // The list is rebuilt on every resume, so groups changed while this screen was in the
        // background show up.
        populateGroupList();
        super.onResume();
    }

    @Override
    isWithBannerPair getBannerPair() {
        return new isWithBannerPair(false,false);
    }

    /**
     * Click listeners
     */
    private final View.OnClickListener cancelListener =
            view -> onCancel(view);

    /**
     * No setResult is called, so the caller receives RESULT_CANCELED with no data.
     */
    private void onCancel(final View view) {
        finish();
    }

    /**
     * Result extras: TYPE echoes callType, idGruppo carries the group id as a String, and
     * nomeGruppo carries the title. index is a position in list, the same list the adapter
     * displays.
     */
    private void onGroupSelected(final ArrayList list, final AdapterView<?> adapterView, final View view, final int index, final long lIndex) {
        Intent data = new Intent();
        data.putExtra(TYPE_EXTRA, callType);
        // The group id is sent as a String, so the receiver must read it with getStringExtra.
        data.putExtra("idGruppo", String.valueOf(((ContactsUtil.SystemContactsGroup) list.get(index)).id));
        data.putExtra("nomeGruppo", ((ContactsUtil.SystemContactsGroup) list.get(index)).title);
        // The caller has to test for 1002, not RESULT_OK.
        setResult(1002, data);
        finish();
    }

    private void populateGroupList() {

        // Fetched on the UI thread each time the list is rebuilt.
        final ArrayList arrayContactsGroup = ContactsUtil.getArrayContactsGroup(getContentResolver());

        // Resource id 0 is never used, because getView inflates layout_item_scelta_gruppi itself.
        final ArrayAdapter adapter = new ArrayAdapter(this, 0, arrayContactsGroup) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final GroupViewHolder viewHolder;
                final View rowView;

                // Recycled rows keep their holder in the view tag, so only new rows inflate the
                // layout and look up text1.
                if (convertView == null) {
                    viewHolder = new GroupViewHolder();

                    rowView = LayoutInflater.from(ActivityContactGroups.this)
                            .inflate(
                                    R.layout.layout_item_scelta_gruppi,
                                    parent, false);

                    viewHolder.titleView = rowView.findViewById(R.id.text1);

                    rowView.setTag(viewHolder);
                } else {
                    rowView = convertView;
                    viewHolder = (GroupViewHolder) convertView.getTag();
                }

                final ContactsUtil.SystemContactsGroup info = (ContactsUtil.SystemContactsGroup) getItem(position);
                viewHolder.titleView.setText(info.title);

                return rowView;
            }

            class GroupViewHolder {
                TextView titleView;
            }
        };

        // Each resume installs a new adapter and listener, which replace the previous ones.
        listView.setAdapter(adapter);
        // The listener captures the same list passed to the adapter, so the clicked index maps
        // onto it directly.
        listView.setOnItemClickListener(
                (adapterView, view, index, id) ->
                        onGroupSelected(arrayContactsGroup, adapterView, view, index, id));
    }

}
