/*
 * Shows the call log as a cursor-loaded list with native ad rows inserted between entries, and
 * lets the user copy a number, dial it back, block or unblock it, and delete entries. Data loads
 * through startLoader. onCreateLoader builds the loader from optional name, number and call type
 * arguments. Content observers on the call log and contacts restart it whenever those change.
 * Because ad rows shift adapter positions, the ad adapter converts between adapter and data
 * positions before any selection or notify call. Multi-select runs in a contextual action mode,
 * and deleted rows are written to the call log only after the undo snackbar closes without its
 * action.
 */
package com.garvidex.blockCalls.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.adapter.AdapterLongPressedRecent;
import com.garvidex.blockCalls.adapter.RecentsAdapter;
import com.garvidex.blockCalls.cursorloader.RecentCallsCursorLoader;
import com.garvidex.blockCalls.dialer.calllog.ContactInfo;
import com.garvidex.blockCalls.dialer.calllog.ContactInfoHelper;
import com.garvidex.blockCalls.dialer.calllog.utils.CallUtil;
import com.garvidex.blockCalls.dialer.calllog.utils.DialerUtils;
import com.garvidex.blockCalls.dialer.calllog.utils.PermissionsUtil;
import com.garvidex.blockCalls.fragment.base.AbsCursorFragment;
import com.garvidex.blockCalls.helper.RecentCallDetailsHelper;
import com.garvidex.blockCalls.listner.AppBarStateChangeListener;
import com.garvidex.blockCalls.listner.OnItemClickListener;
import com.garvidex.blockCalls.listner.OnItemLongClickListener;
import com.garvidex.blockCalls.listner.OnScrollListenerRegular;
import com.garvidex.blockCalls.nativeAdsAdapterWrapper.AdmobNativeAdAdapter;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.utility.ContactsUtil;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.PermissionUtils;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.viewholder.ListItemHolderRecent;
import com.garvidex.blockCalls.viewmodel.VMRecyclerViewScrolled;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

/**
 * Serves as the adapter's click and long-click listener and as the receiver of native-ad load
 * results, so list events, selection and ad refresh all meet in one instance.
 */
