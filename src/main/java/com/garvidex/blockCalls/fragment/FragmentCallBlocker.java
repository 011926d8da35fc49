/*
 * Shows the call-blocking section as three swipeable pages (blacklist, scheduler, whitelist) in a
 * ViewPager2 tied to the activity's shared TabLayout. onCreateView builds the adapter and attaches
 * the tab mediator only while this section is ActivityMain's active fragment. It also adds the
 * schedule-count badge and registers a preference listener; onDestroyView and onDestroy remove the
 * tab listener, mediator and preference listener again. Tab selection swaps icons and flags the
 * swipe in an activity-scoped view model, while preference changes recolor scheduler sections
 * reached through the adapter's weak page references.
 */
package com.garvidex.blockCalls.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.provider.Schedule;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.viewmodel.ViewModelSectionBlockTabSwipe;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.lang.ref.WeakReference;

public class FragmentCallBlocker extends FragmentBase{
    private ActivityMain activityMain;
    private ViewModelSectionBlockTabSwipe tabSwipeViewModel;
    public CollectionPagerAdapter mCollectionPagerAdapter;
    private View rootView;
    public ViewPager2 mViewPager;
    public TabLayout mTabLayout;
    public TabLayoutMediator mTabLayoutMediator;

    /**
     * True only when ActivityMain's active fragment has the tag FRAGMENT_CALL_BLOCKER_TAG. A null
     * tag gives false, and so does any exception, such as a null activityMain before onCreateView
     * assigns it.
     */
    private boolean isCallBlockerActive() {
        // exception se non sei in ActivityMain!
        try {
            return !(activityMain.mActiveFragment.getTag() == null || !activityMain.mActiveFragment.getTag().equals(ActivityMain.FRAGMENT_CALL_BLOCKER_TAG));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The TabLayout belongs to the activity rather than this fragment, so each callback does
     * nothing unless this section is the active one.
     */
    public TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(@NonNull TabLayout.Tab tab) {
            if(!isCallBlockerActive()) return;

            // Selected tabs get the filled icon variants, with the page name stored again as the
            // tab's tag.
            if (tab.getPosition() == 1) {
                tab.setIcon(R.drawable.ic_baseline_watch_later_24).setTag("SCHEDULER");
            } else if (tab.getPosition() == 2) {
                tab.setIcon(R.drawable.ic_baseline_verified_small).setTag("WHITELIST");
            } else {
                tab.setIcon(R.drawable.ic_security).setTag("BLACKLIST");
            }
            YoYo.with(Techniques.Pulse).playOn(tab.view);
            tab.getIcon().setTint(Utility.getColor(getActivity(), R.color.testo));
            if (tabSwipeViewModel != null) {
                // Tells observers of the activity-scoped ViewModelSectionBlockTabSwipe that the
                // user moved to another tab.
                tabSwipeViewModel.setSwiped(true);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if(!isCallBlockerActive()) return;

            // Positions 1 and 2 go back to their outline icons, position 0 keeps its current icon,
            // and every unselected tab has its text cleared.
            if (tab.getPosition() == 1) {
                tab.setIcon(R.drawable.ic_baseline_watch_later_24_tab_only).setTag("SCHEDULER");
            } else if (tab.getPosition() == 2) {
                tab.setIcon(R.drawable.ic_verified_user).setTag("WHITELIST");
            }
            tab.setText("");
            tab.getIcon().setTint(Utility.getColor(getActivity(), R.color.testo));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly, so a lambda
     * passed inline could be collected. Each watched key maps to one scheduler section index: P02
     * to 0, P020 to 1, P0203 to 2, SK4_05 to 3, SK5_05 to 4 and SK6_05 to 5.
     */
    final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, key) -> {
        // fragmentScheduler is null when page 1 was never created or its weak reference was
        // cleared. Other failures, such as a null key reaching the switch or a section list
        // shorter than the index, are caught and only logged.
        try {
            // updating background
            FragmentScheduler fragmentScheduler = (FragmentScheduler) mCollectionPagerAdapter.getFragment(1);
            // exit check

            if (fragmentScheduler == null) return;

            switch (key) {
                case "P02": {
                    // When enabled, section 0 is highlighted; when disabled, the highlight is
                    // cleared only if the section is collapsed. For example, turning P02 off while
                    // section 0 is expanded leaves its background unchanged, and the same rule
                    // holds for the cases below.
                    if (sharedPreferences.getBoolean("P02", false))
                        fragmentScheduler.setRootLayoutBackground(0, true);
                    else if (!fragmentScheduler.mExpandableLayoutList.get(0).isExpanded())
                        fragmentScheduler.setRootLayoutBackground(0, false);
                    break;
                }

                case "P020": {
                    if (sharedPreferences.getBoolean("P020", false))
                        fragmentScheduler.setRootLayoutBackground(1, true);
                    else if (!fragmentScheduler.mExpandableLayoutList.get(1).isExpanded())
                        fragmentScheduler.setRootLayoutBackground(1, false);
                    break;
                }

                case "P0203": {
                    if (sharedPreferences.getBoolean("P0203", false))
                        fragmentScheduler.setRootLayoutBackground(2, true);
                    else if (!fragmentScheduler.mExpandableLayoutList.get(2).isExpanded())
                        fragmentScheduler.setRootLayoutBackground(2, false);
                    break;
                }

                case "SK4_05": {
                    if (sharedPreferences.getBoolean("SK4_05", false))
                        fragmentScheduler.setRootLayoutBackground(3, true);
                    else if (!fragmentScheduler.mExpandableLayoutList.get(3).isExpanded())
                        fragmentScheduler.setRootLayoutBackground(3, false);
                    break;
                }

                case "SK5_05": {
                    if (sharedPreferences.getBoolean("SK5_05", false))
                        fragmentScheduler.setRootLayoutBackground(4, true);
                    else if (!fragmentScheduler.mExpandableLayoutList.get(4).isExpanded())
                        fragmentScheduler.setRootLayoutBackground(4, false);
                    break;
                }

                case "SK6_05": {
                    if (sharedPreferences.getBoolean("SK6_05", false))
                        fragmentScheduler.setRootLayoutBackground(5, true);
                    else if (!fragmentScheduler.mExpandableLayoutList.get(5).isExpanded())
                        fragmentScheduler.setRootLayoutBackground(5, false);
                    break;
                }
            }
        }catch(Exception exc) {
            Logger.i(activityMain, "FragmentCallBlocker", exc.getMessage());
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.layout_fragment_call_blocker, container, false);

        // mTabLayout comes from the activity's layout, not rootView, so it outlives this
        // fragment's view.
        activityMain = (ActivityMain) getActivity();
        mTabLayout = getActivity().findViewById(R.id.tab_layout);
        mViewPager = rootView.findViewById(R.id.pager);
        mCollectionPagerAdapter = new CollectionPagerAdapter(getChildFragmentManager(), getLifecycle());
        mViewPager.setAdapter(mCollectionPagerAdapter);
        // With three pages, a limit of 2 keeps every page built around any position, so
        // getFragment(1) can reach the scheduler even while the blacklist page is shown.
        mViewPager.setOffscreenPageLimit(2);

        mTabLayout.setVisibility(View.VISIBLE);
        // reset icons
        if(isCallBlockerActive()) { // exception se non sei in ActivityMain!
            // Clears tabs left by another section before the mediator recreates one tab per page,
            // styled through configureTab.
            mTabLayout.removeAllTabs();
            setTabLayoutMediator();
        }

        //tabSwipeViewModel
        tabSwipeViewModel = new ViewModelProvider(getActivityMain()).get(ViewModelSectionBlockTabSwipe.class);

        //update icons
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        // The badge sits on the scheduler tab; getTabAt(1) is null when the mediator was not
        // attached above, so no badge is created then.
        BadgeDrawable mBadgeDrawable = null;
        TabLayout.Tab tabSchedule = mTabLayout.getTabAt(1);
        if (tabSchedule != null) {
            mBadgeDrawable = tabSchedule.getOrCreateBadge();
        }

        if (mBadgeDrawable != null) {
            mBadgeDrawable.setBackgroundColor(Utility.getColor(activityMain, R.color.colore_secondario));
            mBadgeDrawable.setVisible(false);
        }

        // Shows the number of enabled schedules; for example, 3 enabled gives a visible badge
        // reading 3, while 0 leaves it hidden from the step above.
        if (mBadgeDrawable != null) {
            // settare il valore corretto
            mBadgeDrawable.setNumber(Schedule.getEnabledSchedules(activityMain).size());
            if (mBadgeDrawable.getNumber() > 0)
                mBadgeDrawable.setVisible(true);
        }

        // Registered here and removed in onDestroy using the same field instance.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activityMain);
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // activityMain stays null if onCreateView never ran, and in that case no listener was
        // registered.
        if (activityMain != null) {
            PreferenceManager.getDefaultSharedPreferences(activityMain).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Because the tab layout belongs to the activity, the listener and mediator are removed
        // here rather than left on the tabs after this view is gone.
        if (mTabLayout != null) {
            mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        }
        if (mTabLayoutMediator != null) mTabLayoutMediator.detach();
        super.onDestroyView();
    }

    /**
     * Builds and attaches a mediator that creates one tab per adapter page. Call it only after the
     * adapter is set on mViewPager, because attach fails without one.
     */
    public void setTabLayoutMediator() {
        // set icons of the tabs
        mTabLayoutMediator = new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> configureTab(tab, position));
        mTabLayoutMediator.attach();
    }

    /**
     * Gives each page's tab its unselected outline icon tinted with R.color.testo, plus a page
     * tag; positions outside 0 to 2 are left untouched.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        if(!isCallBlockerActive()) return;

        switch (position) {
            case 0:
                tab.setIcon(R.drawable.ic_security).setTag("BLACKLIST");
                tab.getIcon().setTint(Utility.getColor(getActivity(), R.color.testo));
                break;
            case 1:
                tab.setIcon(R.drawable.ic_baseline_watch_later_24_tab_only).setTag("SCHEDULER");
                tab.getIcon().setTint(Utility.getColor(getActivity(), R.color.testo));
                break;
            case 2:
                tab.setIcon(R.drawable.ic_verified_user).setTag("WHITELIST");
                tab.getIcon().setTint(Utility.getColor(getActivity(), R.color.testo));
                break;
        }
    }

    /**
     * Creates the three section pages and keeps each one through a WeakReference keyed by
     * position. Callers such as preferenceListener can reach a live page this way without the
     * adapter keeping it from being collected.
     */
    public static class CollectionPagerAdapter extends FragmentStateAdapter {
        private final SparseArray fragmentRefs = new SparseArray();
        /**
         * Position of the page most recently built by createFragment; this can differ from the
         * page on screen because off-screen pages are built too.
         */
        public int mCurrentFragmentIndex;

        public CollectionPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each page receives an "object" argument of position plus one; for example, the
            // scheduler at position 1 gets 2. Any position other than 0 or 1 yields the whitelist.
            switch (position) {
                case 0: {
                    Fragment fragment = new FragmentBlackList();
                    Bundle args = new Bundle();
                    // Our object is just an integer :-P
                    args.putInt("object", position + 1);
                    fragment.setArguments(args);
                    // Replaces any earlier reference stored for this position when the page is
                    // recreated.
                    fragmentRefs.put(position, new WeakReference<>(fragment));
                    mCurrentFragmentIndex = 0;
                    return fragment;
                }
                case 1: {
                    Fragment fragment = new FragmentScheduler();
                    Bundle args = new Bundle();
                    // Our object is just an integer :-P
                    args.putInt("object", position + 1);
                    fragment.setArguments(args);
                    fragmentRefs.put(position, new WeakReference<>(fragment));
                    mCurrentFragmentIndex = 1;
                    return fragment;
                }
                default: {
                    Fragment fragment = new FragmentWhiteList();
                    Bundle args = new Bundle();
                    // Our object is just an integer :-P
                    args.putInt("object", position + 1);
                    fragment.setArguments(args);
                    fragmentRefs.put(position, new WeakReference<>(fragment));
                    mCurrentFragmentIndex = 2;
                    return fragment;
                }
            }
        }

        public int getCurrentFragmentIndex() {
            return mCurrentFragmentIndex;
        }

        /**
         * Returns null when that position was never created or its fragment has already been
         * collected.
         */
        public Fragment getFragment(int position) {
            final WeakReference<Fragment> wr = (WeakReference<Fragment>) fragmentRefs.get(position);

            if (wr != null) {
                return wr.get();
            } else return null;
        }

        @Override
        public int getItemCount() {
            // Fixed at three pages, matching the cases handled in createFragment and configureTab.
            return 3;
        }
    }
}
