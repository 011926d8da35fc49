/*
 * Seeds a default preference, a file in the files directory and an ads flag set to false. It then
 * opens the activity the manifest names as manageSpaceActivityName, clicks its clear button and
 * checks the wipe: the preference and the file are gone, the shared_prefs directory still exists,
 * and the ads flag reads true.
 */
package com.garvidex.blockCalls.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import androidx.preference.PreferenceManager;

import com.garvidex.blockCalls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * J33: the system's "manage space" button opens ManageSpaceActivity, whose button wipes the app's
 * data and preferences and turns the ads back on.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageSpaceActivityTest {

    @Test
    public void clearDataWipesFilesAndPreferences() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Reading manageSpaceActivityName also checks that the manifest points the system button
        // at this activity.
        ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0);
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("Opz_popup_banner", true).commit();
        File list = new File(ctx.getFilesDir(), "list.txt");
        assertTrue(list.createNewFile());
        ctx.getSharedPreferences("my_shared_preference.xml", Context.MODE_PRIVATE).edit().putBoolean("enable_ads", false).commit();

        // The wipe runs at once on the test thread; its end (System.exit) is posted and never run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The AsyncTask executor is replaced before the activity is built, so the wipe runs
        // synchronously inside performClick.
        ManageSpaceActivity activity = Robolectric.buildActivity(ManageSpaceActivity.class,
                new Intent().setClassName(ctx, info.manageSpaceActivityName)).setup().get();
        activity.findViewById(R.id.clearDataButton).performClick();

        assertFalse(PreferenceManager.getDefaultSharedPreferences(ctx).contains("Opz_popup_banner"));
        assertFalse(list.exists());
        // shared_prefs sits beside the cache directory under the app's data directory, and it must
        // still exist after the wipe.
        assertTrue(new File(ctx.getCacheDir().getParent(), "shared_prefs").isDirectory());
        // The default passed is false, so reading true means the wipe wrote enable_ads back as
        // true.
        assertTrue(ctx.getSharedPreferences("my_shared_preference.xml", Context.MODE_PRIVATE).getBoolean("enable_ads", false));
    }
}
