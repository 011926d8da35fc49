/*
 * Hosts the call blocker and dialer sections behind a bottom bar, with a drawer of extra screens.
 * On the very first run, onCreate hands over to the intro and stops. Bottom bar selections go
 * through showSection, which reuses or creates the section fragment by tag and swaps it in
 * synchronously. Dial intents, from onCreate or onNewIntent, select the dialer and pass the number
 * through an activity-scoped ViewModelDialerIntent. The ads instance in mBuildVariantImpl follows
 * the lifecycle, and each onResume refreshes the return-to-call button and queues a contacts
 * update.
 */
package com.garvidex.blockCalls.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.garvidex.blockCalls.BuildVariantImpl;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.databinding.LayoutActivityMainBinding;
import com.garvidex.blockCalls.fragment.FragmentCallBlocker;
import com.garvidex.blockCalls.service.ServiceInCall;
import com.garvidex.blockCalls.service.UpdateContactsService;
import com.garvidex.blockCalls.fragment.FragmentDialer;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.utility.NotificationsAndDialogs;
import com.garvidex.blockCalls.viewmodel.ViewModelDialerIntent;

/**
 * Main screen: toolbar with the shared tab layout, drawer, and the bottom bar that switches between
 * the dialer and the call blocker; the settings item opens the settings screen.
 */
public class ActivityMain extends AppCompatActivity {
    /**
     * showSection adds each section under its tag, so a later selection finds the same fragment
     * instead of building a new one.
     */
    public static final String FRAGMENT_CALL_BLOCKER_TAG = "FRAGMENT_CALL_BLOCKER_TAG";
    public static final String FRAGMENT_DIALER_TAG = "FRAGMENT_DIALER_TAG";

