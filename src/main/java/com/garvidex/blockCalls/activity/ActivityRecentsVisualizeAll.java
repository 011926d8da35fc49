package com.garvidex.blockCalls.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.adapter.CallDetailHistoryAdapter;
import com.garvidex.blockCalls.cursorloader.RecentCallsCursorLoader;
import com.garvidex.blockCalls.databinding.ContatRecentAllLayoutBinding;
import com.garvidex.blockCalls.helper.RecentCallDetailsHelper;
import com.garvidex.blockCalls.utility.ContactInfoSwipeToDeleteHelper;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.utility.isWithBannerPair;
import com.garvidex.blockCalls.viewholder.CallDetailHistoryViewHolder;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

public class ActivityRecentsVisualizeAll extends BaseBannerActivity {
    public final static String EXTRA_CALL_LOG_ENTRY_DETAIL_HELPER_OBJECT = "EXTRA_CALL_LOG_IDS";
    protected CallDetailHistoryAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Raw list of RecentCallDetailsHelper. It stays null until the first query result arrives.
     */
    private ArrayList recentCalls;
    private RecentCallDetailsHelper callDetails;
    private ContatRecentAllLayoutBinding binding;

    /**
     * ActivityRecentsVisualizeAll
     *
     * @param context: the context.
     * @param callDetails: contact details.
     * @return the Intent to call this activity.
     */
    public static Intent getActivityRecentsVisualizeAllIntent(final Context context,
                                                              final RecentCallDetailsHelper callDetails) {
        final Intent intent = new Intent(context, ActivityRecentsVisualizeAll.class);
        intent.putExtra(EXTRA_CALL_LOG_ENTRY_DETAIL_HELPER_OBJECT, callDetails);

        return intent;
    }

    /**
     * Put the deleted element again in the list
     *
     * @param    item: The original item.
     * @param    position: The position where to put item.
     * @param    v: the service View.
     */
    private void undoRemove(final RecentCallDetailsHelper item, final int position, final View v) {
        // Undo puts the item back into the adapter only. No call log entry was deleted yet, so
        // nothing is restored there.
        mAdapter.restoreItem(item, position);
    }

