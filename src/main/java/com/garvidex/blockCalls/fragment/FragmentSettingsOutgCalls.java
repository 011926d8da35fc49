/*
 * Manages the outgoing-call blocking settings. The four checkboxes Opz_out_01 to Opz_out_04 behave
 * as one exclusive choice: a click unchecks the others, and unchecking the active one is rejected.
 * Opz_out_04 reveals the sub-options Opz_out_07 to Opz_out_10 and Opz_out_12, and choosing any
 * other mode hides them and clears their values. On Android Q and later, choosing a mode other
 * than Opz_out_01 requests the call-redirection role if it is not held. Cancelling that request
 * falls back to Opz_out_01. Three further preferences open the blocked-call log, the whitelist and
 * the blacklist.
 */
package com.garvidex.blockCalls.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityBlacklist;
import com.garvidex.blockCalls.activity.ActivityLogBlockedCalls;
import com.garvidex.blockCalls.activity.ActivityWhiteList;
import com.garvidex.blockCalls.provider.AbstractItemList;

import java.util.ArrayList;
import java.util.Iterator;

public class FragmentSettingsOutgCalls extends PreferenceFragmentCompat implements
        Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {

    /**
     * Request code that onActivityResult matches to recognise the call-redirection role request.
     */
    public static final int ROLE_CALL_REDIRECTION_REQUEST_CODE = 1;
    /**
     * Holds the four mode checkboxes. The list is a raw ArrayList, so every read casts its items
     * to CheckBoxPreference.
     */
    private ArrayList mOutgoingPrefs;
    /**
     * Sub-options that are shown and enabled only while Opz_out_04 is checked.
     */
    private ArrayList mBlockPrefs;
    private Activity mActivity;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_block_outgoing_calls, rootKey);
        mActivity = getActivity();

        mOutgoingPrefs = new ArrayList();
        mOutgoingPrefs.add(getPreferenceManager().findPreference("Opz_out_01"));
        mOutgoingPrefs.add(getPreferenceManager().findPreference("Opz_out_02"));
        mOutgoingPrefs.add(getPreferenceManager().findPreference("Opz_out_03"));
        mOutgoingPrefs.add(getPreferenceManager().findPreference("Opz_out_04"));

        // The casts require each key to be a CheckBoxPreference in the XML resource.
        Iterator it = mOutgoingPrefs.iterator();
        while(it.hasNext()) {
            CheckBoxPreference pref = (CheckBoxPreference) it.next();
            pref.setOnPreferenceClickListener(this);
            pref.setOnPreferenceChangeListener(this);
        }

        mBlockPrefs = new ArrayList();
        mBlockPrefs.add(getPreferenceManager().findPreference("Opz_out_07"));
        mBlockPrefs.add(getPreferenceManager().findPreference("Opz_out_08"));
        mBlockPrefs.add(getPreferenceManager().findPreference("Opz_out_09"));
        mBlockPrefs.add(getPreferenceManager().findPreference("Opz_out_10"));

        getPreferenceScreen()
                .findPreference("Opz_out_00")
                .setOnPreferenceClickListener(this::openBlockedCallsLog);

        getPreferenceScreen()
                .findPreference("Opz_out_05")
                .setOnPreferenceClickListener(this::openWhiteList);

        getPreferenceScreen()
                .findPreference("Opz_out_06")
                .setOnPreferenceClickListener(this::openBlacklist);

        // Syncs the initial visibility with the stored state. When Opz_out_04 is off, the
        // sub-options are also unchecked, which resets their saved values to false.
        CheckBoxPreference blockUnknown = (CheckBoxPreference) getPreferenceScreen().findPreference("Opz_out_04");
        if (blockUnknown.isChecked()) {
            Iterator itBlock = mBlockPrefs.iterator();
            while(itBlock.hasNext()) {
                CheckBoxPreference pref = (CheckBoxPreference) itBlock.next();
                pref.setEnabled(true);
                pref.setVisible(true);
            }
            getPreferenceScreen().findPreference("Opz_out_12").setVisible(true);
        } else {
            Iterator itBlock = mBlockPrefs.iterator();
            while(itBlock.hasNext()) {
                CheckBoxPreference pref = (CheckBoxPreference) itBlock.next();
                pref.setChecked(false);
                pref.setEnabled(false);
                pref.setVisible(false);
            }
            getPreferenceScreen().findPreference("Opz_out_12").setVisible(false);
        }


    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast is valid only because this listener is registered solely on checkboxes.
        boolean newValueBool = (boolean) newValue;
        boolean retval = true;

        // Turning on Opz_out_02, Opz_out_03 or Opz_out_04 on Android Q or later launches the role
        // request when the role is missing. The change still goes ahead, and a cancelled request
        // is undone in onActivityResult.
        if (newValueBool == true
                && !preference.getKey().equals("Opz_out_01")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = null;
            roleManager = (RoleManager) mActivity.getSystemService(Context.ROLE_SERVICE);
            if (roleManager != null) {

                boolean isRoleHeld = roleManager.isRoleHeld(RoleManager.ROLE_CALL_REDIRECTION);
                if(!isRoleHeld){
                    Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_REDIRECTION);
                    startActivityForResult(intent, ROLE_CALL_REDIRECTION_REQUEST_CODE);
                }
            }
        }

        // Runs for Opz_out_04 in both directions, but unchecking a checked box is rejected below,
        // so this path only shows the sub-options. Any other key hides and clears them, even when
        // that key's own change is rejected.
        if (preference.getKey().equals("Opz_out_04")) {
            Iterator itBlock = mBlockPrefs.iterator();
            while (itBlock.hasNext()) {
                CheckBoxPreference pref = (CheckBoxPreference) itBlock.next();
                pref.setEnabled(true);
                pref.setVisible(true);
                getPreferenceScreen().findPreference("Opz_out_12").setVisible(true);
            }
        } else {
            Iterator itBlock = mBlockPrefs.iterator();
            while (itBlock.hasNext()) {
                CheckBoxPreference pref = (CheckBoxPreference) itBlock.next();
                pref.setChecked(false);
                pref.setEnabled(false);
                pref.setVisible(false);
                getPreferenceScreen().findPreference("Opz_out_12").setVisible(false);
            }
        }

        // Returning false when a checked box is turned off keeps one mode always selected. For
        // example, tapping the already checked Opz_out_02 leaves it checked.
        if (((CheckBoxPreference) preference).isChecked() && !newValueBool) {
            retval = false;
        }

        return retval;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(requestCode == ROLE_CALL_REDIRECTION_REQUEST_CODE) {
            // Only RESULT_CANCELED resets the selection to Opz_out_01; other result codes keep the
            // user's choice.
            if (resultCode == Activity.RESULT_CANCELED) {
                Iterator it = mOutgoingPrefs.iterator();
                while (it.hasNext()) {
                    CheckBoxPreference pref = (CheckBoxPreference) it.next();
                    pref.setChecked(false);
                }

                ((CheckBoxPreference)getPreferenceScreen().findPreference("Opz_out_01")).setChecked(true);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onPreferenceClick(Preference preference) {
        // The change listener has already applied the tapped box's new state, so this loop only
        // clears the other checked modes. For example, tapping Opz_out_02 while Opz_out_04 is
        // checked unchecks Opz_out_04.
        Iterator it = mOutgoingPrefs.iterator();
        while(it.hasNext()) {
            CheckBoxPreference pref = (CheckBoxPreference) it.next();
            if (!pref.getKey().equals(preference.getKey())
                    && pref.isChecked()) {
                pref.setChecked(false);
            }
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private boolean openBlockedCallsLog(Preference p) {
        ActivityLogBlockedCalls.startForOutgoing(getContext());
        return true;
    }

    private boolean openWhiteList(Preference p) {
        Intent intent = new Intent(mActivity, ActivityWhiteList.class);
        // The whitelist receives the integer 1 as its "TYPE" extra, whereas the blacklist below
        // receives an enum value.
        intent.putExtra("TYPE",1);
        startActivity(intent);
        return true;
    }

    private boolean openBlacklist(Preference p) {
        Intent intent = new Intent(mActivity, ActivityBlacklist.class);
        intent.putExtra("TYPE",AbstractItemList.BlacklistType.MAIN_OUTGOING);
        startActivity(intent);
        return true;
    }
}