    /** The fragment shown now in the container; its tag tells the sections which one is active. */
    public Fragment mActiveFragment;
    public BuildVariantImpl mBuildVariantImpl;
    private LayoutActivityMainBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = LayoutActivityMainBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        setSupportActionBar(mBinding.toolbar);
        // This is created before the intro check, so onDestroy, which still runs after the
        // finish() below, finds it non-null.
        mBuildVariantImpl = new BuildVariantImpl();
        // First run: the intro comes first and opens this screen again at its end.
        if (SharedPrefApp.isIntroFirstStart(this)) {
            startActivity(new Intent(this, ActivityIntro.class));
            finish();
            // The return skips the drawer and section setup for an instance that is already
            // closing.
            return;
        }

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mBinding.drawerLayout, mBinding.toolbar,
                R.string.string_drawer_open, R.string.string_drawer_close);
        mBinding.drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();
        mBinding.navView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
        mBinding.helpButton.setOnClickListener(v -> ActivitySettings.openHelp(this));

        // The listener is set before setSelectedItemId below, so that first selection runs
        // showSection and adds the initial fragment.
        mBinding.bottomBar.setOnItemSelectedListener(item -> showSection(item.getItemId()));
        if (savedInstanceState == null) {
            // A dial intent opens the dialer, anything else the call blocker.
            mBinding.bottomBar.setSelectedItemId(isDialIntent(getIntent()) ? R.id.bottom_nav_item_dialer : R.id.bottom_nav_item_incoming_block);
            // The ViewModel is scoped to this activity, so a fragment that asks ViewModelProvider
            // with this activity gets the same instance and its number.
            handleDialIntent(getIntent());
            if (SharedPrefApp.isVotoAppDaMostrare(this))
                NotificationsAndDialogs.dialogVotoApp(this);
        } else {
            // After a recreation the fragment manager restores the section itself, so only the
            // reference is recovered from the container.
            mActiveFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the new intent rather than the launching
        // one.
        setIntent(intent);
        // Any other intent leaves the current section as it is.
        if (isDialIntent(intent)) {
            mBinding.bottomBar.setSelectedItemId(R.id.bottom_nav_item_dialer);
            handleDialIntent(intent);
        }
    }

    private static boolean isDialIntent(Intent intent) {
        return intent != null && Intent.ACTION_DIAL.equals(intent.getAction());
    }

    /** Hands the number of an ACTION_DIAL intent (tel: URI) to the dialer, which opens the dialpad. */
    private void handleDialIntent(Intent intent) {
        if (!isDialIntent(intent)) return;
        // The part after the scheme is the number, so "tel:0123" gives "0123"; an intent without
        // data sends "".
        String number = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : "";
        new ViewModelProvider(this).get(ViewModelDialerIntent.class).setData(number);
    }

    private boolean showSection(int itemId) {
        if (itemId == R.id.bottom_nav_item_settings) {
            startActivity(new Intent(this, ActivitySettings.class));
            // Returning false leaves the previous bottom item selected, since settings is a
            // separate screen.
            return false;
        }
        // Every id other than the dialer falls back to the call blocker.
        String tag = itemId == R.id.bottom_nav_item_dialer ? FRAGMENT_DIALER_TAG : FRAGMENT_CALL_BLOCKER_TAG;
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) fragment = newSection(tag);
        // Reselecting the section already shown does nothing, and no transaction runs.
        if (fragment == null || fragment == mActiveFragment) return true;
        // The sections read mActiveFragment while they build their tabs, so it is set first.
        mActiveFragment = fragment;
        // commitNow applies the replace before returning, so the new section is in the container
        // at once and the old one is gone.
        fm.beginTransaction().replace(R.id.fragment_container_view, fragment, tag).commitNow();
        return true;
    }

    /** The fragment of a section; null while its class is not in the build. */
    private Fragment newSection(String tag) {
        if (FRAGMENT_CALL_BLOCKER_TAG.equals(tag)) return new FragmentCallBlocker();
        if (FRAGMENT_DIALER_TAG.equals(tag)) return new FragmentDialer();
        return null;
    }

    private boolean onDrawerItemSelected(@NonNull MenuItem item) {
        mBinding.drawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.menu_Main_Chiamate_Perse) ActivityLogBlockedCalls.startIncomingLog(this);
        if (item.getItemId() == R.id.menu_main_block_outg_calls) startActivity(new Intent(this, ActivityOutgCalls.class));
        if (item.getItemId() == R.id.menu_main_incallui_backgr) startActivity(new Intent(this, ActivityOnCallUiBackground.class));
        // Returning false leaves no drawer item checked.
        return false;
    }

    @Override
    public void onBackPressed() {
        if (mBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mBinding.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // The dialer closes its dialpad first.
        if (mActiveFragment instanceof FragmentDialer && ((FragmentDialer) mActiveFragment).handleOnBackPressed()) return;
        super.onBackPressed();
    }

    /** Hides the app bar while a section shows its own bar (action mode, search), shows it again after. */
    public void hideShowMainBars(boolean hide) {
        setAppBarLayoutVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setAppBarLayoutVisibility(int visibility) {
        mBinding.appBarLayout.setVisibility(visibility);
    }

    public void hideBottomNavigationView() {
        mBinding.bottomBarMainLayout.setVisibility(View.GONE);
    }

    public void showBottomNavigationView() {
        mBinding.bottomBarMainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ads are paused here, resumed in onResume and destroyed in onDestroy.
        mBuildVariantImpl.pauseAdsInstanceImpl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBuildVariantImpl.resumeAdsInstanceImpl();
        // A live call can be brought back from here
        mBinding.returnToCall.setVisibility(ServiceInCall.hasLiveCall() ? View.VISIBLE : View.GONE);
        mBinding.returnToCall.setOnClickListener(v -> ActivityOngoingCall.start(this));
        // Refreshes the lists' contact names (the worker runs at most once a minute)
        UpdateContactsService.enqueue(this);
    }

    @Override
    protected void onDestroy() {
        mBuildVariantImpl.destroyAdsInstanceImpl();
        super.onDestroy();
    }
}
