/*
 * Reads the system call log on a worker thread and shows one row per distinct number in a
 * multi-select list. The user taps rows or uses select all, then add returns the checked items to
 * the caller. Row looks are driven only by the ListView's checked state, so every change of check
 * state redraws the list through notifyDataSetChanged. callLogItems is the adapter's backing list
 * and is only changed on the UI thread after the background read. Without the call log permission,
 * the read yields nothing and an empty-log toast appears.
 */
package com.garvidex.blockCalls.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.databinding.LayoutActivityCallsLogBinding;
import com.garvidex.blockCalls.databinding.LayoutRowListviewCallsLogBinding;
import com.garvidex.blockCalls.provider.SystemCallLogItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Shows the system call log, one row per number (latest call first), and returns the rows the
 * user selects: extra "itemCallLogs" (ArrayList of SystemCallLogItem) with the caller's TYPE echoed.
 * Leaving without adding returns no data.
 */
public class ActivityCallsLog extends AppCompatActivity {

    /**
     * The caller's TYPE is read from the starting intent and sent back as is, or -1 when it was
     * absent.
     */
    public static final String TYPE_EXTRA = "TYPE";
    public static final String ITEM_CALL_LOGS_EXTRA = "itemCallLogs";

    /**
     * readCallLog reads columns by position in this array: 0 id, 1 number, 2 name, 3 date, 4
     * label, 5 geocoded place, 6 photo, 7 lookup URI. Reordering it breaks those reads.
     */
    private static final String[] PROJECTION = {
            CallLog.Calls._ID,
            CallLog.Calls.NUMBER,
            CallLog.Calls.CACHED_NAME,
            CallLog.Calls.DATE,
            CallLog.Calls.CACHED_NUMBER_LABEL,
            CallLog.Calls.GEOCODED_LOCATION,
            CallLog.Calls.CACHED_PHOTO_URI,
            CallLog.Calls.CACHED_LOOKUP_URI
    };

