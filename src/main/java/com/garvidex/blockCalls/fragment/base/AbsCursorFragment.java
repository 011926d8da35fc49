/*
 * Base for the cursor-backed lists. onCreateView binds the shared list layout and installs the
 * adapter. onViewCreated shows either the permission button or the spinner and subscribes to two
 * activity-scoped view models. The AbsBaseFragment hook onFragmentReady starts the first load.
 * Every load, first or repeated, goes through startLoader: it returns early without the
 * permissions, otherwise it packs mCallType and mSearchQuery into the loader arguments. Loaded
 * cursors reach the list through changeCursor. Subclasses must set mAdapter, and
 * mRequiredPermissions if needed, before onCreateView runs, since the view setup and
 * onLoadFinished use both.
 */
package com.garvidex.blockCalls.fragment.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.adapter.base.ContactCursorRecyclerViewAdapter;
import com.garvidex.blockCalls.adapter.base.RecentsCursorRecyclerViewAdapter;
import com.garvidex.blockCalls.databinding.DialerCallLogListLayoutBinding;
import com.garvidex.blockCalls.nativeAdsAdapterWrapper.AdmobNativeAdAdapter;
import com.garvidex.blockCalls.utility.PermissionUtils;
import com.garvidex.blockCalls.viewmodel.VMRefreshRecentAndContactsAdapter;
import com.garvidex.blockCalls.viewmodel.ViewModelDialerCallType;

import java.util.Map;

/**
 * A list fed by a cursor loader: it inflates the list layout, shows mAdmobNativeAdAdapter (or
 * mAdapter when there are no ads) in mRecyclerView, runs the subclass's loader once the required
 * permissions are held and hands every new cursor to mAdapter. The call type chosen in the
 * recents filter (ViewModelDialerCallType) goes to the loader as the "call_type" argument, and a
 * refresh request (VMRefreshRecentAndContactsAdapter) reloads the list.
 */
public abstract class AbsCursorFragment extends AbsBaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnScrollChangeListener {
    /**
     * One loader per fragment. initLoader and restartLoader both use this id, so a restart
     * replaces the previous load rather than adding a second one.
     */
    private static final int LOADER_ID = 0;

    /**
     * Null means no permission is needed, and hasPermissions then always passes.
     */
    protected String[] mRequiredPermissions;
    protected Context mContext;
    protected String mDefaultCountryIso;
    protected String mSearchQuery;
    /**
     * Receives every cursor. It must be a RecentsCursorRecyclerViewAdapter or a
     * ContactCursorRecyclerViewAdapter for changeCursor to deliver anything.
     */
    protected RecyclerView.Adapter mAdapter;
    /**
     * When set, it is shown in the RecyclerView instead of mAdapter; cursors and the empty check
     * still go to mAdapter.
     */
    protected AdmobNativeAdAdapter mAdmobNativeAdAdapter;
    protected View mBackToTop;
    public RecyclerView mRecyclerView;
    protected ViewBinding mBinding;
    protected TextView mEmptyTitle;
    protected TextView mEmptyDesc;
    protected View mEmptyState;
    protected View mProgressBar;
    protected View mEnablePermissionButton;
    /**
     * Call type of the recents filter; null until one is chosen.
     */
    private Integer mCallType;

