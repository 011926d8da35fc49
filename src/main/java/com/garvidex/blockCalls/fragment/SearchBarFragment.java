/*
 * Drives the dialer's search field and its result list. onCreateView binds the views.
 * onViewCreated builds the adapter and empties the list. onActivityCreated then connects the input
 * to the activity-scoped ViewModelDialerSearch and to the loader. Each text change goes to the
 * ViewModel and restarts a SearchContactsLoader, as a number query or as a name query. The
 * loader's cursor is handed to SearchEverywhereAdapter. When the ViewModel reports the search
 * closed, or the back icon in the field is tapped, the input is emptied, which also empties the
 * list through the same text path.
 */
package com.garvidex.blockCalls.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.BuildVariantImpl;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ContactInfoActivity;
import com.garvidex.blockCalls.adapter.SearchEverywhereAdapter;
import com.garvidex.blockCalls.cursorloader.SearchContactsLoader;
import com.garvidex.blockCalls.databinding.DialerSearchBarFragmentLayoutBinding;
import com.garvidex.blockCalls.dialogCustom.SelectCallToDisplayDialog;
import com.garvidex.blockCalls.listner.AppBarStateChangeListener;
import com.garvidex.blockCalls.listner.OnItemClickListener;
import com.garvidex.blockCalls.listner.OnItemLongClickListener;
import com.garvidex.blockCalls.listner.OnPrimaryButtonClickListener;
import com.garvidex.blockCalls.provider.Contact;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.viewmodel.ViewModelDialerSearch;
import com.google.android.material.appbar.AppBarLayout;

import java.util.concurrent.ExecutorService;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

public class SearchBarFragment extends FragmentBase implements LoaderManager.LoaderCallbacks<Cursor>, OnItemClickListener, OnItemLongClickListener, OnPrimaryButtonClickListener, FragmentDialer.OnFragmentSlidedListner {
    public DialerSearchBarFragmentLayoutBinding mBinding;
    protected SearchEverywhereAdapter mAdapter;
    protected LinearLayoutManager mLayoutManager;
    ExecutorService executor;
    ViewModelDialerSearch dialerSearchViewModel;
    public RecyclerView mRecyclerView;
    public EditText mSearchInput;
    private TextWatcher textWatcher;
    private ViewGroup.LayoutParams layoutParams;
    private View rootView;
    private FragmentDialer fragmentDialer;
    private int swipeOffset;
    private BuildVariantImpl adsInstance;
    private final boolean initialized;

    public SearchBarFragment() {
        this.initialized = false;
    }

    public SearchBarFragment(ExecutorService executorService) {
        this.initialized = false;
        this.executor = executorService;
    }

    private void refreshActivityMain() {
        getActivityMain();
    }


    private void onOpenedChanged(Boolean value) {
        // Emptying the text fires the text watcher with an empty string, so load clears the list
        // without starting a query.
        if (!value) mSearchInput.setText("");
    }


    private void onFocusChanged(View v, boolean hasFocus) {
        // Only the loss of focus is reported here; gaining focus is reported by open().
        if (!hasFocus)
            this.dialerSearchViewModel.setIsFocused(false);
    }


