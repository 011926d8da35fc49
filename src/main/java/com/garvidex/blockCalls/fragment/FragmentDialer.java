/*
 * Hosts the dialer screen: a two-page pager of recent calls and contacts tied to the activity's
 * shared tab layout, a dialpad held in a bottom sheet, and a search bar overlay. onCreateView
 * inflates the binding and wires the toolbar buttons; onViewCreated then builds the pager adapter,
 * attaches the tab mediator, subscribes to activity-scoped view models and sets up the sheet, so
 * it relies on fields set in onCreateView. Dialpad state flows both ways through
 * ViewModelDialerDialpad: sheet callbacks write the expanded flag, and observers of that flag show
 * or hide the floating buttons. Timer and Handler tasks apply UI changes on the main thread after
 * short delays.
 */
package com.garvidex.blockCalls.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.cursorloader.RecentCallsCursorLoader;
import com.garvidex.blockCalls.databinding.DialerMainFragmentLayoutBinding;
import com.garvidex.blockCalls.dialer.calllog.utils.IntentUtil;
import com.garvidex.blockCalls.dialogCustom.SelectCallToDisplayDialog;
import com.garvidex.blockCalls.fragment.base.AbsSearchBarFragment;
import com.garvidex.blockCalls.listner.AppBarStateChangeListener;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.viewmodel.ViewModelDialerCallType;
import com.garvidex.blockCalls.viewmodel.ViewModelDialerDialpad;
import com.garvidex.blockCalls.viewmodel.ViewModelDialerIntent;
import com.garvidex.blockCalls.viewmodel.ViewModelDialerSearch;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.flatdialoglibrary.dialog.FlatDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FragmentDialer extends AbsSearchBarFragment {

    /**
     * Bundle key for the call-type caption; it is written in onSaveInstanceState only when the
     * text is non-empty and read back in onViewCreated.
     */
    public static final String FILTER_TEXT_KEY = "filter_text_key";
    public DialerMainFragmentLayoutBinding mBinding;
    public View mRootView;
    public ActivityMain mHost;
    public RelativeLayout mToolbarChildLayout;
    public TabLayout mTabLayout;
    public CollectionPagerAdapter mCollectionPagerAdapter;
    /**
     * Raw list of AppBarStateCallback objects; addAppBarStateChangedInterface keeps it free of
     * duplicates, and appBarStateChangeListener casts each entry back when it dispatches.
     */
    private final ArrayList appBarStateCallbacks = new ArrayList<AppBarStateCallback>();
    FloatingActionButton showDialpadFab;
    ImageView addContactFab;
    View dialerFragmentView;
    /**
     * Set in onViewCreated from the dialpad container; this class changes its state only from
     * code, because dragging is disabled.
     */
    BottomSheetBehavior sheetBehavior;
    /**
     * Child fragment placed into the sheet container; expandDialpad and handleOnBackPressed reach
     * directly into its digits and dialpadView.
     */
    DialpadFragment dialpadFragment;

    ViewModelDialerIntent viewModelIntent;
    ViewModelDialerSearch viewModelSearch;
    ViewModelDialerDialpad viewModelDialpad;

    private ViewPager2 viewPager;

    /**
     * Interfaccia utilizzata per comunicare il cambiamento di status dell'AppBar
     */
    interface AppBarStateCallback {
        /**
         * Receives the state reported by the app bar offset listener each time the bar's collapse
         * state changes.
         */
        void onAppBarStateChanged(AppBarStateChangeListener.State appBarState);
    }

    /**
     * Optional single listener, replaced by each setter call, and told the new position on every
     * page selection.
     */
    private OnFragmentSlidedListner onFragmentSlidedListener;

    /**
     * Routes a context-menu pick by group id: group 0 goes to the recents list inside page 0,
     * group 1 to the contacts list inside page 1. Other groups, or pages that do not exist yet or
     * were collected, are ignored. It returns false in every case, so the menu system does not
     * treat the event as consumed here.
     */
    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item)
    {
        if(item.getGroupId() == 0)
        {
            RecentsPageFragment recentsPageFragment = this.getRecentPageFragment();
            RecentsFragment recentsFragment = null;

            if(recentsPageFragment != null){
                recentsFragment = recentsPageFragment.getRecentsFragment();
            }

            if(recentsFragment != null)
            {
                recentsFragment.onCustomContextItemSelected(item);
            }
        }
        else if(item.getGroupId() == 1)
        {
            ContactsPageFragment contactsPageFragment = this.getContactsPageFragment();
            ContactsFragment contactsFragment = contactsPageFragment != null ? contactsPageFragment.getContactsFragment() : null;

            if(contactsFragment != null){
                contactsFragment.onCustomContextItemSelected(item);
            }
        }

        return false;
    }

    /**
     * Adapter Managing the viewPager in the FragmentDialer
     */
    public static class CollectionPagerAdapter extends FragmentStateAdapter {

        // Sparse array to keep track of registered fragments in memory
        private final SparseArray fragmentRefs = new SparseArray();
        /**
         * Written by createFragment as 0 or 1 depending on which page it built most recently. It
         * follows creation order, not the page currently shown.
         */
        int currentFragmentIndex;
        private Context context;

        public CollectionPagerAdapter(@NonNull FragmentManager fm, @NonNull Lifecycle lifecycle) {
            super(fm, lifecycle);
        }

        /**
         * The stored context is kept for the adapter; its fragments are built without it.
         */
        public CollectionPagerAdapter(@NonNull FragmentManager fm, @NonNull Lifecycle lifecycle, Context context, ExecutorService executorService) {
           this(fm, lifecycle);
           this.context = context;
        }

        /**
         * Position 0 yields a RecentsPageFragment, and any other position yields a
         * ContactsPageFragment. Each gets an "object" argument of position plus one (1 for
         * recents, 2 for contacts) and is recorded by position in fragmentRefs.
         */
        @androidx.annotation.NonNull
        @Override
        public Fragment createFragment(int i) {

            Fragment fragment;

            // Our object is just an integer :-P
            if (i == 0){
                Bundle arg = new Bundle();
                arg.putInt("object", i + 1);
                fragment =  new RecentsPageFragment();
                fragment.setArguments(arg);

                fragmentRefs.put(i, new WeakReference<>(fragment));
                currentFragmentIndex = 0;

            } else {

                Bundle arguments = new Bundle();
                arguments.putInt("object", i + 1); // Our object is just an integer :-P
                fragment =  new ContactsPageFragment();

                fragment.setArguments(arguments);
                fragmentRefs.put(i, new WeakReference<>(fragment));
                currentFragmentIndex = 1;
            }

            return fragment;
        }

        /**
         * Must agree with createFragment and with the index lookups in getRecentPageFragment and
         * getContactsPageFragment, which assume page 0 is recents and page 1 is contacts.
         */
        @Override
        public int getItemCount() {
            // Show 2 total pages.
            return 2;
        }

        /**
         * Return the index of the last created fragment
         */
        public int getCurrentFragmentIndex() {
            return currentFragmentIndex;
        }

        /**
         * Returns null when no fragment was ever stored under the key or when the weakly held
         * fragment has already been garbage collected, so every caller must handle null.
         */
        public Fragment getFragment(int key) {
            WeakReference<Fragment> fragmentWeakRef = (WeakReference) fragmentRefs.get(key);
            if (fragmentWeakRef != null) {
                return fragmentWeakRef.get();
            } else {
                return null;
            }
        }
    }

    /**
     * Looks up page 1; the cast holds because createFragment puts a ContactsPageFragment at every
     * position other than 0. The result is null until that page has been created.
     */
    public ContactsPageFragment getContactsPageFragment(){
        return (ContactsPageFragment) mCollectionPagerAdapter.getFragment(1);
    }

    /**
     * Null when the adapter has not been built yet, that is, before onViewCreated, or when page 0
     * is unavailable.
     */
    @Nullable
    public RecentsPageFragment getRecentPageFragment(){
        if(mCollectionPagerAdapter != null){
            return (RecentsPageFragment) mCollectionPagerAdapter.getFragment(0);
        }
        else{
            return null;
        }
    }

    /**
     * The host must be an ActivityMain, because the cast here fails otherwise; many later methods
     * go through mHost and getActivityMain.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        mBinding = DialerMainFragmentLayoutBinding.inflate(inflater, container, false);

        mRootView = mBinding.rootView;
        mHost = (ActivityMain) getActivity();
        mToolbarChildLayout = mBinding.toolbarChildLayout;

        // Fills the inherited executor with a pool of ten threads from newDialerThread;
        // onViewCreated hands the pool to the pager adapter.
        mExecutorService = Executors.newFixedThreadPool(10, FragmentDialer::newDialerThread);

        mBinding.filter.setOnClickListener(v -> {
            // The filter dialog only opens while the recents tab (position 0) is selected.
            // mTabLayout is assigned in onViewCreated, which runs before any click can arrive.
            if(mTabLayout.getSelectedTabPosition()==0){
                SelectCallToDisplayDialog dialog = new SelectCallToDisplayDialog(getActivity(), null, this::applyCallTypeFilter);
                dialog.showDialog();
            }
        });


        // The 3 dots displaying the "more" voice
        mBinding.more.setOnClickListener(this::showMoreMenu);

        // Search click listener
        mBinding.search.setOnClickListener(this::onSearchClicked);

        return mRootView;
    }

    /**
     * Every pool thread gets the same name and maximum priority.
     */
    private static Thread newDialerThread(Runnable runnable){
        Thread thread = new Thread(runnable, "FragmentDialerThread");
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;
    }

    /**
     * Il dialog utilizzato per settare correttamente la tipologia di chiamate da mostrare nella
     * lista.
     */
    private void applyCallTypeFilter(int callType, String callDescription){

        // The ViewModel is activity-scoped, so any other component reading ViewModelDialerCallType
        // from the same activity sees the new call type. Called back by SelectCallToDisplayDialog
        // with the chosen type and its caption.
        ViewModelDialerCallType viewModelDialerCallLog = new ViewModelProvider(getActivity()).get(ViewModelDialerCallType.class);
        viewModelDialerCallLog.setCallType(callType);

        // Update filter text
        mBinding.filterText.setText(callDescription);

    }

    /**
     * Shows the "more" popup menu, dismissed automatically after 10 seconds
     */
    private void showMoreMenu(View view) {

        // Anchored to the tapped "more" button and themed by the host activity. Only the
        // clear-recents item is acted on, in handleClearRecentsItem.
        PopupMenu popupMenu = new PopupMenu(mHost, view);

        // The menu handling
        popupMenu.setOnMenuItemClickListener(this::handleClearRecentsItem);

        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.fragment_dialer_main_menu, popupMenu.getMenu());

        popupMenu.show();
        // The no-argument Handler binds to the calling thread's looper, the UI thread here.
        // postAtTime measures against SystemClock.uptimeMillis, which is why the deadline is built
        // from that clock.
        new Handler().postAtTime(popupMenu::dismiss, SystemClock.uptimeMillis() + 10000);
    }

    private void onSearchClicked(View view) {
        openSearchBar();
    }

    /**
     * The search flag in the view model is set first. The overlay is then shown and opened before
     * the app bar and pager are hidden; hideSearchFragment and showAppBarsPlusButtons undo these
     * steps.
     */
    private void openSearchBar() {
        viewModelSearch.setIsOpened(true);
        mBinding.searchBarContainer.setVisibility(View.VISIBLE);
        getSearchBarFragment().open();
        setContentVisibility(View.GONE);
    }

    /**
     * Gestione dell'evento di in caso in cui è stato selezionata l'opzione del menu
     * cancella tutte le chiamate recenti
     */
    private boolean handleClearRecentsItem(MenuItem item) {
        // Returns true, consuming the click, only for the clear-recents item; any other id returns
        // false. The left button wipes the call log and closes the dialog, and the right button
        // only closes it.
        if (item.getItemId() == R.id.menu_item_clear_recents) {
            FlatDialog flatDialog = new FlatDialog(getActivityMain());

            // Set the dialog cancelable when user taps outside
            flatDialog.setCancelable(true);

            // DIALOG TITOLO
            flatDialog.setTitle(getString(R.string.string_attenzione))
                    .setTitleColor(Utility.getColor(getActivityMain(), R.color.colore_secondario))
                    .setIcon(R.drawable.ic_attenzione)

                    // DIALOG DESCRIZIONE
                    .setBackgroundColor(Utility.getColor(getActivityMain(), R.color.colore_primario))
                    .setSubtitle(getString(R.string.string_call_log_delete_entire_list_dialog_msg))
                    .setSubtitleColor(Utility.getColor(getActivityMain(), R.color.testo))

                    // DIALOG PULSANTE SINISTRO
                    .setFirstButtonText("OK")
                    .setFirstButtonTextColor(Utility.getColor(getActivityMain(), R.color.colore_secondario))
                    .withFirstButtonListner((v) -> clearRecentCallLog(flatDialog, v))

                    // DIALOG PULSANTE DESTRO
                    .setSecondButtonText(getString(R.string.string_annulla))
                    .setSecondButtonTextColor(Utility.getColor(getActivityMain(), R.color.colore_secondario))
                    .withSecondButtonListner(v -> dismissDialog(flatDialog, v))
                    .show();

            return true;

        } else {
            return false;
        }
    }

    /**
     * Eliminazione della chiamate recenti
     */
    private void clearRecentCallLog(FlatDialog flatDialog, View v){
        // Clears the whole recent-calls list through the loader's static helper before the dialog
        // is dismissed.
        RecentCallsCursorLoader.emptyCallLogList(getActivityMain());
        flatDialog.dismiss();
    }

    /**
     * Chiusura del dialog
     */
    private static void dismissDialog(FlatDialog flatDialog, View v){
        flatDialog.dismiss();
    }

    /**
     * Stores at most two entries: the caption text when non-empty, and a flag when the search
     * overlay is visible. onViewCreated reads both; when the flag is present it calls
     * hideSearchFragment and hides the main bars instead of reopening the search bar.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Salvataggio del filter text
        String filterText = mBinding.filterText.getText().toString();
        if(!filterText.isEmpty()){
            outState.putString(FILTER_TEXT_KEY, filterText);
        }

        // Salvataggio stato della search bar
        if(mBinding.searchBarContainer.getVisibility()==View.VISIBLE){
            outState.putBoolean("SEARCH_OPENED_KEY", true);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * After this the binding is null, so any delayed task that touches mBinding must not run past
     * this point.
     */
    @Override
    public void onDestroy() {
        mBinding = null;
        super.onDestroy();
    }

    /**
     * Runs after onCreateView and depends on mBinding and mHost. The adapter is set on the pager
     * before setTabLayoutMediator is called, because TabLayoutMediator.attach throws if the
     * ViewPager2 has no adapter yet.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        dialerFragmentView = mBinding.dialerFragment;
        showDialpadFab = mBinding.showDialpadButton;
        addContactFab = mBinding.addContactFabButton;

        // Listener per la creazione di nuovi contatti
        addContactFab.setOnClickListener(this::onAddContactClicked);

        viewPager = mBinding.viewPager;

        // The tab layout belongs to the activity, not to this fragment's layout, so tabs and
        // listeners left by other screens are cleared below before this pager's tabs are attached.
        mTabLayout = getActivity().findViewById(R.id.tab_layout);

        // Listener to expand the dialpad
        mBinding.showDialpadButton.setOnClickListener(this::onShowDialpadClicked);

        // Istanzio i due Fragment da utilizzare all'interno del TabLayout
        // Contatti e Recenti, l'Adapter è fragment-based
        mCollectionPagerAdapter  = new CollectionPagerAdapter(
                getChildFragmentManager(),getLifecycle(), mHost, mExecutorService);

        viewPager.setAdapter(mCollectionPagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Add contact button show/hide
                showView(addContactFab, (position == 1) && !isSheetNotCollapsedOrHidden(sheetBehavior.getState()));

                if(onFragmentSlidedListener != null){
                    onFragmentSlidedListener.onFragmentSwiped(position);
                }

                // Hide filter options if contacts are displayed
                showView(mBinding.filter,  position != 1);
                showView(mBinding.more,  position != 1);
                mBinding.filterText.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
                mBinding.caption.setText( position==1 ? getString(R.string.string_tab_dialer_contacts_caption) : getString(R.string.string_tab_dialer_recents_caption));
            }
        });

        // With only two pages, a limit of 2 keeps both fragments created and attached, so
        // getFragment can usually find either page regardless of which one is visible.
        viewPager.setOffscreenPageLimit(2);

        // Clearing the tabs and selected-tab listeners before attaching the mediator ensures that
        // only this fragment's styling listener runs and the tab count matches the adapter.
        mTabLayout.removeAllTabs();
        mTabLayout.setVisibility(View.VISIBLE);
        mTabLayout.clearOnTabSelectedListeners();
        setTabLayoutMediator();
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        // ViewModel to pass intent
        viewModelIntent = new ViewModelProvider(getActivity()).get(ViewModelDialerIntent.class);
        // Tied to the view lifecycle owner, so the observer is removed when this fragment's view
        // is destroyed and re-added when the view is rebuilt.
        viewModelIntent.getData().observe(getViewLifecycleOwner(), this::onDialerIntentReceived);

        // ViewModel to manage search bar
        viewModelSearch = new ViewModelProvider(getActivity()).get(ViewModelDialerSearch.class);

        // ViewModel to manage touch out of focus and dismiss the dialpad
        viewModelDialpad = new ViewModelProvider(getActivity()).get(ViewModelDialerDialpad.class);
        // Both observers are also view-scoped; out-of-focus collapses the sheet, and the expanded
        // flag toggles the floating buttons.
        viewModelDialpad.getIsOutOfFocusLiveData().observe(getViewLifecycleOwner(), this::onOutOfFocusChanged);
        viewModelDialpad.getIsExpandedLiveData().observe(getViewLifecycleOwner(), this::onExpandedChanged);

        // BottomSheetBehavior to show the dialpad
        sheetBehavior = BottomSheetBehavior.from(dialerFragmentView);
        // The sheet starts hidden and cannot be dragged, so it only moves through expandDialpad,
        // onOutOfFocusChanged and handleOnBackPressed.
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehavior.setDraggable(false);

        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // Only the settled expanded and collapsed states are copied to the view model;
                // hidden, dragging and settling states leave the flag unchanged.
                if(newState == BottomSheetBehavior.STATE_EXPANDED){
                    viewModelDialpad.setIsExpandedValue(true);
                }
                else if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                    viewModelDialpad.setIsExpandedValue(false);
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
        });

        // replace rather than add, so the container holds a single dialpad even though this runs
        // every time the view is created.
        dialpadFragment = DialpadFragment.newInstance(true);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.dialer_fragment, dialpadFragment).commit();

        // The listener fans each app bar state change out to every registered AppBarStateCallback.
        mBinding.appbar.addOnOffsetChangedListener(appBarStateChangeListener);

        // Restores the caption. A saved search-open flag closes the overlay through
        // hideSearchFragment and hides the activity's main bars.
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey(FILTER_TEXT_KEY)){
                mBinding.filterText.setText(savedInstanceState.getString(FILTER_TEXT_KEY));
            }

            if(savedInstanceState.containsKey("SEARCH_OPENED_KEY")){
                hideSearchFragment();

                if(getActivityMain()!=null){
                    getActivityMain().hideShowMainBars(false);
                }
            }
        }
    }

    /**
     * True for every state other than hidden and collapsed, such as expanded, dragging, settling
     * or half-expanded.
     */
    private static boolean isSheetNotCollapsedOrHidden(int state){
        return state != BottomSheetBehavior.STATE_HIDDEN && state != BottomSheetBehavior.STATE_COLLAPSED;
    }

    /**
     * Only a true value collapses the sheet; false does nothing. The Boolean is unboxed, so the
     * LiveData value must not be null.
     */
    private void onOutOfFocusChanged(Boolean isOutOfFocus){
        if(isOutOfFocus){
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Mirrors the sheet: the floating buttons hide while the dialpad is expanded and return when
     * it collapses. The add-contact button is touched only on the contacts page, so it stays
     * hidden on recents.
     */
    private void onExpandedChanged(Boolean isExpanded){

        if(viewPager.getCurrentItem() == 1){
            showView(addContactFab, !isExpanded);
        }

        showView(showDialpadFab, !isExpanded);
    }

    /**
     * Any exception from launching the new-contact intent, such as startActivity's
     * ActivityNotFoundException when no app handles it, is turned into a long toast instead of a
     * crash.
     */
    private void onAddContactClicked(View v){

        try{
            startActivity(IntentUtil.getNewContactIntent());
        }
        catch (Exception exc){
            Toast.makeText(mHost, "Error trying to insert, restart the application and try again. If the problem persists, contact the developer. Thanks", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The number is pushed to the dialpad through the shared view model, the expanded flag is set
     * so the buttons hide at once, and the sheet is then expanded after expandDialpad's delay.
     */
    private void onDialerIntentReceived(String number){
        // The number goes to the dialpad's digits.
        viewModelDialpad.setNumber(number);
        viewModelDialpad.setIsExpandedValue(true);
        expandDialpad(true);
    }

    private void onShowDialpadClicked(View v){
        expandDialpad(true);
    }

    /**
     * Both branches first hide the app bar and bottom navigation. Expanding opens the sheet 100 ms
     * later on a Timer thread and hops back to the UI thread through runOnUiThread, because views
     * must only be changed there. Collapsing happens at once: it clears the typed digits,
     * collapses the sheet and shows the bars and content again.
     */
    public void expandDialpad(boolean expand){

        getActivityMain().setAppBarLayoutVisibility(View.GONE);
        getActivityMain().hideBottomNavigationView();

        if(expand){

            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(this::expandSheet);
                }
                private void expandSheet(){
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    setContentVisibility(View.GONE);
                }
            },100);
        }
        else {
            dialpadFragment.digits.setText("");
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            getActivityMain().setAppBarLayoutVisibility(View.VISIBLE);
            getActivityMain().showBottomNavigationView();
            setContentVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by TabLayoutMediator for each position when it attaches, and does nothing unless the
     * dialer is the host's active fragment. Page 0 is styled bold in the text colour when it is
     * the current item and plain in the small-text colour otherwise; page 1 always starts plain.
     * The label is read as the second child of the tab view.
     */
    private void configureTab(TabLayout.Tab tab, int position){

        // Only when the dialer is the active fragment
        if(!isDialerActive()){return;}

        if(position == 0){
            tab.setText(R.string.string_tab_dialer_recents_caption).setTag(getString(R.string.string_tab_dialer_recents_caption));

            if(viewPager.getCurrentItem() == 0){
                tab.setIcon(R.drawable.ic_call_black_24dp).setTag(getString(R.string.string_tab_dialer_recents_caption));
                tab.getIcon().setTint(Utility.getColor(getActivity(), R.color.testo));
                ((TextView) tab.view.getChildAt(1)).setTypeface(Typeface.DEFAULT_BOLD);
                ((TextView) tab.view.getChildAt(1)).setTextColor( Utility.getColor(getActivity(), R.color.testo) );
            }
            else {
                tab.setIcon(R.drawable.ic_call).setTag(getString(R.string.string_tab_dialer_recents_caption));
                tab.getIcon().setTint(Utility.getColor(getActivity(), R.color.testo_appearance_small));
                ((TextView) tab.view.getChildAt(1)).setTypeface(Typeface.DEFAULT);
                ((TextView) tab.view.getChildAt(1)).setTextColor( Utility.getColor(getActivity(), R.color.testo_appearance_small) );
            }
        }
        else if(position == 1){
            tab.setText(R.string.string_tab_dialer_contacts_caption).setTag(getString(R.string.string_tab_dialer_contacts_caption));
            tab.setIcon(com.dalmefen.view.floating.R.drawable.ic_account_circle_black_24dp).setTag(getString(R.string.string_tab_dialer_contacts_caption));
            tab.getIcon().setTint(Utility.getColor(getActivity(), R.color.testo_appearance_small));
            ((TextView) tab.view.getChildAt(1)).setTextColor( Utility.getColor(getActivity(), R.color.testo_appearance_small) );
        }
    }

    /**
     * True only when the host's active fragment carries the dialer tag. Any exception during the
     * check, such as a null host or active fragment, yields false, so styling is skipped instead
     * of crashing.
     */
    private boolean isDialerActive(){
        try{
            if(mHost.mActiveFragment.getTag() != null
                    && mHost.mActiveFragment.getTag().equals(ActivityMain.FRAGMENT_DIALER_TAG)){

                return true;
            }

        } catch (Exception exc){}

        return false;
    }

    private TabLayoutMediator tabLayoutMediator;

    /**
     * Both handlers wait 80 ms on the main looper, check again that the dialer is still active,
     * then restyle the tab. Selected tabs pulse and turn bold in the text colour, while unselected
     * tabs become plain in the small-text colour; exceptions while restyling are swallowed.
     */
    public TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(final TabLayout.Tab tab) {

            // Update the tab after a short delay
            Handler handler = new  Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if(!isDialerActive()){return;}

                    if(tab.getPosition() == 0){
                        tab.setText(R.string.string_tab_dialer_recents_caption);
                        tab.setIcon(R.drawable.ic_call_black_24dp).setTag(getString(R.string.string_tab_dialer_recents_caption));

                    }
                    else{
                        tab.setText(R.string.string_tab_dialer_contacts_caption);
                        tab.setIcon(R.drawable.ic_contact).setTag(getString(R.string.string_tab_dialer_recents_caption));
                    }

                    try{
                        YoYo.with(Techniques.Pulse).playOn(tab.view);
                        tab.getIcon().setTint(Utility.getColor(getActivity(), R.color.testo));
                        ((TextView) tab.view.getChildAt(1)).setTypeface(Typeface.DEFAULT_BOLD);
                        ((TextView) tab.view.getChildAt(1)).setTextColor( Utility.getColor(getActivity(), R.color.testo) );
                    }
                    catch (Exception ex){}

                }
            }, 80);
        }

        @Override
        public void onTabUnselected(final TabLayout.Tab tab) {

            Handler handler = new  Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if(!isDialerActive()){return;}

                    if(tab.getPosition() == 0){
                        tab.setIcon(R.drawable.ic_call).setTag(getString(R.string.string_tab_dialer_recents_caption));
                    }
                    else{
                        tab.setIcon(com.dalmefen.view.floating.R.drawable.ic_account_circle_black_24dp).setTag(getString(R.string.string_tab_dialer_recents_caption));
                    }

                    try{
                        tab.getIcon().setTint(Utility.getColor(getActivity(), R.color.testo_appearance_small));
                        ((TextView) tab.view.getChildAt(1)).setTextColor( Utility.getColor(getActivity(), R.color.testo_appearance_small) );
                        ((TextView) tab.view.getChildAt(1)).setTypeface(Typeface.DEFAULT);
                    }
                    catch (Exception ex){}
                }
            }, 80);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * A disabled view is always hidden, even when show is true. Visibility and clickability change
     * immediately, alongside a 200 ms scale animation toward 1 or 0.
     */
    public void showView(View v, boolean show){
        if(show && v.isEnabled()){
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
            v.setClickable(true);
            v.setFocusable(true);
            v.setVisibility(View.VISIBLE);

        } else{
            v.animate().scaleX(0.0f).scaleY(0.0f).setDuration(200).start();
            v.setClickable(false);
            v.setFocusable(false);
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only if the overlay was visible and has now been closed, and false if there was
     * nothing to close. The filter controls come back only on the recents page, matching
     * onPageSelected.
     */
    public boolean hideSearchFragment(){

        if(mBinding.searchBarContainer.getVisibility() == View.VISIBLE){

            mBinding.searchBarContainer.setVisibility(View.GONE);

            if(viewPager.getCurrentItem() == 0){
                mBinding.filter.setVisibility(View.VISIBLE);
                mBinding.more.setVisibility(View.VISIBLE);
                mBinding.filterText.setVisibility(View.VISIBLE);
            }

            setContentVisibility(View.VISIBLE);
            // mSearchBarFragment is inherited; clearing it resets its contents before the buttons
            // are shown again.
            mSearchBarFragment.clear();

            showAppBarsPlusButtons();

            return true;
        }
        else{
            return false;
        }
    }

    public void showAddContactButton(){
        showView(mBinding.addContactFabButton, true);
    }

    public void hideAddContactButton(){
        showView(mBinding.addContactFabButton, false);
    }

    public void showDialPadButton(){
        showView(mBinding.showDialpadButton, true);
    }

    public void hideDialPadButton(){
        showView(mBinding.showDialpadButton, false);
    }

    /**
     * The search flag resets immediately, but the buttons return 500 ms later on the UI thread.
     * The task does nothing if the fragment has lost its activity by then.
     */
    public void showAppBarsPlusButtons(){

        viewModelSearch.setIsOpened(false);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                if(getActivity()==null){return;}

                getActivity().runOnUiThread(this::showButtons);
            }

            // The add-contact button is only shown on page 1; the dialpad button is shown on
            // either page.
            private void showButtons(){
                // Add contact button show/hide
                if(viewPager.getCurrentItem() == 1){
                    showView(addContactFab,true);
                }
                showView(showDialpadFab,true);
            }
        }, 500);
    }

    /**
     * The app bar and pager always share one visibility; the search overlay and the expanded
     * dialpad both hide them together.
     */
    private void setContentVisibility(int visibility){
        mBinding.appbar.setVisibility(visibility);
        mBinding.viewPager.setVisibility(visibility);
    }

    public void setOnFragmentSlidedListner(OnFragmentSlidedListner listner){
        this.onFragmentSlidedListener = listner;
    }

    public interface OnFragmentSlidedListner{
        void onFragmentSwiped(int position);
    }

    /**
     * Skips a callback that the list already contains, according to equals, so no callback is
     * registered twice.
     */
    public void addAppBarStateChangedInterface(AppBarStateCallback appBarStateCallback){
        if(!appBarStateCallbacks.contains(appBarStateCallback)){
            appBarStateCallbacks.add(appBarStateCallback);
        }
    }

    private final AppBarStateChangeListener appBarStateChangeListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {

            // Null entries are skipped; callbacks run in the order they were registered.
            for (Object appBarStateChangeCallback : appBarStateCallbacks) {
                AppBarStateCallback callback = (AppBarStateCallback) appBarStateChangeCallback;
                if (callback != null) {
                    callback.onAppBarStateChanged(state);
                }
            }
        }
    };

    /**
     * Turns off user swiping only; ViewPager2 still moves when the page is set from code, as
     * happens on tab clicks.
     */
    public void disableSwapingViewPager(){
        viewPager.setUserInputEnabled(false);
    }

    public void enableSwapingViewPager(){
        viewPager.setUserInputEnabled(true);
    }

    /**
     * Builds and attaches a new mediator on every call. The pager must already have an adapter,
     * and attach triggers configureTab for each page.
     */
    public void setTabLayoutMediator(){
        tabLayoutMediator = new TabLayoutMediator(mTabLayout, viewPager, this::configureTab);
        tabLayoutMediator .attach();
    }

    public SearchBarFragment getSearchBarFragment(){
        return this.mSearchBarFragment;
    }

    /**
     * Back is handled in priority order. A hidden dialpad view is shown again first; otherwise an
     * expanded sheet is collapsed and the buttons are restored. Returning false means neither
     * applied, so the caller handles back itself.
     */
    public boolean handleOnBackPressed(){
        if(dialpadFragment.dialpadView.getVisibility()==View.GONE){
            dialpadFragment.dialpadView.setVisibility(View.VISIBLE);
            return true;
        }
        else if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
            expandDialpad(false);
            showAppBarsPlusButtons();
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Expands the app bar with animation; the offset change notifies the registered
     * AppBarStateCallbacks through appBarStateChangeListener.
     */
    public void expandAppBar(){
        mBinding.appbar.setExpanded(true, true);
    }
}