public class RecentsFragment extends AbsCursorFragment implements
        OnItemClickListener,
        OnItemLongClickListener,
        AdmobNativeAdAdapter.OnNativeAdsLoadedListener {
    public static final  String   RECENTS_FRAGMENT_TAG  = "RecentsFragment";
    /**
     * Both are needed because the list reads the call log and deletions write to it;
     * onFragmentReady checks them before showing the list.
     */
    public static final  String[] REQUIRED_PERMISSIONS   = new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG};
    /**
     * There are two observer instances of the same class, one per URI, so each can be unregistered
     * separately in onDestroy; both simply restart the loader.
     */
    private final        ContentObserver        mListnerTbCallLog     = new CustomContentObserver();
    private final        ContentObserver        mListnerTbContacts    = new CustomContentObserver();
    /**
     * A single callback object is shared by every action mode this fragment starts.
     */
    private final        MultiSelectCallback mActionModeCallback = new MultiSelectCallback();
    /**
     * Only the two-argument constructor sets this; it is passed through to the adapter.
     */
    ExecutorService executorService;

    /**
     * This is non-null only while the selection bar is shown. A new mode starts only when it is
     * null, and onDestroyActionMode resets it.
     */
    private ActionMode                 actionMode;
    /**
     * Kept so that multi-select cannot start again while a pending-delete snackbar is still on
     * screen.
     */
    private Snackbar                   undoSnackbar;
    /**
     * Set after a blacklist change so that onResume restarts the loader once and then clears the
     * flag.
     */
    private boolean needsReload;
    /**
     * Holds the pending hide of the back-to-top button so that showBackToTopButton can cancel it
     * when the user drags again.
     */
    private Timer                      timer;
    private VMRecyclerViewScrolled     mListViewModel;
    /**
     * Tells onDestroyActionMode that the selection was marked deleted and must be kept until the
     * snackbar resolves, instead of being cleared.
     */
    private boolean                    itemsDeleted          = false;

    /**
     * No-argument constructor, which the fragment framework needs to re-create the fragment;
     * unlike the other constructors it builds no adapter.
     */
    public RecentsFragment() {
        super();
        this.mRequiredPermissions = REQUIRED_PERMISSIONS;
        mContext = getActivity();
        Logger.i(getActivity(), RECENTS_FRAGMENT_TAG, "Default Constructor!!!!");
    }

    /**
     * Creates the list adapter with no cursor yet; this path builds no ad adapter.
     */
    public RecentsFragment(Context context, String defaultCountryIso, String searchQuery) {
        super(context, defaultCountryIso, searchQuery);
        mAdapter = new RecentsAdapter(this.mContext, null, this, this, executorService);
        this.mRequiredPermissions = REQUIRED_PERMISSIONS;
    }

    /**
     * Main construction path. The ad adapter wraps the RecentsAdapter, so mAdapter must exist
     * first, and this fragment registers for ad-load results. The context is cast to Activity, so
     * it must be one.
     */
    public RecentsFragment(Context context, ExecutorService executorService) {
        super(context);
        this.executorService = executorService;
        mAdapter = new RecentsAdapter(this.mContext, null, this, this, this.executorService);
        mAdmobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with((Activity) this.mContext,
                "ca-app-pub-0000000000000000/0000000000", (RecentsAdapter) mAdapter, "small", true)
                .adItemInterval(AdmobNativeAdAdapter.RECYCLER_VIEW_ADS_INTERVAL)
                .setOnNativeAdsLoadedListener(this)
                .build();
        this.mRequiredPermissions = REQUIRED_PERMISSIONS;
    }

    /**
     * Fades the back-to-top button out over 300 ms, two seconds after the call, then sets it GONE.
     * The TimerTask runs on a background thread, so the view work is posted to the UI thread.
     */
    private void scheduleHideBackToTop() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Skips the hide once the fragment has no activity, since there is nothing to post
                // to.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // Only a visible button is faded; GONE is set in onAnimationEnd so the
                            // view stays in place while it fades.
                            if (mBackToTop.getVisibility() == View.VISIBLE)
                                mBackToTop.animate()
                                        .alpha(0f).setDuration(300)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                mBackToTop.setVisibility(View.GONE);
                                            }
                                        });
                        }
                    });
            }
        }, 2000);
    }

    /**
     * Blocks or unblocks every number of the contact, or only the call's own number when the
     * lookup returned no numbers. count is the list size but never less than 1, so a contact with
     * two numbers gives two items and an unknown caller gives one, taken from contactInfo.number.
     * It finishes by reloading so the list shows the new block state.
     */
    private void updateBlacklist(boolean isBlockedCall, ContactInfo contactInfo, ArrayList<ContactsUtil.ContactData> contactList) {
        int count = contactList.size() == 0 ? 1 : contactList.size();
        ArrayList<AbstractItemList> updateList = new ArrayList<>(count);

        if (!isBlockedCall) { //if the contact isn't blocked
            //Update the AbstractItemList ArrayList for nums in blacklist (based on contactList)
            String strFormatted;
            for (int i = 0; i < count; i++) {
                ItemIncomBlackList blacklistItem = new ItemIncomBlackList();
                // Contact fields are filled in only for saved contacts; unknown numbers carry just
                // a type and a number.
                if (contactInfo.isSavedContact) {
                    blacklistItem.setIdContatto(contactInfo.contactId);
                    blacklistItem.setNomeContatto(contactInfo.name);
                    blacklistItem.setUriFoto(contactInfo.photoUriString);
                    blacklistItem.setLookupKey(contactInfo.lookupKey);
                }
                blacklistItem.setType(AbstractItemList.BlacklistType.MAIN_INCOMING);
                String phone = (contactList.size() == 0) ? contactInfo.number : contactList.get(i).phone;
                // Numbers are stored in E.164 form for the SIM's country, so a local number gains
                // its +country prefix. When formatting returns null, the raw number is stored
                // instead.
                strFormatted = PhoneNumberUtils.formatNumberToE164(phone, MainApplication.getSimCountryIso(mContext));
                if (strFormatted != null)
                    blacklistItem.setNumero(strFormatted);
                else
                    blacklistItem.setNumero(phone);
                updateList.add(blacklistItem);
            }

            //Update the Blacklist
            int outInt = ItemIncomBlackList.bulkInsert(mContext, updateList);
            //Notification to the user
            if (outInt > 0)
                for (int i = 0; i < count; i++)
                    Toast.makeText(mContext, ((contactList.size() == 0) ? contactInfo.number : contactList.get(i).phone) + " " + this.getString(R.string.string_qksms_succ_added_blacklist), Toast.LENGTH_LONG).show();
        } else { // if the number is already blocked
            for (int i = 0; i < count; i++) {
                // Each row is looked up by the same E.164-or-raw form used on insert, so removal
                // matches the way numbers were stored.
                String strFormatted = PhoneNumberUtils.formatNumberToE164((contactList.size() == 0) ? contactInfo.number : contactList.get(i).phone, MainApplication.getSimCountryIso(mContext));
                if (strFormatted == null) {
                    strFormatted = (contactList.size() == 0) ? contactInfo.number : contactList.get(i).phone;
                }
                updateList.add(ItemIncomBlackList.getItemByNumber(mContext.getContentResolver(), strFormatted));
            }
            //Update the Blacklist and notify the user
            if (updateList.size() > 0 && ItemIncomBlackList.batchDelete(mContext, updateList).length > 0)
                for (int i = 0; i < count; i++)
                    Toast.makeText(mContext, ((contactList.size() == 0) ? contactInfo.number : contactList.get(i).phone) + " " + this.getString(R.string.string_succ_removed_blacklist), Toast.LENGTH_LONG).show();
        }
        // startLoader reloads right away; needsReload makes the next onResume reload once more and
        // then clear the flag.
        needsReload = true;
        startLoader(true);
    }

    /**
     * Jumps to the first row without animation, then schedules the button to hide.
     */
    private void scrollToTop(View view) {
        mRecyclerView.scrollToPosition(0);
        scheduleHideBackToTop();
    }

    /**
     * Keeps the list in step with the app bar. When the bar is fully expanded, the list returns to
     * the top and the button hide is scheduled; when expansion starts, any running fling is
     * stopped. Errors from the scroll are swallowed.
     */
    private void onAppBarStateChanged(AppBarStateChangeListener.State state) {
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            scheduleHideBackToTop();
            try {
                mRecyclerView.scrollToPosition(0);
            } catch (Exception ignored) {
            }
        } else if (state == AppBarStateChangeListener.State.START_EXPAND) {
            mRecyclerView.stopScroll();
        }
    }

    /**
     * Undo action of the snackbar. It removes the deleted mark from the selected rows and redraws
     * them, then clears the selection. Selected items are data positions, so each one is mapped to
     * its adapter position, which counts ad rows. Pressing the action dismisses the snackbar with
     * DISMISS_EVENT_ACTION, so onDismissed deletes nothing.
     */
    private void undoDelete(View view) {
        List<Integer> users = ((RecentsAdapter) mAdapter).getSelectedItems();
        // Restore them
        ((RecentsAdapter) mAdapter).unsetSelectedItemsDeleted();
        for (Integer userId : users) {
            mAdapter.notifyItemChanged(mAdmobNativeAdAdapter.calculatePositionWithAd(userId));
        }
        // Reset action mode
        ((RecentsAdapter) mAdapter).clearSelection();
    }

    /**
     * The holder's position counts ad rows. It is converted to the real data position for the
     * selection, while the redraw uses the adapter position.
     */
    private void toggleItemSelection(RecyclerView.ViewHolder holder) {
        int pos;
        ListItemHolderRecent vh = (ListItemHolderRecent) holder;
        pos = vh.getBindingAdapterPosition();
        // The row's call data is read from the tag stored on its primary action view.
        RecentCallDetailsHelper data = (RecentCallDetailsHelper) vh.primaryActionView.getTag(R.string.key2);
        ((RecentsAdapter) mAdapter).toggleSelection(vh, data, mAdmobNativeAdAdapter.convertToRealPosition(pos));
        mAdapter.notifyItemChanged(vh.getBindingAdapterPosition());
    }

    /**
     * Cancels any pending hide so that dragging keeps the button on screen, then fades a GONE
     * button in over 50 ms and makes it VISIBLE when the fade ends.
     */
    private void showBackToTopButton() {
        if (timer != null) timer.cancel();
        if (mBackToTop.getVisibility() == View.GONE) {
            mBackToTop.animate()
                    .alpha(1f).setDuration(50)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mBackToTop.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * Shows the count of deleted items with an undo action. At this point the rows are only marked
     * deleted. The call log is written when the snackbar closes for any reason other than its
     * action, such as a timeout, a swipe or being replaced.
     */
    private void showDeletedSnackbar(ActionMode actionMode, int count) {
        undoSnackbar = Snackbar.make(mBinding.getRoot(), count + " " + mContext.getString(R.string.string_items_deleted), Snackbar.LENGTH_LONG)
                .setActionTextColor(Utility.getColor(mContext, R.color.colore_secondario))
                .setAction(R.string.string_undo, this::undoDelete)
                .addCallback(new Snackbar.Callback() {

                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        if (event != DISMISS_EVENT_ACTION) {
                            // Each selected row can stand for several calls, so each one is
                            // expanded by createRecentCallDetailHelperArray into its own entries,
                            // and these are gathered before the delete.
                            ArrayList<RecentCallDetailsHelper> entriesToDelete = new ArrayList<>();
                            for (RecentCallDetailsHelper values : ((RecentsAdapter) mAdapter).getSelectedRecentCallDetailsHelpers()) {
                                if (entriesToDelete.size() == 0)
                                    entriesToDelete = RecentCallsCursorLoader.createRecentCallDetailHelperArray(getActivity(), values);
                                else
                                    entriesToDelete.addAll(entriesToDelete.size() - 1, RecentCallsCursorLoader.createRecentCallDetailHelperArray(getActivity(), values));
                            }
                            // If there are entries, the async task deletes them and resets the
                            // selection state afterwards; if there are none, the state is reset at
                            // once so no rows stay marked.
                            if (entriesToDelete.size() > 0) {
                                new RecentCallsCursorLoader.DeleteCallAsyncTask(getActivity(), entriesToDelete, mAdapter, new RecentCallsCursorLoader.DeleteCallsCallback() {
                                    @Override
                                    public void onPostExecute() {
                                        ((RecentsAdapter) mAdapter).clearSelection();
                                        ((RecentsAdapter) mAdapter).unsetSelectedItemsDeleted();
                                    }
                                }).execute();
                            } else {
                                ((RecentsAdapter) mAdapter).clearSelection();
                                ((RecentsAdapter) mAdapter).unsetSelectedItemsDeleted();
                            }
                        }
                    }
                });
        undoSnackbar.show();
    }

    /**
     * Requires actionMode to be set. It toggles the row, then ends the mode if nothing is left
     * selected; otherwise it retitles the mode with the count, so three rows give "3 " followed by
     * the selected label.
     */
    private void updateSelectionState(RecyclerView.ViewHolder holder) {
        toggleItemSelection(holder);
        int size = ((RecentsAdapter) mAdapter).getSelectedItemCount();
        if (size == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(size + " " + getString(R.string.string_selected));
            // invalidate asks the callback to prepare the menu again after the selection changes.
            actionMode.invalidate();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void OnNativeAdsLoaded(Boolean success, List<NativeAd> nativeAds) {
        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed()) {
            for (NativeAd nativeAd : nativeAds) {
                nativeAd.destroy();
            }
        } else {
            if (this.mAdmobNativeAdAdapter != null && this.mAdmobNativeAdAdapter.getItemCount() > 0) {
                for (Integer position : this.mAdmobNativeAdAdapter.getAdItemPosition()) {
                    mAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * The parent fragment must be a RecentsPageFragment, or this cast throws.
     */
    public RecentsPageFragment getRecentsPageFragment() {
        return (RecentsPageFragment)getParentFragment();
    }

    /**
     * Loading starts and observers are registered when the fragment is created. Each observer is
     * registered only if its read permission is already granted, so a permission granted later
     * adds no observer until the fragment is created again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLoader(true);

        ContentResolver contentResolver = getActivity().getContentResolver();

        if (PermissionsUtil.hasCallLogReadPermissions(getContext())) {
            // With true, changes to descendant URIs also notify, so edits to single call rows are
            // seen.
            contentResolver.registerContentObserver(CallLog.CONTENT_URI, true, mListnerTbCallLog);
        } else {
            Logger.i(getContext(), "CallLogFragment.onResume", "call log permission not available");
        }

        if (PermissionsUtil.hasContactsReadPermissions(getContext())) {
            contentResolver.registerContentObserver(
                    ContactsContract.Contacts.CONTENT_URI, true, mListnerTbContacts);
        } else {
            Logger.i(getContext(), "CallLogFragment.onResume", "contacts permission not available.");
        }

    }

    @Override
    @NonNull
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        String number = null;
        String name = null;
        int callType;
        /*
         * Determines the loader to create for the Recents Fragment by looking at the particular filter type set
         */
        if (args != null) {
            if (args.containsKey("contact_name"))
                name = args.getString("contact_name");
            if (args.containsKey("phone_number"))
                number = args.getString("phone_number");
        }

        if ((args != null && !args.containsKey("call_type")) || (args == null))
            callType = -1;
        else
            callType = args.getInt("call_type");

        if (callType == -1) {
            return new RecentCallsCursorLoader(getContext(), number, name, false);
        } else {
            return new RecentCallsCursorLoader(getContext(), number, name, callType, false);
        }
    }

    /**
     * Handles the long-press menu by numeric item id. If the adapter cannot supply the
     * long-pressed item, for example because the cast or the lookup throws, the action is silently
     * dropped.
     */
    public void onCustomContextItemSelected(@NonNull MenuItem item) {
        RecentCallDetailsHelper longPressedItem;

        try {
            longPressedItem = ((AdapterLongPressedRecent) mAdapter).getLongPressedDetailsHelper();
        } catch (Exception e) {
            return;
        }

        switch (item.getItemId()) {
            case 0: // copy number to clipboard
                Utility.copyToClipboard(mContext, null, longPressedItem.number, true);
                break;
            case 1: // call back
                // Opens this app's main activity on its dial screen with the number filled in,
                // instead of placing the call directly.
                Intent intent = new Intent(Intent.ACTION_DIAL, CallUtil.getCallUri(longPressedItem.number));
                intent.setClass(mContext, ActivityMain.class);
                DialerUtils.startActivityWithErrorToast(mContext, intent);
                break;
            case 2: // add to / remove from blacklist
                // Block state is read now, but the change runs in the callback once the contact's
                // numbers have been fetched by lookup key. This way all numbers of a saved contact
                // are blocked or unblocked together.
                boolean isCallBlocked = ((RecentsAdapter) mAdapter).isLongPressedCallNumberBlocked();
                ContactInfoHelper mContactInfoHelper = new ContactInfoHelper(mContext, MainApplication.getSimCountryIso(mContext));
                ContactInfo contactInfo = mContactInfoHelper.lookupNumber(longPressedItem.number, MainApplication.getSimCountryIso(mContext));
                ContactsUtil.getListNumberByLookupKeyAsync(mContext, contactInfo.lookupKey, contactDataArrayList -> updateBlacklist(isCallBlocked, contactInfo, contactDataArrayList));
                break;
            case 3: // delete call log entries
                // Deletes, through a dialog, the whole group of calls behind the long-pressed row.
                RecentCallsCursorLoader.DeleteCallsEntryGroupWithDialog(getActivity(), false, longPressedItem, mAdapter);
                break;
            case 4: // start multi selection
                // The long-pressed position is an adapter position that counts ads, so the ad
                // adapter can tell whether that row is an ad.
                int viewType = mAdmobNativeAdAdapter.getItemViewType(((RecentsAdapter) mAdapter).getLongPressedPosition());
                // Ad rows cannot be selected.
                if (viewType == AdmobNativeAdAdapter.TYPE_FB_NATIVE_ADS) return;
                // A new selection is refused while a delete is still pending on the snackbar, so
                // marked rows are never mixed with new ones.
                if ((undoSnackbar != null) && (undoSnackbar.isShown())) {
                    return;
                }

                // Check Contextual ActionBar status
                if (actionMode == null) {
                    // startSupportActionMode calls onCreateActionMode, which hides the main bars
                    // and locks the pager.
                    if (getActivity() != null)
                        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mActionModeCallback);
                }
                // Update item selection state
                updateSelectionState(((AdapterLongPressedRecent) mAdapter).getLongPressListItemHolder());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both observers are unregistered even if missing permission kept one from being
        // registered; ContentResolver ignores an observer it does not hold.
        getActivity().getContentResolver().unregisterContentObserver(mListnerTbContacts);
        getActivity().getContentResolver().unregisterContentObserver(mListnerTbCallLog);
        // Releases the loaded native ads along with the fragment.
        if (mAdmobNativeAdAdapter != null) mAdmobNativeAdAdapter.destroyAds();
    }

    @Override
    protected void onFragmentReady() {
        // Without the call-log permissions, the empty state explains why and the spinner is
        // hidden; the list setup below still runs.
        if (mContext != null && !PermissionUtils.checkPermissionsGranted(mContext, mRequiredPermissions, false)) {
            mEmptyTitle.setText(R.string.string_no_permission_title);
            mEmptyDesc.setText(R.string.string_no_permission_desc);
            mEmptyState.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        } else mEmptyState.setVisibility(View.GONE);
        mBackToTop.setOnClickListener(this::scrollToTop);

        ((RecentsPageFragment) getParentFragment()).getFragmentDialer().addAppBarStateChangedInterface(state -> {
            onAppBarStateChanged(state);
        });

        // Scoped to the activity, so every fragment of that activity that asks for this ViewModel
        // shares the scroll state published here.
        mListViewModel = new ViewModelProvider(getActivity()).get(VMRecyclerViewScrolled.class);
        mRecyclerView.addOnScrollListener(new OnScrollListenerRegular() {
            @Override
            public void onScrollStateIdle() {
                mListViewModel.setScrolled(VMRecyclerViewScrolled.ScrollType.IDLE);
                scheduleHideBackToTop();
            }

            @Override
            public void onScrollStateDragging() {
                mListViewModel.setScrolled(VMRecyclerViewScrolled.ScrollType.DRAGGING);
                showBackToTopButton();
            }
        });
        // super is called last so that the listeners above are in place first.
        super.onFragmentReady();
    }

    @Override
    public boolean onItemClick(RecyclerView.ViewHolder holder, Object item) {
        // In selection mode a tap toggles the row and returns true so the tap is consumed;
        // otherwise it returns false and this fragment does not handle it.
        if (actionMode != null) {
            updateSelectionState(holder);
            return true;
        }
        return false;
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, Object item) {

    }

    @Override
    public void onLoadFinished() {
        // Once data arrives, the spinner is hidden and the list is shown.
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the reload that updateBlacklist asked for once, then clears the request.
        if (needsReload) {
            startLoader(true);
            needsReload = false;
        }
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts preloading ads each time the fragment starts.
        if (mAdmobNativeAdAdapter != null) mAdmobNativeAdAdapter.startNativeAdsPreLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any selection when the fragment stops. onDestroyActionMode then restores the bars
        // and, unless rows were deleted, clears the selection.
        if (actionMode != null)
            actionMode.finish();
    }

    /**
     * Restarts the loader whenever the provider changes. The Handler binds to the looper of the
     * thread that constructs it, and the callbacks are delivered there.
     */
    protected class CustomContentObserver extends ContentObserver {
        public CustomContentObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // Sends the single-argument callback into the two-argument one, so both behave the
            // same.
            onChange(selfChange, null);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri) {
            Logger.i(mContext, RecentsFragment.class.getSimpleName(), "mListnerTbCallLog -> onChange()");
            // Restarts only while the fragment is attached and the main activity is neither
            // destroyed nor finishing. Both instances write the same log text.
            if (!isDetached()) {
                if (getActivityMain() != null && !getActivityMain().isDestroyed() && getActivityMain() != null && !getActivityMain().isFinishing())
                    startLoader(true);
            }
        }
    }

    /**
     * Contextual bar for multi-select. While it is up, the main bars and bottom navigation are
     * hidden and pager swiping is disabled; onDestroyActionMode undoes all three.
     */
    private class MultiSelectCallback implements ActionMode.Callback {
        private final String logTag = RecentsFragment.class.getSimpleName();

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Delete reads the positions, marks the rows deleted, shows the undo snackbar with the
            // count and redraws the rows, then finishes the mode. itemsDeleted makes
            // onDestroyActionMode keep the marks so the snackbar can still act on them.
            if (item.getItemId() == R.id.delete) {
                itemsDeleted = true;
                // Delete selected items
                List<Integer> selectedItemPositions = ((RecentsAdapter) mAdapter).getSelectedItems();
                ((RecentsAdapter) mAdapter).setSelectedItemsDeleted();
                showDeletedSnackbar(mode, ((RecentsAdapter) mAdapter).getSelectedItemCount());
                for (Integer selectedItemPosition : selectedItemPositions) {
                    // Selected items are data positions, so each one is mapped to its adapter
                    // position before the redraw.
                    mAdapter.notifyItemChanged(mAdmobNativeAdAdapter.calculatePositionWithAd(selectedItemPosition));
                }
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multiselect, menu);
            // Only the remaining menu items, such as delete, are offered in this mode.
            mode.getMenu().getItem(0).setVisible(false);
            getActivityMain().hideShowMainBars(true);
            getActivityMain().hideBottomNavigationView();
            getRecentsPageFragment().getFragmentDialer().disableSwapingViewPager();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // If the mode ended without a delete, the selection is cleared and each formerly
            // selected row is redrawn at its adapter position. Afterwards itemsDeleted is reset
            // and actionMode is set to null, so the next long-press starts clean.
            if (!itemsDeleted) {
                List<Integer> selectedItemPositions;
                selectedItemPositions = ((RecentsAdapter) mAdapter).getSelectedItems();
                ((RecentsAdapter) mAdapter).clearSelection();
                for (Integer selectedItemPosition : selectedItemPositions) {
                    mAdapter.notifyItemChanged(mAdmobNativeAdAdapter.calculatePositionWithAd(selectedItemPosition));
                }
                ((RecentsAdapter) mAdapter).unsetSelectedItemsDeleted();
            }
            getActivityMain().hideShowMainBars(false);
            getActivityMain().showBottomNavigationView();
            getRecentsPageFragment().getFragmentDialer().enableSwapingViewPager();
            itemsDeleted = false;
            actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed when the mode is
            // invalidated.
            return false;
        }
    }
}
