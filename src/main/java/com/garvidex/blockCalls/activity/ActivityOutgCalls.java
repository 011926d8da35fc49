/*
 * Hosts FragmentSettingsOutgCalls on a preference layout with an action bar, with the banner area
 * hidden.
 */
package com.garvidex.blockCalls.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.fragment.FragmentSettingsOutgCalls;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.utility.isWithBannerPair;

/**
 * Host of FragmentSettingsOutgCalls, opened from the drawer item menu_main_block_outg_calls.
 */
public class ActivityOutgCalls extends BaseBannerActivity {

    @Override
    isWithBannerPair getBannerPair() {
        return new isWithBannerPair(false, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // As in ActivityWhiteList, the layout is set before the base class onCreate runs.
        setContentView(R.layout.layout_pref_with_actionbar);
        super.onCreate(savedInstanceState);

        // The banner area in the layout stays hidden on this screen.
        findViewById(R.id.banner_main_layout).setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(Utility.setActivityTitle(this, getString(R.string.string_blocco_chiamate_in_uscita)));
        }

        // Only a fresh start adds the fragment; after a recreation the fragment manager restores
        // it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new FragmentSettingsOutgCalls(), FragmentSettingsOutgCalls.class.getSimpleName())
                    .commit();
        }
    }
}