    // Search Icon Touched Implementation. Close the list and the Keyboard and setting an empty string as input.
    @SuppressLint("ClickableViewAccessibility")
    private boolean onSearchIconTouched(View v, MotionEvent event) {
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            try {
                // Measures the left compound drawable, which open() sets to the back icon. If
                // there is no left drawable, the lookup throws, the catch leaves result false, and
                // the touch goes on to the EditText.
                int indrawableWidth = mSearchInput.getCompoundDrawables()[0].getBounds().width();

                // A tap at x=30 on a drawable 48 wide closes the search and consumes the event; a
                // tap at x=60 is left to the EditText.
                if (event.getX() <= indrawableWidth) {
                    this.clear();
                    InputMethodManager imm = (InputMethodManager) this.fragmentDialer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
                    ((FragmentDialer) getParentFragment()).hideSearchFragment();
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    protected static final int LOADER_ID = 1;

    protected static final String ARG_PHONE_NUMBER = "phone_number";
    protected static final String ARG_CONTACT_NAME = "contact_name";

    private void restartContactLoader(String number, String contactName) {
        Bundle b = new Bundle();
        b.putString(ARG_PHONE_NUMBER, number);
        b.putString(ARG_CONTACT_NAME, contactName);

        // restartLoader drops any earlier loader under LOADER_ID, so each new query replaces the
        // one before it instead of running next to it.
        LoaderManager.getInstance(this).restartLoader(LOADER_ID, b, this);
    }


    @NonNull
    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        String contactName = null;
        String phoneNumber = null;

        // A missing bundle or key leaves that field null, so the loader gets only the values that
        // were actually put.
        if (args != null && args.containsKey(ARG_CONTACT_NAME))
            contactName = args.getString(ARG_CONTACT_NAME);

        if (args != null && args.containsKey(ARG_PHONE_NUMBER))
            phoneNumber = args.getString(ARG_PHONE_NUMBER);

        return new SearchContactsLoader(getActivity(), phoneNumber, contactName);
    }


    @Override
    public void onLoadFinished(@NonNull androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        // A cursor that is already closed is ignored, and the adapter keeps the one it has.
        if (data.isClosed())
            return;

        updateCursor(data);
    }


    private void updateCursor(Cursor newCursor) {
        this.mAdapter.changeCursor(newCursor);
    }


    public void clear() {
        if (this.mSearchInput != null) {
            this.mSearchInput.clearFocus();
            this.mSearchInput.setText("");
        }
    }

    protected boolean isLoaderRunning() {
        // True whenever a loader under LOADER_ID exists, including one that has already finished
        // loading.
        Loader<Cursor> loader = LoaderManager.getInstance(this).getLoader(LOADER_ID);
        return (loader != null);
    }


    /**
     * Load data (by restarting the loader)
     */
    public void load(@Nullable String phoneNumber, @Nullable String contactName) {

        // When both values are null or empty, the list is emptied without querying; for example,
        // clearing the field yields an empty list and no loader restart.
        if (TextUtils.isEmpty(contactName) && TextUtils.isEmpty(phoneNumber)) {
            this.mAdapter.changeCursor(null);
            return;
        }
        restartContactLoader(phoneNumber, contactName);
    }


    @Override
    public void onLoaderReset(@NonNull androidx.loader.content.Loader<Cursor> loader) {
        // Drops the cursor so that the adapter holds nothing from a loader that was reset.
        this.mAdapter.changeCursor(null);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SearchBarFragment searchPageFragment = this;
        // mSearchInput is set in onCreateView, which runs before this callback.
        searchPageFragment.layoutParams = mSearchInput.getLayoutParams();

        this.dialerSearchViewModel = new ViewModelProvider(this.getActivity()).get(ViewModelDialerSearch.class);
        this.dialerSearchViewModel.getIsOpened().observe(this.getViewLifecycleOwner(), v -> searchPageFragment.onOpenedChanged(v));

        // Set onTextChange Listener for making search as the user moves
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Text that Utility.isNumber accepts is searched as a phone number; all other text is
            // searched as a contact name.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialerSearchViewModel.setText(String.valueOf(s));
                if (Utility.isNumber(s)) {
                    load(s.toString(), null);
                } else {
                    load(null, s.toString());
                }
            }

            public void afterTextChanged(Editable s) {
            }
        };
        // Listeners are added here, after onViewCreated has created mAdapter, so load never runs
        // before the adapter exists.
        this.mSearchInput.addTextChangedListener(textWatcher);

        this.mSearchInput.setOnFocusChangeListener((v, hasFocus) -> searchPageFragment.onFocusChanged(v, hasFocus));
        this.mSearchInput.setOnTouchListener((v, event) -> searchPageFragment.onSearchIconTouched(v, event));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Setting the root view
        this.mBinding = DialerSearchBarFragmentLayoutBinding.inflate(inflater, container, false);
        this.rootView = this.mBinding.getRoot();
        this.mSearchInput = this.mBinding.searchInput;
        this.mRecyclerView = this.mBinding.recyclerView;

        // Stored for onSearchIconTouched, which uses its context to hide the keyboard.
        this.fragmentDialer = (FragmentDialer) this.getParentFragment();
        SelectCallToDisplayDialog.reset(getContext());

        if (this.getParentFragment() != null) {
            ((FragmentDialer) getParentFragment()).setOnFragmentSlidedListner(this);
        }

        this.mBinding.appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Stops list scrolling as soon as the app bar starts to expand.
                if (state == State.START_EXPAND) {
                    mBinding.recyclerView.stopScroll();
                }
            }
        });

        //************ADS SDK BEGIN***************//
        adsInstance = new BuildVariantImpl();
        //************ADS SDK END***************//

        return this.rootView;
    }

    public void open() {
        // Sets the back icon whose width onSearchIconTouched uses to detect taps on it.
        this.mSearchInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back, 0, 0, 0);
        // dialerSearchViewModel is set in onActivityCreated, so open() must not be called before
        // that.
        this.dialerSearchViewModel.setIsFocused(true);

        this.mSearchInput.requestFocus(); //open keyboard
        InputMethodManager imm = (InputMethodManager) this.getActivityMain().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.mSearchInput, 0);
        //close appbar
        this.mBinding.appbar.setExpanded(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //************ADS SDK BEGIN***************//
        if (adsInstance != null) {
            adsInstance.destroyAdsInstanceImpl();
        }
        //************ADS SDK END***************//
    }

    protected void onFragmentReady() {
        // The adapter starts without a cursor, and this fragment handles item clicks, long clicks
        // and primary-button clicks.
        mAdapter = new SearchEverywhereAdapter(getActivity(), null, this, this, this, this.executor);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        FastScrollerBuilder builder = new FastScrollerBuilder(mRecyclerView);
        builder.useMd2Style();
        builder.setPadding(0, 0, 10, 0);
        builder.build();

        // Starts from an empty list until the user types something.
        load(null, null);
    }

    @Override
    public void onFragmentSwiped(int newState) {
        this.swipeOffset = newState;
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshActivityMain();
        if (adsInstance != null) {
            adsInstance.resumeAdsInstanceImpl();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        if (adsInstance != null) {
            adsInstance.pauseAdsInstanceImpl();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onFragmentReady();
    }


    @Override
    public boolean onItemClick(RecyclerView.ViewHolder holder, Object item) {
        // Each item is expected to be a Contact; the click opens its contact info screen.
        Intent i = ContactInfoActivity.getContactActivityIntent(getActivity(), (Contact) item);
        startActivity(i);
        return false;
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, Object item) {
    }

    @Override
    public void onPrimaryButtonClick(RecyclerView.ViewHolder holder, Object item) {
        // The primary button empties the input, and through the text watcher the result list as
        // well.
        this.clear();
    }
}
