/*
 * Shows FragmentWhiteList in a preference layout with an action bar and no banner. The fragment
 * itself works out which list to show from this activity's intent.
 */
package com.garvidex.blockCalls.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.fragment.FragmentWhiteList;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.utility.isWithBannerPair;

/**
 * Screen of a whitelist on its own (the outgoing one, opened with TYPE 1). FragmentWhiteList reads
 * the TYPE extra from this activity's intent.
 */
public class ActivityWhiteList extends BaseBannerActivity {

    @Override
    isWithBannerPair getBannerPair() {
        // Returns the same banner pair as ActivityOutgCalls.
        return new isWithBannerPair(false, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base class onCreate runs, so the views exist by the time it
        // is called.
        setContentView(R.layout.layout_pref_with_actionbar);
        super.onCreate(savedInstanceState);

        // The banner area in the shared layout is hidden on this screen.
        findViewById(R.id.banner_main_layout).setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            // The title is set only when the layout provides an action bar.
            getSupportActionBar().setTitle(Utility.setActivityTitle(this, getString(R.string.string_abilita_whitelist_title)));
        }

        // After a recreation the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new FragmentWhiteList(), FragmentWhiteList.class.getSimpleName())
                    .commit();
        }
    }
}
