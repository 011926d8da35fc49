/*
 * Builds one settings screen per fragment instance. onCreatePreferences inflates the XML named by
 * the SCREEN argument, or the root list when there is none. It then attaches click handlers to
 * whichever known keys that screen contains, so one listener table serves every sub-screen.
 * Sub-screen entries push a fresh SettingsFragment onto the back stack. The sound entry runs the
 * system ringtone picker and writes the pick back into the preferences. Backup, restore, dialer
 * and PIN entries hand off to LocalBackup, ActivityIntro and the hosting ActivitySettings. Both
 * result launchers are field initializers, so they are registered before the fragment is created,
 * as registerForActivityResult requires.
 */
package com.garvidex.blockCalls.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityIntro;
import com.garvidex.blockCalls.activity.ActivitySettings;
import com.garvidex.blockCalls.backup.LocalBackup;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;

/**
 * The settings: R.xml.settings_main lists the sub-screens, and each entry opens a new
 * SettingsFragment on its screen (argument SCREEN) in the same container. The switches and lists
 * store their values under the keys SharedPrefApp reads; the other entries act on click.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Bundle key under which openSubScreen stores the XML resource id of the screen to inflate.
     */
    private static final String SCREEN = "SCREEN";

    /**
     * The picker's answer arrives in onRingtonePicked, whether the user picked, chose silent or
     * cancelled.
     */
    private final ActivityResultLauncher<Intent> ringtoneLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onRingtonePicked
    );

    // The role request needs a launcher; the summary has nothing to update afterwards.
    private final ActivityResultLauncher<Intent> defaultDialerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
            }
    );

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // With no arguments, or no SCREEN key, the root screen is shown. A fragment opened from
        // "settings_main_theme" carries R.xml.settings_main_theme instead.
        int screen = getArguments() != null ? getArguments().getInt(SCREEN, R.xml.settings_main) : R.xml.settings_main;
        setPreferencesFromResource(screen, rootKey);

        // These six keys exist only on the root screen; on a sub-screen setOnClick finds none of
        // them and the loop does nothing.
        for (String key : new String[]{"settings_main_calls", "settings_main_notifications", "settings_main_theme",
                "settings_main_security", "settings_main_privacy", "settings_main_backup"}) {
            setOnClick(key, this::openSubScreen);
        }

        // CustomSwitchPreferEmergencyCalls hands its checkbox clicks to this listener and keeps
        // the state it returns.
        Preference emergencyCalls = findPreference(SharedPrefApp.OPZ_CHIAMATE_EMERGENZA);
        // The listener answers with the requested state itself: a click turning the option on
        // returns true, one turning it off returns false.
        if (emergencyCalls != null)
            emergencyCalls.setOnPreferenceChangeListener((preference, newValue) -> (Boolean) newValue);

        setOnClick("default_dialer", preference -> {
            // The launcher result is ignored; the role request itself is built in ActivityIntro.
            ActivityIntro.requestDefaultDialer(requireActivity(), defaultDialerLauncher);
            return true;
        });
        setOnClick(SharedPrefApp.OPZ_SUONO_NOTIFICA, this::pickNotificationSound);
        setOnClick("pin_lock", this::onPinLockClicked);
        setOnClick("local_backup", preference -> {
            // Each click builds a new LocalBackup on the host, which must be an AppCompatActivity
            // for the cast to succeed.
            new LocalBackup((AppCompatActivity) requireActivity()).performBackup();
            return true;
        });
        setOnClick("local_restore", preference -> {
            new LocalBackup((AppCompatActivity) requireActivity()).performRestore();
            return true;
        });
        // Drive backup and restore go through the helper field of the host, so these entries only
        // work while the host is an ActivitySettings; any other host makes the cast throw.
        setOnClick("drive_backup", preference -> {
            ((ActivitySettings) requireActivity()).helper.performDriveBackup((AppCompatActivity) requireActivity());
            return true;
        });
        setOnClick("drive_restore", preference -> {
            ((ActivitySettings) requireActivity()).helper.performDriveRestore((AppCompatActivity) requireActivity());
            return true;
        });
    }

    /**
     * Looks the key up on the inflated screen and attaches the listener. A key absent from this
     * screen is skipped, which is what lets onCreatePreferences list keys of every screen.
     */
    private void setOnClick(String key, Preference.OnPreferenceClickListener listener) {
        Preference preference = findPreference(key);
        if (preference != null)
            preference.setOnPreferenceClickListener(listener);
    }

    /**
     * Replaces the current screen in R.id.content_frame with a new fragment for the clicked entry.
     * The key serves as both tag and back-stack name, so Back returns to the root list. Returning
     * true marks the click as handled.
     */
    private boolean openSubScreen(Preference preference) {
        Bundle args = new Bundle();
        args.putInt(SCREEN, subScreen(preference.getKey()));
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        getParentFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, preference.getKey())
                .addToBackStack(preference.getKey())
                .commit();
        return true;
    }

    /**
     * Maps an entry key to its XML. Any key not listed, settings_main_backup included, falls
     * through to the backup screen.
     */
    private static int subScreen(String key) {
        switch (key) {
            case "settings_main_calls":
                return R.xml.settings_main_calls;
            case "settings_main_notifications":
                return R.xml.settings_main_notifications;
            case "settings_main_theme":
                return R.xml.settings_main_theme;
            case "settings_main_security":
                return R.xml.settings_main_security;
            case "settings_main_privacy":
                return R.xml.settings_main_privacy;
            default:
                return R.xml.settings_main_backup;
        }
    }

    /**
     * Opens the system picker for notification sounds with a Silent choice and the stored sound
     * preselected. An empty stored value, meaning silent, preselects nothing instead of being
     * parsed into an empty Uri.
     */
    private boolean pickNotificationSound(Preference preference) {
        String current = SharedPrefApp.getNotificationSound(requireContext());
        ringtoneLauncher.launch(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, TextUtils.isEmpty(current) ? null : Uri.parse(current)));
        return true;
    }

    /**
     * Stores the picked sound; "silent" is stored as an empty value.
     */
    private void onRingtonePicked(ActivityResult result) {
        // A cancelled picker or a result without data leaves the stored sound untouched.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
            return;
        // The picker returns a null uri when Silent was picked. Nothing here sets a custom
        // preferences name, so the write below lands in the default file that getNotificationSound
        // reads.
        Uri uri = result.getData().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        getPreferenceManager().getSharedPreferences().edit()
                .putString(SharedPrefApp.OPZ_SUONO_NOTIFICA, uri == null ? "" : uri.toString()).apply();
    }

    /**
     * The PIN lock is a premium option: without premium the premium dialog says it can't be had;
     * with it the PIN is set up for request code 11, whose return ActivitySettings handles.
     */
    private boolean onPinLockClicked(Preference preference) {
        // isPremium reads the separate ad-flags file, not the settings shown on this screen.
        if (!SharedPrefApp.isPremium(requireContext()))
            ((ActivitySettings) requireActivity()).showPremiumDialog();
        else
            requireActivity().startActivityForResult(new Intent(requireContext(), e.c.a.a.a.PinCodeActivity.class), 11);
        return true;
    }
}
