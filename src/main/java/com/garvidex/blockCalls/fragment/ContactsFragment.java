/*
 * Hosts the contacts list. The views come from a binding, onFragmentReady wires the list, and a
 * loader with a fixed id fills the adapter from a cursor. startLoaderIfPermitted is the one gate:
 * without READ_CONTACTS it shows the empty state and the permission button; otherwise it hides
 * them, shows the spinner and starts the loader. It runs at setup, after the permission request
 * returns, and on resume while the empty state is visible. A scroll listener keeps a floating
 * header and a back-to-top button in step with the first visible row.
 */
package com.garvidex.blockCalls.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.adapter.ContactsAdapter;
import com.garvidex.blockCalls.cursorloader.ContactsCursorLoader;
import com.garvidex.blockCalls.cursorloader.FavoritesAndContactsLoader;
import com.garvidex.blockCalls.databinding.DialerContactsListLayoutBinding;
import com.garvidex.blockCalls.dialer.calllog.utils.CallUtil;
import com.garvidex.blockCalls.dialer.calllog.utils.DialerUtils;
import com.garvidex.blockCalls.fragment.base.AbsBaseFragment;
import com.garvidex.blockCalls.provider.Contact;
import com.garvidex.blockCalls.utility.PermissionUtils;
import com.garvidex.blockCalls.utility.Utility;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

/**
 * The contacts page of the dialer: the device contacts, favourites first, with fast scroll and a
 * header that follows the first visible section. Without READ_CONTACTS it shows the empty state
 * and a button that asks for the permission.
 */
public class ContactsFragment extends AbsBaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Used both by the permission check and by the request launcher, so the permission that is
     * checked and the one that is requested always match.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.READ_CONTACTS};
    /**
     * Identifies this fragment's loader to its LoaderManager. Calling initLoader again with the
     * same id reuses the running loader instead of starting a second one.
     */
    private static final int LOADER_ID = 2;

    public RecyclerView mRecyclerView;
    /**
     * Set by the one-argument constructor or, failing that, in onAttach. The permission check, the
     * layout manager, the loader and the context menu actions all use it.
     */
    private Context mContext;
    private ContactsAdapter mAdapter;
    private DialerContactsListLayoutBinding mBinding;
    private LinearLayoutManager mLayoutManager;

    /**
     * Registered as a field initializer, so it exists before the fragment is created, which
     * registerForActivityResult requires. The callback ignores the result map and checks the
     * permission again itself.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> startLoaderIfPermitted());

    public ContactsFragment() {
        super();
    }

    /**
     * Keeps the given context. When the system re-creates the fragment through the no-argument
     * constructor, onAttach supplies the context instead.
     */
    public ContactsFragment(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mContext == null) mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DialerContactsListLayoutBinding.inflate(inflater, container, false);
        mRecyclerView = mBinding.recyclerView;
        return mBinding.getRoot();
    }

    @Override
    protected void onFragmentReady() {
        mAdapter = new ContactsAdapter(requireActivity(), null);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        new FastScrollerBuilder(mRecyclerView).useMd2Style().build();

        // The header stays hidden until a scroll moves the list past its first row.
        mBinding.listItemHeader.getRoot().setVisibility(View.GONE);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateStickyHeader();
            }
        });
        mBinding.backToTop.setOnClickListener(v -> mRecyclerView.scrollToPosition(0));
        mBinding.enablePermissionBtn.setOnClickListener(v -> permissionLauncher.launch(REQUIRED_PERMISSIONS));
        startLoaderIfPermitted();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission may have been granted elsewhere (intro, settings) in the meantime.
        if (mBinding != null && mBinding.emptyState.getRoot().getVisibility() == View.VISIBLE) {
            startLoaderIfPermitted();
        }
    }

    private void startLoaderIfPermitted() {
        if (mBinding == null) return;
        // When the permission is missing, the no-permission texts and the request button are
        // shown, the spinner is hidden, and no loader is started.
        if (!PermissionUtils.checkPermissionsGranted(mContext, REQUIRED_PERMISSIONS, false)) {
            mBinding.emptyState.emptyTitle.setText(R.string.string_no_permission_title);
            mBinding.emptyState.emptyDesc.setText(R.string.string_no_permission_desc);
            mBinding.emptyState.getRoot().setVisibility(View.VISIBLE);
            mBinding.enablePermissionBtn.setVisibility(View.VISIBLE);
            mBinding.progressCircular.setVisibility(View.GONE);
            return;
        }
        mBinding.emptyState.getRoot().setVisibility(View.GONE);
        mBinding.enablePermissionBtn.setVisibility(View.GONE);
        mBinding.progressCircular.setVisibility(View.VISIBLE);
        // On a repeat call, initLoader reuses the existing loader and, if it already has a cursor,
        // delivers it again rather than querying anew.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    /**
     * The header above the list shows the section of the first visible row.
     */
    private void updateStickyHeader() {
        // The header and the back-to-top button show only for positions above 0, so both stay
        // hidden while the top row is visible. An empty section string also hides the header.
        int first = mLayoutManager.findFirstVisibleItemPosition();
        String header = mAdapter.getHeaderString(first);
        mBinding.listItemHeader.itemHeader.setText(header);
        mBinding.listItemHeader.getRoot().setVisibility(first > 0 && !header.isEmpty() ? View.VISIBLE : View.GONE);
        mBinding.backToTop.setVisibility(first > 0 ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new FavoritesAndContactsLoader(mContext, null, null, true);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        mBinding.progressCircular.setVisibility(View.GONE);
        // The section headers are rebuilt after the cursor swap and before the redraw, so
        // getHeaderString reads the new data.
        mAdapter.changeCursor(data);
        mAdapter.refreshHeaders();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // The loader's cursor is about to be released, so the adapter lets go of it and rebuilds
        // its headers with no data.
        mAdapter.changeCursor(null);
        mAdapter.refreshHeaders();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Context menu of a contact row (group 1): 0 copies its main number, 1 opens the dialpad with
     * it to edit before calling.
     */
    public void onCustomContextItemSelected(@NonNull MenuItem item) {
        // Acts on the contact the adapter recorded on long press. With no adapter, or no such
        // contact, the item does nothing.
        Contact contact = mAdapter == null ? null : mAdapter.getLongPressedContact();
        if (contact == null) return;
        // The main number is looked up again from the contact id rather than taken from the row.
        String number = ContactsCursorLoader.getContactMainPhoneNumber(mContext, contact.contactId, null).mainPhoneNumber;

        switch (item.getItemId()) {
            case 0: // copy number to clipboard
                Utility.copyToClipboard(mContext, null, number, true);
                break;
            case 1: // edit the number before calling
                Intent intent = new Intent(Intent.ACTION_DIAL, CallUtil.getCallUri(number));
                // The dial intent is aimed at this app's own main activity, so the number opens in
                // its dialpad for editing rather than in another app.
                intent.setClass(mContext, ActivityMain.class);
                DialerUtils.startActivityWithErrorToast(mContext, intent);
                break;
        }
    }
}
