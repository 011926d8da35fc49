/*
 * Opens a blacklist screen with an optional title and places FragmentBlackList in its content
 * frame, leaving the banner area hidden. The fragment decides which list to show from this
 * activity's intent extras, so callers choose the list only through those extras. The Up button
 * simply finishes, which returns to whichever screen started this one.
 */
package com.garvidex.blockCalls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.fragment.FragmentBlackList;

/**
 * Hosts FragmentBlackList outside the main screen: an app-defined group (extras "function",
 * "group_name", "group_id"), the outgoing blacklist (TYPE 7) or a schedule's own blacklist
 * (TYPE = schedule index). The fragment reads the extras from this activity's intent.
 */
public class ActivityBlacklist extends AppCompatActivity {

    public static final String TITLE_EXTRA = "title";

    /**
     * Opens the blacklist of the schedule at scheduleIndex (0..5), titled with its name.
     */
    public static void startFromSchedule(Activity activity, int scheduleIndex, CharSequence scheduleName) {
        Intent intent = new Intent(activity, ActivityBlacklist.class);
        // A schedule's own list uses its index 0..5 as TYPE, the same numbers
        // getBlacklistsToInclude uses for schedule list types.
        intent.putExtra("TYPE", scheduleIndex);
        intent.putExtra(TITLE_EXTRA, activity.getString(R.string.string_schedule_exclusive_blacklist_title) + ": " + scheduleName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pref_with_actionbar);
        // No ad is shown on this screen
        findViewById(R.id.banner_main_layout).setVisibility(View.GONE);

        // Without a TITLE_EXTRA, the generic blacklist title is used.
        CharSequence title = getIntent().getCharSequenceExtra(TITLE_EXTRA);
        setTitle(title != null ? title : getString(R.string.string_blacklist_title));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // On recreation the fragment manager restores the fragment itself
        if (savedInstanceState == null) {
            // The fragment is tagged with its simple class name, so it can be found again with
            // findFragmentByTag.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new FragmentBlackList(), FragmentBlackList.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes rather than opening a parent screen, so control goes back to the caller.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
