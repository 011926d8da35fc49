/*
 * Raises the blocked-call count through SharedPrefApp and builds ActivityMain after each step. At
 * four there is no dialog; at five the rating AlertDialog shows. After its negative button is
 * pressed, the next ActivityMain shows nothing. The intro and blacklist first-start flags are
 * cleared so no other first-run dialog becomes ShadowDialog's latest.
 */
package com.garvidex.blockCalls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * J37: ActivityMain asks for a rating once five calls were blocked; "Later" puts it off.
 */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    @Test
    public void promptAfterFiveBlockedCallsUntilPostponed() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPrefApp.setIntroFirstStartToFalse(ctx);
        SharedPrefApp.setIsBlackListFragmentFirstStartToFalse(ctx);
        try {
            // Work runs inline; an existing initialisation from another test is tolerated.
            WorkManager.initialize(ctx, new Configuration.Builder().setExecutor(Runnable::run).build());
        } catch (IllegalStateException alreadyInitialized) {
        }
        // Four increments, one short of the threshold that triggers the prompt.
        for (int i = 0; i < 4; i++) SharedPrefApp.incrementBlockedCallsCount(ctx);
        Robolectric.buildActivity(ActivityMain.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        SharedPrefApp.incrementBlockedCallsCount(ctx);
        Robolectric.buildActivity(ActivityMain.class).setup();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(ctx.getString(R.string.string_vota_app_message), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // The negative button is the "Later" choice; the looper is idled so the dismissal runs.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());

        // Clears the recorded dialogs, so a null after the next build means no new prompt was
        // shown.
        ShadowDialog.reset();
        Robolectric.buildActivity(ActivityMain.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