    /**
     * The handler ignores the result map and rechecks the grants itself, so only a full grant of
     * every required permission counts.
     */
    private final ActivityResultLauncher<String[]> mPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);

    public AbsCursorFragment() {
        super();
    }

    /**
     * A context given here takes precedence; onAttach fills mContext only when it is still null.
     */
    public AbsCursorFragment(Context context) {
        super();
        mContext = context;
    }

    /**
     * The search query also reaches the loader as the "contact_name" argument; the country code is
     * only stored for subclasses.
     */
    public AbsCursorFragment(Context context, String defaultCountryIso, String searchQuery) {
        this(context);
        mDefaultCountryIso = defaultCountryIso;
        mSearchQuery = searchQuery;
    }

    /**
     * Called once a loaded cursor is in the adapter.
     */
    public void onLoadFinished() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mContext == null) mContext = context;
    }

    private boolean hasPermissions() {
        return mRequiredPermissions == null || PermissionUtils.checkPermissionsGranted(requireContext(), mRequiredPermissions, false);
    }

    /**
     * Starts the loader, or with restart reloads it with the current filter. Nothing happens
     * while a required permission is missing.
     */
    public void startLoader(boolean restart) {
        // Returning here keeps the loader from running without the grants. onPermissionsResult
        // calls back in once they are given.
        if (!hasPermissions()) return;
        Bundle args = new Bundle();
        // A key is added only when its value is set. A null call type or query leaves that
        // argument out of the bundle.
        if (mCallType != null) args.putInt("call_type", mCallType);
        if (mSearchQuery != null) args.putString("contact_name", mSearchQuery);
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // restartLoader discards the previous load and uses the new arguments. initLoader reuses a
        // loader that already exists under LOADER_ID, together with its old arguments.
        if (restart) {
            loaderManager.restartLoader(LOADER_ID, args, this);
        } else {
            loaderManager.initLoader(LOADER_ID, args, this);
        }
    }

    private void onPermissionsResult(Map<String, Boolean> result) {
        // A denial or a partial grant returns here and leaves the permission button shown.
        if (!hasPermissions()) return;
        // The permission UI gives way to the spinner before the reload; a restart is used because
        // an earlier load may already exist.
        mEmptyState.setVisibility(View.GONE);
        mEnablePermissionButton.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        startLoader(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialerCallLogListLayoutBinding binding = DialerCallLogListLayoutBinding.inflate(inflater, container, false);
        mBinding = binding;
        mRecyclerView = binding.recyclerView;
        mBackToTop = binding.backToTop;
        mEmptyState = binding.emptyState.getRoot();
        mEmptyTitle = binding.emptyState.emptyTitle;
        mEmptyDesc = binding.emptyState.emptyDesc;
        mProgressBar = binding.progressCircular;
        mEnablePermissionButton = binding.enablePermissionBtn;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdmobNativeAdAdapter != null ? mAdmobNativeAdAdapter : mAdapter);
        mRecyclerView.setOnScrollChangeListener(this);
        mEnablePermissionButton.setOnClickListener(v -> mPermissionLauncher.launch(mRequiredPermissions));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!hasPermissions()) {
            mEnablePermissionButton.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        ViewModelDialerCallType callTypeViewModel = new ViewModelProvider(requireActivity()).get(ViewModelDialerCallType.class);
        // The current value is read first so that the immediate delivery from observe finds it
        // equal in onCallTypeChanged and does not cause a second load.
        mCallType = callTypeViewModel.getCallType().getValue();
        callTypeViewModel.getCallType().observe(getViewLifecycleOwner(), this::onCallTypeChanged);
        new ViewModelProvider(requireActivity()).get(VMRefreshRecentAndContactsAdapter.class).doRefresh()
                .observe(getViewLifecycleOwner(), refresh -> {
                    // Only a true value reloads; false or null is ignored.
                    if (Boolean.TRUE.equals(refresh)) startLoader(true);
                });
        super.onViewCreated(view, savedInstanceState);
    }

    private void onCallTypeChanged(Integer callType) {
        // Null, or the type already in use, is ignored. Picking the active filter again therefore
        // does not reload.
        if (callType == null || callType.equals(mCallType)) return;
        mCallType = callType;
        startLoader(true);
    }

    @Override
    protected void onFragmentReady() {
        // The first load uses initLoader, so a loader kept across a configuration change is reused
        // instead of queried again.
        startLoader(false);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // The cursor reaches the adapter even when there is no view; the UI updates below need the
        // views bound in onCreateView.
        changeCursor(data);
        if (mRecyclerView == null) return;
        mAdapter.notifyDataSetChanged();
        // The emptiness test counts mAdapter's items, not the ad wrapper's, so ad rows cannot hide
        // the empty state.
        boolean empty = mAdapter.getItemCount() == 0;
        // The no-recents texts are set only when an empty result really came from a query, not
        // when permissions are missing.
        if (empty && hasPermissions()) {
            mEmptyTitle.setText(R.string.string_no_recents_calls);
            mEmptyDesc.setText(null);
        }
        mEmptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
        onLoadFinished();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // The cursor is detached from the adapter here because the loader is about to close it.
        changeCursor(null);
    }

    /**
     * Any other adapter type receives no cursor.
     */
    private void changeCursor(Cursor cursor) {
        if (mAdapter instanceof RecentsCursorRecyclerViewAdapter) {
            ((RecentsCursorRecyclerViewAdapter) mAdapter).changeCursor(cursor);
        } else if (mAdapter instanceof ContactCursorRecyclerViewAdapter) {
            ((ContactCursorRecyclerViewAdapter) mAdapter).changeCursor(cursor);
        }
    }
}