    private LayoutActivityCallsLogBinding binding;
    /**
     * Shared with the adapter, so replacing its contents and calling notifyDataSetChanged is how
     * new rows reach the list.
     */
    private final ArrayList<SystemCallLogItem> callLogItems = new ArrayList<>();
    private ArrayAdapter<SystemCallLogItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutActivityCallsLogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.string_inserisci_da_calls_log);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Resource id 0 is never inflated, because getView below builds every row itself.
        adapter = new ArrayAdapter<SystemCallLogItem>(this, 0, callLogItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is re-bound to the existing view, and only a missing one is
                // inflated.
                LayoutRowListviewCallsLogBinding row = convertView == null
                        ? LayoutRowListviewCallsLogBinding.inflate(getLayoutInflater(), parent, false)
                        : LayoutRowListviewCallsLogBinding.bind(convertView);
                // The checked state comes from the ListView each time, so a redraw is enough to
                // show a changed selection.
                bindRow(row, getItem(position), binding.listView.isItemChecked(position));
                return row.getRoot();
            }
        };
        binding.listView.setAdapter(adapter);
        setupMultiSelect(binding.listView);

        loadCallLog();
    }

    /**
     * A selected row is highlighted and shows a check in place of the photo.
     */
    private void bindRow(LayoutRowListviewCallsLogBinding row, SystemCallLogItem item, boolean selected) {
        // A null or empty cached name shows the number as the title, and the second line then
        // carries only the place. Example: no name and geo "Rome" give the number as title and
        // "Rome" as info. A named caller gives "number - Rome".
        boolean hasName = item.getName() != null && !item.getName().isEmpty();
        row.fieldCallsLogNome.setText(hasName ? item.getName() : item.getPhoneNumber());
        String info = hasName ? item.getPhoneNumber() : "";
        if (item.getGeo() != null && !item.getGeo().isEmpty())
            info = info.isEmpty() ? item.getGeo() : info + " - " + item.getGeo();
        row.fieldCallsLogInfo.setText(info);
        // The time is shown relative to now, in minute steps, for example "5 minutes ago".
        row.fieldCallsLogOra.setText(item.getDate() == null ? "" :
                DateUtils.getRelativeTimeSpanString(item.getDate().getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
        if (selected) {
            row.fieldCallsLogImage.setImageResource(R.drawable.ic_check_circle);
        } else if (item.getUriImage() != null) {
            row.fieldCallsLogImage.setImageURI(Uri.parse(item.getUriImage()));
        } else {
            row.fieldCallsLogImage.setImageResource(R.drawable.ic_contact);
        }
        // A colour of 0 is fully transparent, so an unselected row drops the highlight left by
        // recycling.
        row.viewMain.setBackgroundColor(selected ? getColor(R.color.color_selected_items) : 0);
    }

    /**
     * A tap checks or unchecks a row; the first check opens the action mode with select all and
     * add.
     */
    private void setupMultiSelect(ListView listView) {
        // In this modal mode, the first checked row starts the action mode set up below.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setOnItemClickListener((parent, view, position, id) ->
                listView.setItemChecked(position, !listView.isItemChecked(position)));
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title counts every checked row. Example: three checks give "3 " plus the
                // selected label.
                mode.setTitle(listView.getCheckedItemCount() + " " + getString(R.string.string_selected));
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_multiselect_activity_calls_log, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the system the menu was not changed after creation.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.selectAll) {
                    // Each setItemChecked call fires onItemCheckedStateChanged, so the title and
                    // rows refresh once per row.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        listView.setItemChecked(i, true);
                    }
                    return true;
                } else if (item.getItemId() == R.id.addSelected) {
                    returnSelected(listView);
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // When the action mode ends the ListView drops its checks, and this redraw removes
                // the highlights and check icons.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void returnSelected(ListView listView) {
        // Rows are collected in list order, which is latest call first.
        ArrayList<SystemCallLogItem> selected = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (listView.isItemChecked(i)) selected.add(adapter.getItem(i));
        }
        Intent data = new Intent();
        // The result carries RESULT_OK only from here. Leaving any other way returns no data.
        data.putExtra(TYPE_EXTRA, getIntent().getIntExtra(TYPE_EXTRA, -1));
        data.putParcelableArrayListExtra(ITEM_CALL_LOGS_EXTRA, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The call log is read off the UI thread; the progress circle shows until the rows are in.
     */
    private void loadCallLog() {
        binding.progressCircular.setVisibility(View.VISIBLE);
        // The query runs on a plain thread so a long call log does not block the UI.
        new Thread(() -> {
            List<SystemCallLogItem> items = readCallLog();
            runOnUiThread(() -> {
                // If the screen was destroyed during the read, the result is dropped and the views
                // are not touched.
                if (isDestroyed()) return;
                binding.progressCircular.setVisibility(View.GONE);
                callLogItems.clear();
                callLogItems.addAll(items);
                adapter.notifyDataSetChanged();
                if (items.isEmpty())
                    Toast.makeText(this, R.string.string_info_calls_log_empty, Toast.LENGTH_LONG).show();
            });
        }).start();
    }

    /**
     * Latest call first, each number once; calls without a number (private) are left out. A call
     * from a contact carries the contact id and lookup key taken from its cached lookup URI
     * (content://com.android.contacts/contacts/lookup/KEY/ID); other calls carry NO_CONTACT.
     */
    private List<SystemCallLogItem> readCallLog() {
        ArrayList<SystemCallLogItem> items = new ArrayList<>();
        HashSet<String> numbers = new HashSet<>();
        // Sorting by date descending puts each number's latest call first, so the first row kept
        // for a number is its latest call.
        try (Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, PROJECTION, null, null, CallLog.Calls.DATE + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                // numbers.add returns false for a number already seen. Example: calls from one
                // number at 10:00 and 9:00 keep only the 10:00 row.
                if (number == null || number.isEmpty() || !numbers.add(number)) continue;
                long contactId = SystemCallLogItem.NO_CONTACT;
                String lookupKey = null;
                String lookupUri = cursor.getString(7);
                if (lookupUri != null) {
                    // The path segments of the lookup URI are contacts, lookup, KEY, ID, so index
                    // 2 is the lookup key and index 3 the contact id.
                    List<String> segments = Uri.parse(lookupUri).getPathSegments();
                    if (segments.size() >= 4) {
                        lookupKey = segments.get(2);
                        try {
                            // A non-numeric id leaves contactId at NO_CONTACT while the lookup key
                            // is still set.
                            contactId = Long.parseLong(segments.get(3));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
                items.add(new SystemCallLogItem(number, cursor.getString(2), cursor.getString(4), new Date(cursor.getLong(3)),
                        cursor.getString(6), cursor.getString(5), cursor.getLong(0), contactId, lookupKey));
            }
        } catch (SecurityException ignored) {
            // Without READ_CALL_LOG the list stays empty
        }
        // The list is empty when the query gave no cursor, no usable rows, or was refused.
        return items;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
