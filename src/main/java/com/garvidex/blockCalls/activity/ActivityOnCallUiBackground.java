/*
 * Lets the user pick one of eight video backgrounds, or none, for the on-call screen, saving the
 * chosen file name through SharedPrefApp and marking the chosen tile with a check icon. onCreate
 * inflates the layout, marks the stored choice and wires one click handler per tile; each handler
 * saves its name, re-marks the tiles and shows a toast. Marking a tile can also raise a dialog
 * that starts the default-dialer request through settingsLauncher, whose result returns to
 * handleSettingsResultCode. getBackgroundType lets other code sort the stored name into light,
 * dark or default.
 */
package com.garvidex.blockCalls.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.databinding.ActivityOngoingBackgroundLayoutBinding;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.utility.Utility;

import dialog.AlertDialogBuilder;

public class ActivityOnCallUiBackground extends ThemedActivity {
    /**
     * Assigned in onCreate; selectWallpaper, clearSelectionIcons and every click handler read it,
     * so none of them may run before onCreate has inflated the layout.
     */
    private ActivityOngoingBackgroundLayoutBinding binding;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started; each result is passed on to onSettingsResult.
     */
    private final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onSettingsResult(result));

    public enum BackgroundType {
        LIGHT, DARK, DEFAULT
    }

    /**
     * Matches the stored name against the eight known files. For example, "sfondo4.mp4" gives
     * DARK, while "null" or any unlisted name gives DEFAULT. A null String here would make the
     * switch throw NullPointerException.
     */
    public static BackgroundType getBackgroundType(Context context) {
        String bgName = SharedPrefApp.getOnCallBackground(context);
        switch (bgName) {
            case "sfondo.mp4":
            case "sfondo2.mp4":
            case "sfondo3.mp4":
            case "sfondo7.mp4":
                return BackgroundType.LIGHT;
            case "sfondo4.mp4":
            case "sfondo5.mp4":
            case "sfondo6.mp4":
            case "sfondo8.mp4":
                return BackgroundType.DARK;
            default:
                return BackgroundType.DEFAULT;
        }
    }

    /**
     * Overrides the ThemedActivity hook to return true for this screen.
     */
    @Override
    boolean allowsCustomBackground() {
        return true;
    }

    /**
     * RESULT_OK runs the dialer-change handling and shows a success toast. Any other code still
     * runs that handling, without the toast, on M or later. Below M, a non-OK code does nothing.
     */
    protected void handleSettingsResultCode(int resultCode) {
        if(resultCode == RESULT_OK) {
            Utility.onDefaultDialerChanged(this);
            Toast.makeText(this, getString(R.string.string_operation_successful), Toast.LENGTH_SHORT).show();
        } else if(Utility.isMOrLater()) {
            Utility.onDefaultDialerChanged(this);
        }
    }

    /**
     * Only forwards the code, so a subclass can change the handling by overriding
     * handleSettingsResultCode.
     */
    private void onSettingsResult(ActivityResult result) {
        handleSettingsResultCode(result.getResultCode());
    }

    /**
     * Every tile handler follows this order: save the name, redraw the check marks (which may open
     * the dialer dialog), then toast. The saved name must match a case in both switches, or the
     * choice is treated as none and DEFAULT.
     */
    private void onDefaultClicked(View view) {
        SharedPrefApp.setOnCallBackground(this, "sfondo.mp4");
        selectWallpaper("sfondo.mp4");
        showSetProperlyToast();
    }

    private void onWallpaper2Clicked(View view) {
        SharedPrefApp.setOnCallBackground(this, "sfondo2.mp4");
        selectWallpaper("sfondo2.mp4");
        showSetProperlyToast();
    }

    private void onWallpaper3Clicked(View view) {
        SharedPrefApp.setOnCallBackground(this, "sfondo3.mp4");
        selectWallpaper("sfondo3.mp4");
        showSetProperlyToast();
    }

    private void onWallpaper4Clicked(View view) {
        SharedPrefApp.setOnCallBackground(this, "sfondo4.mp4");
        selectWallpaper("sfondo4.mp4");
        showSetProperlyToast();
    }

    private void onWallpaper5Clicked(View view) {
        SharedPrefApp.setOnCallBackground(this, "sfondo5.mp4");
        selectWallpaper("sfondo5.mp4");
        showSetProperlyToast();
    }

    private void onWallpaper6Clicked(View view) {
        SharedPrefApp.setOnCallBackground(this, "sfondo6.mp4");
        selectWallpaper("sfondo6.mp4");
        showSetProperlyToast();
    }

    private void onWallpaper7Clicked(View view) {
        SharedPrefApp.setOnCallBackground(this, "sfondo7.mp4");
        selectWallpaper("sfondo7.mp4");
        showSetProperlyToast();
    }

    private void onWallpaper8Clicked(View view) {
        SharedPrefApp.setOnCallBackground(this, "sfondo8.mp4");
        selectWallpaper("sfondo8.mp4");
        showSetProperlyToast();
    }

    /**
     * Stores the literal text "null", not a null reference. It matches no case, so selectWallpaper
     * checks the none tile and getBackgroundType returns DEFAULT.
     */
    private void onNoneClicked(View view) {
        SharedPrefApp.setOnCallBackground(this, "null");
        selectWallpaper("null");
        showSetProperlyToast();
    }

    /**
     * Negative button: closes the dialog without asking to become the default dialer.
     */
    private static void dismissDialog(AlertDialogBuilder builder, View view) {
        builder.cancel();
    }

    /**
     * Hands this activity's launcher to ActivityIntro, so the request's result comes back to
     * onSettingsResult, then closes the dialog.
     */
    private void onDialogConfirmed(AlertDialogBuilder builder, View view) {
        ActivityIntro.requestDefaultDialer(this, settingsLauncher);
        builder.cancel();
    }

    /**
     * Empties all nine check slots so that, after selectWallpaper sets one, only the current
     * choice shows a mark.
     */
    private void clearSelectionIcons() {
        binding.sfondo1CenterImage.setImageDrawable(null);
        binding.sfondo2CenterImage.setImageDrawable(null);
        binding.sfondo3CenterImage.setImageDrawable(null);
        binding.sfondo4CenterImage.setImageDrawable(null);
        binding.sfondo5CenterImage.setImageDrawable(null);
        binding.sfondo6CenterImage.setImageDrawable(null);
        binding.sfondo7CenterImage.setImageDrawable(null);
        binding.sfondo8CenterImage.setImageDrawable(null);
        binding.sfondoNullCenterImage.setImageDrawable(null);
    }

    /**
     * Runs both when the screen opens and on every tile click, so the dialog below can appear at
     * launch as well as after each choice.
     */
    private void selectWallpaper(String wallpaper) {
        clearSelectionIcons();
        switch (wallpaper) {
            case "sfondo.mp4":
                binding.sfondo1CenterImage.setImageDrawable(Utility.getDrawable(this, R.drawable.ic_check_circle));
                break;
            case "sfondo2.mp4":
                binding.sfondo2CenterImage.setImageDrawable(Utility.getDrawable(this, R.drawable.ic_check_circle));
                break;
            case "sfondo3.mp4":
                binding.sfondo3CenterImage.setImageDrawable(Utility.getDrawable(this, R.drawable.ic_check_circle));
                break;
            case "sfondo4.mp4":
                binding.sfondo4CenterImage.setImageDrawable(Utility.getDrawable(this, R.drawable.ic_check_circle));
                break;
            case "sfondo5.mp4":
                binding.sfondo5CenterImage.setImageDrawable(Utility.getDrawable(this, R.drawable.ic_check_circle));
                break;
            case "sfondo6.mp4":
                binding.sfondo6CenterImage.setImageDrawable(Utility.getDrawable(this, R.drawable.ic_check_circle));
                break;
            case "sfondo7.mp4":
                binding.sfondo7CenterImage.setImageDrawable(Utility.getDrawable(this, R.drawable.ic_check_circle));
                break;
            case "sfondo8.mp4":
                binding.sfondo8CenterImage.setImageDrawable(Utility.getDrawable(this, R.drawable.ic_check_circle));
                break;
            default:
                binding.sfondoNullCenterImage.setImageDrawable(Utility.getDrawable(this, R.drawable.ic_check_circle));
        }
        // Prompt to enable the default dialer unless it is already active together with the on-call UI
        if (!Utility.isDefaultDialer(this) || (Utility.isDefaultDialer(this) && !SharedPrefApp.isOnCallUiEnabled(this))) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            // Not cancelable, so the dialog closes only through its two buttons, both of which
            // call cancel on the builder.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle(getString(R.string.string_default_dialer_dialog_title));
            alertDialogBuilder.setPositiveTextColor(Utility.getColor(this, R.color.testo));
            alertDialogBuilder.setNegativeTextColor(Utility.getColor(this, R.color.testo));
            alertDialogBuilder.setTitleColor(Utility.getColor(this, R.color.testo));
            alertDialogBuilder.setMessageColor(Utility.getColor(this, R.color.testo));
            alertDialogBuilder.setMessage(getString(R.string.string_back_activity_dialog_message));
            alertDialogBuilder.setPositiveText(getString(R.string.string_enable));
            // The lambdas capture the builder so each button can close the dialog it belongs to.
            alertDialogBuilder.setPositiveClickListener(view -> onDialogConfirmed(alertDialogBuilder, view));
            alertDialogBuilder.setNegativeText(getString(R.string.string_annulla));
            alertDialogBuilder.setNegativeClickListener(view -> dismissDialog(alertDialogBuilder, view));
            alertDialogBuilder.setBackgroundColor(Utility.getColor(this, R.color.sfondo));
            alertDialogBuilder.show();
        }
    }

    /**
     * Shown after every tile click, whether or not the dialog opened.
     */
    private void showSetProperlyToast() {
        Toast.makeText(this, R.string.string_background_set_properly, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before selectWallpaper, which writes to the binding's image views.
        binding = ActivityOngoingBackgroundLayoutBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        getSupportActionBar().setTitle(Utility.setActivityTitle(this, getString(R.string.string_ongoing_background_title)));
        // Marks the saved choice on open; this may show the default-dialer dialog right away.
        selectWallpaper(SharedPrefApp.getOnCallBackground(this));
        // The first tile stores "sfondo.mp4", which getBackgroundType counts as LIGHT, not
        // DEFAULT.
        binding.sfondo1.setOnClickListener(this::onDefaultClicked);
        binding.sfondo2.setOnClickListener(this::onWallpaper2Clicked);
        binding.sfondo3.setOnClickListener(this::onWallpaper3Clicked);
        binding.sfondo4.setOnClickListener(this::onWallpaper4Clicked);
        binding.sfondo5.setOnClickListener(this::onWallpaper5Clicked);
        binding.sfondo6.setOnClickListener(this::onWallpaper6Clicked);
        binding.sfondo7.setOnClickListener(this::onWallpaper7Clicked);
        binding.sfondo8.setOnClickListener(this::onWallpaper8Clicked);
        binding.sfondoNull.setOnClickListener(this::onNoneClicked);
    }
}