    private void onItemSwiped(RecyclerView.ViewHolder holder, int direction, int position) {
        if (holder instanceof CallDetailHistoryViewHolder) {
            final int adapterPosition = holder.getAdapterPosition();
            // The item is captured before removal so both undo and the deferred delete can still
            // reach it.
            final RecentCallDetailsHelper removedCall = (RecentCallDetailsHelper) recentCalls.get(position);
            // Removal here is only visual. The call log entry is deleted when the snackbar is
            // dismissed.
            mAdapter.removeItem(adapterPosition);
            final Snackbar snackbar = Snackbar.make(binding.getRoot(), R.string.string_removed_from_history, Snackbar.LENGTH_LONG);
            snackbar.setAction(getText(R.string.string_undo), v -> undoRemove(removedCall, adapterPosition, v));
            // The callback decides on dismissal whether the delete really happens.
            snackbar.addCallback(new DismissCallback(ActivityRecentsVisualizeAll.this, removedCall));
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * Get the information of the called that was sent via EXTRA_CALL_LOG_ENTRY_DETAIL_HELPER_OBJECT.
     */
    private void loadCallDetails() {
        //Get the calldDetails from the extra.
        callDetails = (RecentCallDetailsHelper) (getIntent().getSerializableExtra(EXTRA_CALL_LOG_ENTRY_DETAIL_HELPER_OBJECT));
        // The query is asynchronous. Because this runs on every onResume, the list and adapter are
        // rebuilt each time the screen returns.
        getCallDetails();

        // Setting title as the name or number of the caller
        final String titleName = callDetails.nameOrNumber.toString();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(Utility.setActivityTitle(this, titleName));
    }

    public void actionDelete(final View view){
        // Deletes every call currently held in recentCalls, i.e. all calls for this number.
        RecentCallsCursorLoader.DeleteCallsDialog(this, true, recentCalls,null, true);
    }

    /**
     * Read all calls with the same number as the one passed via the Intent.
     */
    public void getCallDetails() {
        //Get complete list of calls for the number of calldDetails.
        RecentCallsCursorLoader.getDetailsByEntryNumber(this, callDetails,
                true, new RecentCallsCursorLoader.CallLogAsyncTaskListener() {
                    @Override
                    public void onDeleteCall() {
                    }

                    @Override
                    public void onDeleteVoicemail() {
                    }

                    /**
                     * Callback receives a list of objects with the info of the called queried from the provider.
                     *
                     * @param ris: the list of calls using the results of query.
                     */
                    @Override
                    public void onGetCallDetails(RecentCallDetailsHelper[] ris) {
                        // On a null result the progress bar stays visible and no adapter is set.
                        if (ris == null) {
                            // The query returned nothing.
                            return;
                        }

                        // Transform the array into an ArrayList.
                        recentCalls = new ArrayList<>(Arrays.asList(ris));

                        //Hide progressbar
                        binding.progressBar.setVisibility(View.GONE);

                        // An empty result hides the progress bar but leaves the RecyclerView
                        // without an adapter.
                        if (recentCalls.size() > 0) {
                            // get all callDetailes and binding with RecyclerView
                            valorizeRecyclerView();
                        }
                    }
                });
    }

    @Override
    isWithBannerPair getBannerPair() {
        return new isWithBannerPair(
                false,
                false
        );
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        binding = ContatRecentAllLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The layout is set before the base class onCreate runs.
        super.onCreate(savedInstanceState);

        //Instantiates the RecyclerView.
        recyclerView = binding.recyclerView;
        binding.deleteAll.setOnClickListener(this::actionDelete);

        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // Swipe left or right removes an item. Drag is disabled (0).
        final ItemTouchHelper.SimpleCallback swiper = new ContactInfoSwipeToDeleteHelper(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this::onItemSwiped);
        new ItemTouchHelper(swiper).attachToRecyclerView(recyclerView);
        FastScrollerBuilder fastScrollerBuilder = new FastScrollerBuilder(recyclerView);
        fastScrollerBuilder.useMd2Style();
        fastScrollerBuilder.setPadding(0, 0, 10, 0);

        fastScrollerBuilder.build();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCallDetails();
    }

    /**
     * Binds the list of calls to the RecyclerView.
     */
    public void valorizeRecyclerView() {
        //Assign the adapter.
        mAdapter = new CallDetailHistoryAdapter(this, recentCalls);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Affects the dismissal of a snackbar and perform the requested action depending on how the snackbar was blanked.
     */
    class DismissCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {
        final ActivityRecentsVisualizeAll owner;
        final RecentCallDetailsHelper helper;

        DismissCallback(ActivityRecentsVisualizeAll owner, RecentCallDetailsHelper helper) {
            this.owner = owner;
            this.helper = helper;
        }

        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            super.onDismissed(snackbar, event);

            // Act for different events of the dismissal of the snackbar.
            switch (event) {
                // Only timeout, a replacing snackbar, or a programmatic dismiss commit the delete.
                // Undo (action) and swiping the snackbar away fall through, so no delete happens.
                case Snackbar.Callback.DISMISS_EVENT_TIMEOUT:
                // Fires when another swipe shows a new snackbar, so the earlier removal is
                // committed rather than lost.
                case Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE:
                case Snackbar.Callback.DISMISS_EVENT_MANUAL:
                    // The delete task takes a list, so the single item is wrapped.
                    final ArrayList<RecentCallDetailsHelper> callDetailsArray = new ArrayList<>();
                    callDetailsArray.add(helper);
                    (new RecentCallsCursorLoader.DeleteCallAsyncTask
                            (snackbar.getContext(), callDetailsArray, owner.mAdapter,null))
                            .execute();
                    break;
            }
        }
    }
}
