/*
 * Manages the dialpad speed-dial slots stored by SharedPrefApp. speedDials, the assigned entries
 * sorted by key, and freeKeys, the keys 2 to 9 still unused, are the backing lists of the
 * RecyclerView adapter and the spinner adapter. For that reason they are changed in place and each
 * change is followed by notifyDataSetChanged. loadSpeedDials rebuilds both lists from the
 * preferences, and the row adapter calls updateFreeKeys after a delete. Adding opens the contact
 * phone picker, stores the picked row under the spinner's key, then reloads.
 */
package com.garvidex.blockCalls.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.adapter.SmartDialRecyclerViewAdapter;
import com.garvidex.blockCalls.databinding.SpeedDialActivityLayoutBinding;
import com.garvidex.blockCalls.dialer.calllog.utils.PermissionsUtil;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.SpeedDial;

import java.util.ArrayList;

/**
 * Speed dial management: the keys 2..9 of the dialpad each call the number assigned to them. The
 * list shows the assigned keys (delete removes one), the spinner the free keys, and the add button
 * picks a contact's number for the chosen key.
 */
public class SpeedDialActivity extends ThemedActivity {
    /**
     * The key to preselect, when the dialpad opens this screen for a key without a number.
     */
    public static final String EXTRA_KEY = "speed_dial_key";
    private static final String[] KEYS = {"2", "3", "4", "5", "6", "7", "8", "9"};

    private SpeedDialActivityLayoutBinding mBinding;
    private final ArrayList<SpeedDial> speedDials = new ArrayList<>();
    private final ArrayList<String> freeKeys = new ArrayList<>();
    private SmartDialRecyclerViewAdapter mAdapter;
    private ArrayAdapter<String> mSpinnerAdapter;

    /**
     * Both launchers are registered while the activity is being constructed, because the Activity
     * Result API requires registration before the activity is started.
     */
    private final ActivityResultLauncher<Intent> pickPhoneLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPhonePicked);
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> loadSpeedDials());

    /**
     * Told after an entry was deleted from the preferences and from the list.
     */
    public interface DeleteListner {
        void onDelete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = SpeedDialActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        setTitle(R.string.string_speed_dial_management);

        // The adapter gets updateFreeKeys as its DeleteListner, so a deleted entry's key returns
        // to the spinner.
        mAdapter = new SmartDialRecyclerViewAdapter(this, speedDials, this::updateFreeKeys);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mAdapter);
        mSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, freeKeys);
        mBinding.spinner.setAdapter(mSpinnerAdapter);
        mBinding.addNew.setOnClickListener(this::onAddClicked);

        // The contacts' names and photos need READ_CONTACTS.
        if (PermissionsUtil.hasContactsReadPermissions(this)) {
            loadSpeedDials();
        } else {
            permissionLauncher.launch(Manifest.permission.READ_CONTACTS);
        }
    }

    private void loadSpeedDials() {
        // Clearing first means that a denied permission leaves an empty list, not stale rows.
        speedDials.clear();
        // Checked again because the permission callback calls this whether or not the permission
        // was granted; without it all eight keys stay free.
        if (PermissionsUtil.hasContactsReadPermissions(this)) {
            for (String[] speedDial : SharedPrefApp.getSpeedDialArrays(this)) {
                // Stored arrays with fewer than four fields (key, contact id, number, lookup key)
                // are skipped.
                if (speedDial.length >= 4) {
                    speedDials.add(new SpeedDial(this, speedDial));
                }
            }
        }
        // Keys are single digits, so string comparison sorts them numerically, for example "3"
        // before "7".
        speedDials.sort((a, b) -> a.mSmartDialNumber.compareTo(b.mSmartDialNumber));
        mAdapter.notifyDataSetChanged();
        updateFreeKeys();
    }

    /**
     * The spinner offers the keys without a number; the picture stands in for an empty list.
     */
    private void updateFreeKeys() {
        freeKeys.clear();
        for (String key : KEYS) {
            // A key counts as used when any entry has it; entries for 3 and 7 leave 2, 4, 5, 6, 8
            // and 9 in the spinner.
            boolean used = false;
            for (SpeedDial speedDial : speedDials) {
                used |= key.equals(speedDial.mSmartDialNumber);
            }
            if (!used) {
                freeKeys.add(key);
            }
        }
        mSpinnerAdapter.notifyDataSetChanged();
        // The EXTRA_KEY preselection is applied again on every refresh while that key is free;
        // indexOf gives -1 when the extra is absent or the key is taken, and then the current
        // selection is kept.
        int wanted = freeKeys.indexOf(getIntent().getStringExtra(EXTRA_KEY));
        if (wanted != -1) {
            mBinding.spinner.setSelection(wanted);
        }
        // With all eight keys assigned there is nothing to add, so the button is disabled.
        mBinding.addNew.setEnabled(!freeKeys.isEmpty());
        mBinding.imageCenter.setVisibility(speedDials.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onAddClicked(View view) {
        // No selected item means no free key, so the picker is not opened.
        if (mBinding.spinner.getSelectedItem() == null) {
            return;
        }
        pickPhoneLauncher.launch(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI));
    }

    /**
     * Stores the picked number for the key chosen in the spinner as {key, contactId, number,
     * lookupKey}.
     */
    private void onPhonePicked(ActivityResult result) {
        Uri uri = result.getData() == null ? null : result.getData().getData();
        // The key is read when the result arrives, so the spinner's selection at that moment
        // decides the slot.
        Object key = mBinding.spinner.getSelectedItem();
        // A cancelled pick, a missing URI or no free key stores nothing.
        if (result.getResultCode() != RESULT_OK || uri == null || key == null) {
            return;
        }
        try (Cursor cursor = getContentResolver().query(uri,
                new String[]{Phone.CONTACT_ID, Phone.NUMBER, Phone.LOOKUP_KEY}, null, null, null)) {
            // Only the first row is used, and the projection's column order decides the order of
            // the stored fields.
            if (cursor != null && cursor.moveToFirst()) {
                SharedPrefApp.putSpeedDialArray(this, new String[]{key.toString(),
                        cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            }
        }
        // Reloading even when nothing was stored keeps both lists in step with the preferences.
        loadSpeedDials();
    }
}
