/*
 * Shows the stored blocked calls of one direction and lets the user delete them, copy or dial a
 * number, open its contact, or add it to the blacklist or whitelist. onCreate reads the direction
 * from the intent extra and wires the buttons and the ad banner once. Every onResume calls
 * setupList, which reloads the grouped log and binds either the group adapter or the detail
 * adapter to the same ListView, depending on isCallDetailView. A row click switches to detail
 * mode, and back or Up leaves it. Detail mode starts two background list checks whose callbacks
 * toggle the add buttons on the UI thread. The mode and the opened position survive recreation
 * through the saved-state bundle.
 */
package com.garvidex.blockCalls.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.adapter.MyArrayAdapterCallsDetail;
import com.garvidex.blockCalls.adapter.MyArrayAdapterCallsGroup;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.preloadAds.BannerAds;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.InternalCallLogItem;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.ItemIncomWhiteList;
import com.garvidex.blockCalls.utility.BlockProcessCoreFunctions;
import com.garvidex.blockCalls.utility.BlockedCallsGroupBuilder;
import com.garvidex.blockCalls.utility.ContactsUtil;
import com.garvidex.blockCalls.utility.ImageTransform;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.PhoneNumberParserUtils;
import com.garvidex.blockCalls.utility.Utility;
import com.google.android.gms.ads.AdSize;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing blocked calls for one direction, in two modes on the same ListView: a main list
 * of grouped rows and a detail list of the calls behind one row. isCallDetailView picks the mode,
 * and selectedPosition picks the row shown in detail mode.
 */
public class ActivityLogBlockedCalls extends e.c.a.a.a.b {
    /**
     * The first two are keys in the saved-state bundle. EXTRA_CALL_TYPE is the intent extra that
     * onCreate reads.
     */
    private static final String EXTRA_CALL_IS_DETAIL_VIEW = "mIsCallDetails";
    private static final String EXTRA_LISTVIEW_POSITION_CALL = "mListViewCallPosition";
    private static final String EXTRA_CALL_TYPE = "TYPE";
    /**
     * Passed to BannerAds in onCreate. Ads are loaded only for non-premium users.
     */
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Picks which stored log the screen shows. It is assigned only in onCreate.
     */
    public enum CallDirection {
        INCOMING,
        OUTGOING
    }

    /**
     * Created in onCreate and then driven by onPause, onResume and onDestroy, so those callbacks
     * rely on onCreate having run.
     */
    private BannerAds adManager;
    private ActivityLogBlockedCalls.CallDirection callDirection;
    /**
     * Looked up again on every setupList. The same ListView serves both modes.
     */
    private ListView callListView;
    /**
     * True from a row click until exitDetailView. It is also restored from saved state before
     * onResume rebuilds the list.
     */
    private boolean isCallDetailView;
    /**
     * The action-mode callbacks pick this adapter or detailAdapter by isCallDetailView, so the
     * adapter for the current mode must already have been built by setupList.
     */
    private MyArrayAdapterCallsGroup blockedListAdapter;
    private MyArrayAdapterCallsDetail detailAdapter;
    /**
     * Index of the opened row in blockedCalls. It is kept after leaving detail mode so that the
     * main list can scroll back to that row.
     */
    private int selectedPosition;
    /**
     * Reloaded on every setupList call. selectedPosition indexes this list.
     */
    private ArrayList<InternalCallLogItem.CallsGroup> blockedCalls;

    /**
     * Avvia l'activity per i log delle chiamate bloccate in entrata
     */
    public static void startIncomingLog(Context context) {
        // The ordinal is decoded in onCreate by comparing with 0, so reordering CallDirection
        // changes what this extra means.
        Intent callLogIntent = new Intent(context, ActivityLogBlockedCalls.class)
                .putExtra(EXTRA_CALL_TYPE, ActivityLogBlockedCalls.CallDirection.INCOMING.ordinal());
        context.startActivity(callLogIntent);
    }

    /**
     * Avvia l'activity per i log delle chiamate bloccate in uscita
     */
    public static void startForOutgoing(Context context) {
        Intent callLogIntent = new Intent(context, ActivityLogBlockedCalls.class)
                .putExtra(EXTRA_CALL_TYPE, ActivityLogBlockedCalls.CallDirection.OUTGOING.ordinal());
        context.startActivity(callLogIntent);
    }

    /*
     * Uscita dalla modalità dettaglio per tornare alla lista di log delle chiamate
     */
    private boolean exitDetailView() {
        // Returns true only when detail mode was active, so callers treat back or Up as handled.
        // In main mode they fall through to leaving the screen.
        if (isCallDetailView) {
            isCallDetailView = false;
            try {
                // Shows the clear-log button again, which onItemClicked hid. Any failure here is
                // swallowed, so the switch back still happens.
                findViewById(R.id.delete).setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
            // The list is rebuilt before the selection is restored, so the main list scrolls back
            // to the row that was opened.
            setupList();
            callListView.setSelection(selectedPosition);
            return true;
        } else return false;
    }


    /**
     * Controlla in background se il numero appartiene alla blacklist o alla whitelist
     *
     * @param context   {@link Context}
     * @param number    {@link String} il numero da controllare
     * @param checkType {@link ListType} il tipo di controllo (whitelist o blacklist)
     * @param callback  {@link ResultCallback} la callback con il risultato del controllo
     */
    public static void checkNumberInList(final Context context, final String number, final ListType checkType, final ResultCallback callback) {
        // The check runs on a new thread and the callback is invoked on that thread, so a callback
        // that touches views must post to the UI thread. With a null callback nothing is read at
        // all.
        new Thread(() -> {
            if (callback != null) {
                ArrayList<String> numberList;
                // The blacklist is read from the stored MAIN_INCOMING items and reduced to their
                // numbers. The whitelist comes from the string list saved under
                // WHITELIST_ARRAYLIST.
                if (checkType == ListType.BLACKLIST) {
                    numberList = AbstractItemList.getOnlyContactsList(context, ItemIncomBlackList.getAllItemsByType(context.getContentResolver(), AbstractItemList.BlacklistType.MAIN_INCOMING), false);
                } else {
                    numberList = Utility.getListString(context, "WHITELIST_ARRAYLIST");
                }
                // A null list counts as "not in list", so the caller then shows the add button.
                callback.onResult(numberList != null ? BlockProcessCoreFunctions.checkMatching(context, number, numberList, true, false).isMatched : false);
            }
        }).start();
    }

    /** Carica la lista di tutte le chiamate bloccate (entranti o uscenti) */
    private ArrayList<InternalCallLogItem.CallsGroup> loadCallLog() {
        // A null callDirection fails the INCOMING test, so it loads the blocked outgoing calls.
        List<InternalCallLogItem> q = InternalCallLogItem.getBlockedCalls(getContentResolver(), callDirection == CallDirection.INCOMING ? InternalCallLogItem.Type.BLOCKED_INCOMING : InternalCallLogItem.Type.BLOCKED_OUTGOING);
        // The builder runs on this thread; it hands null for an empty log, the adapter needs a list.
        ArrayList<InternalCallLogItem.CallsGroup> groups = new ArrayList<>();
        new BlockedCallsGroupBuilder(this, q, list -> { if (list != null) groups.addAll(list); })
                .run();
        return groups;
    }

    /**
     * Deletes every stored call of the current direction, not only the visible ones, then closes
     * the screen.
     */
    private void onClearConfirmed(com.example.flatdialoglibrary.dialog.FlatDialog dialog, View v) {
        if (callDirection == CallDirection.INCOMING) {
            InternalCallLogItem.deleteAllBlockedIncomingCalls(getContentResolver());
        } else {
            InternalCallLogItem.deleteAllBlockedOutgoingCalls(getContentResolver());
        }
        // The dialog is dismissed before finish so that it does not outlive the activity's window.
        dialog.dismiss();
        finish();
    }

    // Aggiunge il numero alla blacklist
    private void onAddBlacklistClicked(View v) {
        // selectedPosition is meaningful only in detail mode, which is the only mode where this
        // button is visible.
        long contactID = ContactsUtil.getContactIDbyNumber(this, blockedCalls.get(selectedPosition).number);
        ItemIncomBlackList value = new ItemIncomBlackList();
        value.setIdContatto(contactID);
        value.setNumero(blockedCalls.get(selectedPosition).number);
        // Type 6 is the same type that checkNumberInList reads for the blacklist, so the new entry
        // is found by that check.
        value.setType(AbstractItemList.BlacklistType.MAIN_INCOMING);
        // Name and photo are copied only when present. Otherwise the new item keeps its defaults.
        if(blockedCalls.get(selectedPosition).name != null){
            value.setNomeContatto(blockedCalls.get(selectedPosition).name);
        }
        if(blockedCalls.get(selectedPosition).imageUrl != null){
            value.setUriFoto(blockedCalls.get(selectedPosition).imageUrl);
        }
        ItemIncomBlackList.insert(this, value);
        Toast.makeText(this, "Number correctly entered", Toast.LENGTH_LONG).show();
        // The button is hidden right away instead of waiting for a new background check.
        findViewById(R.id.act_chiam_bloccate_btn_add_to_blacklist).setVisibility(View.GONE);
    }

    // Aggiunge il numero alla whitelist
    private void onAddWhitelistClicked(View v) {
        // Builds the whitelist entry the same way as the blacklist one, but sets no type.
        long contactID = ContactsUtil.getContactIDbyNumber(this, blockedCalls.get(selectedPosition).number);
        ItemIncomWhiteList value = new ItemIncomWhiteList();
        value.setIdContatto(contactID);
        value.setNumero(blockedCalls.get(selectedPosition).number);
        if(blockedCalls.get(selectedPosition).name != null){
            value.setNomeContatto(blockedCalls.get(selectedPosition).name);
        }
        if(blockedCalls.get(selectedPosition).imageUrl != null){
            value.setUriFoto(blockedCalls.get(selectedPosition).imageUrl);
        }
        ItemIncomWhiteList.insert(this, value);
        Toast.makeText(this, "Number correctly entered", Toast.LENGTH_LONG).show();
        // Hidden at once, as with the blacklist button, without waiting for a new check.
        findViewById(R.id.act_chiam_bloccate_btn_add_to_whitelist).setVisibility(View.GONE);

    }

    /**
     * These four helpers touch views, so they must run on the UI thread. updateBlacklistButton and
     * updateWhitelistButton post them there.
     */
    private void hideBlacklistButton(){
        findViewById(R.id.act_chiam_bloccate_btn_add_to_blacklist).setVisibility(View.GONE);
    }

    private void showBlacklistButton(){
        findViewById(R.id.act_chiam_bloccate_btn_add_to_blacklist).setVisibility(View.VISIBLE);
    }

    private void showWhitelistButton(){
        findViewById(R.id.act_chiam_bloccate_btn_add_to_whitelist).setVisibility(View.VISIBLE);
    }

    private void hideWhitelistButton(){
        findViewById(R.id.act_chiam_bloccate_btn_add_to_whitelist).setVisibility(View.GONE);
    }

    /**
     * Copies the raw stored number, not the formatted one shown in the header.
     */
    private void onCopyClicked(View v){
        String number = blockedCalls.get(selectedPosition).number;
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The "Number" label describes the clip. The clip's content is the raw number.
        final ClipData clip = android.content.ClipData.newPlainText("Number", number);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Number, successfully copied, to the clipboard", Toast.LENGTH_LONG).show();
    }

    /**
     * Any exception, for example an index outside blockedCalls, is swallowed, and the tap then
     * does nothing.
     */
    private void onDialClicked(View v){
            try {
                dial(blockedCalls.get(selectedPosition).number);
            } catch (Exception ignored) {
            }
        }




    // Apre il dialer con il numero della chiamata
    private void dial(String number) {
        // A null number is ignored.
        if (number != null) {
            // Without CALL_PHONE permission the tap does nothing and shows no message.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) return;
            // ACTION_DIAL opens the dialer with the number filled in. The user still places the
            // call.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + number));
            startActivity(dialIntent);

        }
    }

    /**
     * Failures, such as a missing contacts permission or a bad index, are swallowed.
     */
    private void onContactClicked(View v){
        try {
            openContact(blockedCalls.get(selectedPosition).number);

        } catch (Exception ignored) {
        }
    }
    // Apre la finestra dei dettagli del contatto con il numero selezionato
    private void openContact(String number) {
        // Only the first contact matching the number is opened. The cursor is closed on both
        // paths, and nothing happens when no contact matches.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // The projection holds only _ID, so column 0 read below is the contact id.
        Cursor contactLookupCursor = getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        if (contactLookupCursor != null && contactLookupCursor.getCount() != 0) {
            contactLookupCursor.moveToFirst();
            long contactID = contactLookupCursor.getLong(0);
            contactLookupCursor.close();
            // The id becomes a Contacts content URI, and ACTION_VIEW on it opens that contact's
            // card.
            Uri contacturi = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
            startActivity(new Intent(Intent.ACTION_VIEW, contacturi));
        } else if (contactLookupCursor != null) {
            contactLookupCursor.close();
        }
    }

    /*
     * Configura la lista principale o quella di dettaglio
     */
    private void setupList() {
        // The choice mode and listener are set again on every call. Each set replaces the earlier
        // listener, so only one is ever active.
        callListView = findViewById(R.id.act_chiam_bloccate_listView);
        // In modal multiple choice, a long press starts the action mode whose callbacks follow,
        // and checks made while it is open go through onItemCheckedStateChanged.
        callListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        callListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // nella lista principale le righe con ruleId diverso da -1 non si possono selezionare
                if (!isCallDetailView) {
                    // Rows whose ruleId is not -1 are unchecked straight away. The early return
                    // skips the adapter toggle and the title update for this event.
                    if (blockedCalls.get(position).groupCategory != -1) {
                        if (checked) callListView.setItemChecked(position, false);
                        return;
                    }
                }
                // The count in the title comes from the ListView's checked state, not from the
                // adapter's selection.
                int checkedCount = callListView.getCheckedItemCount();
                // Each check event flips the adapter's own selection, which deleteSelectedItems
                // later reads. The adapter and the ListView stay in step only because every event
                // passes through here.
                if (isCallDetailView) detailAdapter.toggleSelection(position);
                else blockedListAdapter.toggleSelection(position);
                mode.setTitle(String.valueOf(checkedCount) + " " + getString(R.string.string_selected));
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // menu_multiselect supplies the delete and selectAll items handled in
                // onActionItemClicked.
                mode.getMenuInflater().inflate(R.menu.menu_multiselect, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the action mode that the menu was not changed.
                return false;
            }

            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        // Deletion waits for confirmation. The action mode stays open until the
                        // positive button runs deleteSelectedItems, and cancel leaves the
                        // selection in place.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLogBlockedCalls.this);
                        builder.setMessage(R.string.string_confirm_delete_summary);
                        builder.setNegativeButton(getString(R.string.string_annulla), (di, i) -> di.dismiss());
                        builder.setPositiveButton(getString(R.string.string_ok), (di, i) -> deleteSelectedItems(mode, di, i));
                        AlertDialog dialog = builder.create();
                        dialog.setIcon(R.drawable.ic_attenzione);
                        dialog.setTitle(getString(R.string.string_confirmation));
                        dialog.show();
                        return true;
                    case R.id.selectAll:
                        int count;

                        if (isCallDetailView) {
                            count = detailAdapter.getCount();
                            // The adapter selection is cleared first because each setItemChecked
                            // below fires onItemCheckedStateChanged, which toggles the adapter.
                            // Starting from empty, every row ends up selected exactly once.
                            detailAdapter.removeSelection();
                            for (int i = 0; i < count; i++) {
                                callListView.setItemChecked(i, true);
                            }
                        } else {
                            // Select-all in the main list checks only the positions the adapter
                            // reports as selectable, matching the rule in
                            // onItemCheckedStateChanged.
                            ArrayList<Integer> selectedIndices = blockedListAdapter.getListPositions();
                            count = selectedIndices.size();
                            // Cleared for the same reason as in detail mode. Each setItemChecked
                            // toggles that position in the adapter, and the title set by those
                            // events is then overwritten below.
                            blockedListAdapter.removeSelection();
                            for (int checkedIndex : selectedIndices) {
                                callListView.setItemChecked(checkedIndex, true);
                            }
                        }
                        // The title shows the number of rows checked here: all rows in detail
                        // mode, only the selectable ones in the main list.
                        mode.setTitle(String.valueOf(count) + " " + getString(R.string.string_selected));
                        return true;
                }
                // Other menu items are not handled, and the action mode stays as it is.
                return false;
            }

            private void deleteSelectedItems(ActionMode mode, DialogInterface di, int i) {
                SparseBooleanArray checkedItems;
                if (isCallDetailView) {
                    // The adapter's selection maps list positions to a selected flag. Its keys are
                    // kept in ascending order.
                    checkedItems = detailAdapter.getSelectedIds();
                } else {
                    checkedItems = blockedListAdapter.getSelectedIds();
                }

                // Walks the selected positions from highest to lowest, so removing an item from
                // the adapter never shifts the positions still waiting to be processed.
                for (int index = checkedItems.size() - 1; index >= 0; index--) {
                    // Entries whose flag is false are skipped. For positions 1 and 3, position 3
                    // is handled first. Had 1 gone first, the old third item would sit at 2, and
                    // getItem(3) would return the next one.
                    if (checkedItems.valueAt(index)) {
                        if (isCallDetailView) {
                            InternalCallLogItem.CallDetail item = detailAdapter.getItem(checkedItems.keyAt(index));
                            if (item != null) {
                                detailAdapter.remove(item);
                                // In detail mode a row is one stored call, so it is deleted by its
                                // id.
                                InternalCallLogItem.deleteCall(getContentResolver(), item.id);
                            }
                        } else {
                            InternalCallLogItem.CallsGroup item = blockedListAdapter.getItem(checkedItems.keyAt(index));
                            if (item != null) {
                                try {
                                    blockedListAdapter.remove(item);
                                    // Deleting a grouped row removes every call it contains. If
                                    // this throws, the error is logged and the loop moves on to
                                    // the next row. The row has already left the adapter, so it
                                    // shows up again on the next setupList if it was not deleted.
                                    InternalCallLogItem.deleteGroupCalls(getContentResolver(), item.callsDetails);
                                } catch (Exception e) {
                                    Logger.error(ActivityLogBlockedCalls.this, "ActivityLogBlockedCalls", e.getMessage());
                                }
                            }
                        }
                    }
                }
                // Finishing the mode calls onDestroyActionMode, which clears the adapter's
                // selection.
                mode.finish();
                checkedItems.clear();
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                if (isCallDetailView) {
                    // Clears the adapter for the mode in use, so a later action mode starts with
                    // no stale selection.
                    detailAdapter.removeSelection();
                } else {
                    blockedListAdapter.removeSelection();
                }
            }
        });

        // Replaces the list that the listener above indexes. The listener reads the field when
        // events arrive, so it always sees the latest list.
        blockedCalls = loadCallLog();

        if (!isCallDetailView) {

            // The contact header belongs to detail mode only.
            findViewById(R.id.act_chiam_bloccate_header_main_layout).setVisibility(View.GONE);

            // The main-mode title depends on direction, because detail mode changes it to the
            // detail title.
            getSupportActionBar().setTitle(Utility.setActivityTitle(this, callDirection == CallDirection.INCOMING ? getString(R.string.string_calls_blocked_incoming) : getString(R.string.string_calls_blocked_outgoing)));

            blockedListAdapter = new MyArrayAdapterCallsGroup(this, 0, blockedCalls);
            // The add buttons start hidden. In detail mode the background checks reveal them only
            // for incoming calls whose number is not already in that list.
            findViewById(R.id.act_chiam_bloccate_btn_add_to_blacklist).setVisibility(View.GONE);
            findViewById(R.id.act_chiam_bloccate_btn_add_to_whitelist).setVisibility(View.GONE);

            callListView.setAdapter(blockedListAdapter);
            // A click switches to detail mode through onItemClicked. Detail mode clears this
            // listener.
            callListView.setOnItemClickListener(this::onItemClicked);

        } else {

            findViewById(R.id.act_chiam_bloccate_header_main_layout).setVisibility(View.VISIBLE);

            ArrayList<InternalCallLogItem.CallDetail> calls;
            // An index outside blockedCalls, for example after rows were deleted elsewhere, ends
            // setup here, before the header or the adapter are touched.
            try {
                calls = blockedCalls.get(selectedPosition).callsDetails;
            } catch (Exception e) {
                return;
            }
            // The title is set only after the position is known to be valid.
            getSupportActionBar().setTitle(Utility.setActivityTitle(this, getString(R.string.string_calls_detail)));

            // The contact button is shown only for a non-null name that is not "-9999" (ignoring
            // case).
            if (blockedCalls.get(selectedPosition).name != null && !blockedCalls.get(selectedPosition).name.equalsIgnoreCase("-9999")) {
                findViewById(R.id.act_chiam_bloccate_btn_dettaglio).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.act_chiam_bloccate_btn_dettaglio).setVisibility(View.GONE);
            }

            if(callDirection == CallDirection.INCOMING) {
                // With no number no check runs, so both add buttons keep whatever visibility they
                // already had.
                if (blockedCalls.get(selectedPosition).number != null){
                    String number = blockedCalls.get(selectedPosition).number;
                    // The two checks run on separate threads and can finish in either order. Each
                    // callback only changes its own button, so the order does not matter.
                    ActivityLogBlockedCalls.checkNumberInList(this, number, ActivityLogBlockedCalls.ListType.BLACKLIST, result -> updateBlacklistButton(result));
                    ActivityLogBlockedCalls.checkNumberInList(this, number, ActivityLogBlockedCalls.ListType.WHITELIST, result -> updateWhitelistButton(result));
                }
            } else{
                // Outgoing calls never offer adding to either list.
                findViewById(R.id.act_chiam_bloccate_btn_add_to_blacklist).setVisibility(View.GONE);
                findViewById(R.id.act_chiam_bloccate_btn_add_to_whitelist).setVisibility(View.GONE);
            }

            if (callDirection == CallDirection.INCOMING) {
                // Dialing is offered only for incoming calls that have a number and whose name is
                // either missing or not "-9999".
                if (blockedCalls.get(selectedPosition).number != null && (blockedCalls.get(selectedPosition).name == null || !blockedCalls.get(selectedPosition).name.equalsIgnoreCase("-9999"))) {
                    findViewById(R.id.act_chiam_bloccate_btn_chiama).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.act_chiam_bloccate_btn_chiama).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.act_chiam_bloccate_btn_chiama).setVisibility(View.GONE);
            }

            // With a usable name, the header shows the name above the formatted number. Otherwise
            // the formatted number becomes the title and the row's label goes below it.
            String shortFormatedNumber = PhoneNumberParserUtils.getFormattedPhoneNumber(this, blockedCalls.get(selectedPosition).number, MainApplication.getSimCountryIso(this));
            // When formatting returns null, the raw number is shown instead.
            if (shortFormatedNumber == null) shortFormatedNumber = blockedCalls.get(selectedPosition).number;
            ((TextView) findViewById(R.id.act_chiam_bloccate_header_contact_name)).setText(blockedCalls.get(selectedPosition).name);
            if (blockedCalls.get(selectedPosition).name != null && !blockedCalls.get(selectedPosition).name.equalsIgnoreCase("-9999")) {
                ((TextView) findViewById(R.id.act_chiam_bloccate_header_contact_name)).setText(blockedCalls.get(selectedPosition).name);
                ((TextView) findViewById(R.id.act_chiam_bloccate_header_contact_number)).setText(shortFormatedNumber);
                findViewById(R.id.act_chiam_bloccate_header_contact_number).setVisibility(View.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.act_chiam_bloccate_header_contact_name)).setText(shortFormatedNumber);
                ((TextView) findViewById(R.id.act_chiam_bloccate_header_contact_number)).setText(blockedCalls.get(selectedPosition).info);
            }
            ImageView contactImage = findViewById(R.id.act_chiam_bloccate_header_contact_image);
            Picasso.get()
                    .load(blockedCalls.get(selectedPosition).imageUrl)
                    .transform(new ImageTransform())
                    .into(contactImage);
            // Without a photo, a placeholder is used: ic_unknown when there is no name at all,
            // ic_contact otherwise.
            if (blockedCalls.get(selectedPosition).imageUrl != null) {
                Picasso.get()
                        .load(blockedCalls.get(selectedPosition).imageUrl)
                        .transform(new ImageTransform())
                        .into(contactImage);
            } else if (blockedCalls.get(selectedPosition).name == null) {
                contactImage.setImageResource(R.drawable.ic_unknown);
            } else {
                contactImage.setImageResource(R.drawable.ic_contact);
            }
            // The detail adapter is built on the selected group's calls. Its positions, and so the
            // selection used for deletion, refer to that list.
            detailAdapter = new MyArrayAdapterCallsDetail(this, 0, calls);
            callListView.setAdapter(detailAdapter);
            // Detail rows do not react to clicks.
            callListView.setOnItemClickListener(null);
        }

    }
    /**
     * Opens detail mode for the clicked row. The position also indexes blockedCalls, because the
     * main adapter is built on that list.
     */
    private void onItemClicked(AdapterView parent, View view, int position, long id) {
        // The mode and position are set before setupList, so it takes the detail branch for this
        // row.
        isCallDetailView = true;
        selectedPosition = position;
        try {
            // The clear-all button is hidden in detail mode, and exitDetailView shows it again. A
            // failure here is ignored.
            findViewById(R.id.delete).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        setupList();
    }

    /**
     * Called on the checkNumberInList thread. True means the number is already in the blacklist,
     * so the button is hidden. For example, a number not found gives false, and the button is
     * shown.
     */
    private void updateBlacklistButton(final boolean flag) {
        if (flag) {
            runOnUiThread(() -> hideBlacklistButton());
        } else {
            runOnUiThread(() -> showBlacklistButton());
        }
    }

    /**
     * Same rule as for the blacklist: true hides the whitelist button and false shows it, posted
     * to the UI thread.
     */
    private void updateWhitelistButton(final boolean flag) {
        if (flag) {
            runOnUiThread(() -> hideWhitelistButton());
        } else {
            runOnUiThread(() -> showWhitelistButton());
        }
    }

    private void showClearLogDialog(View v) {
        //controlla se ha senso mostrare il dialogo
        boolean showDialog = true;
        // No dialog is shown when there is nothing to clear. A null callDirection matches neither
        // branch, so the dialog is still shown.
        if (callDirection == CallDirection.INCOMING) {
            // The whole log of that direction is read only to test whether it is empty.
            List<InternalCallLogItem> q = InternalCallLogItem.getBlockedCalls(getContentResolver(),
                    InternalCallLogItem.Type.BLOCKED_INCOMING);
            if (q.isEmpty()) showDialog = false;
        } else if (callDirection == CallDirection.OUTGOING) {
            List<InternalCallLogItem> q = InternalCallLogItem.getBlockedCalls(getContentResolver(),
                    InternalCallLogItem.Type.BLOCKED_OUTGOING);
            if (q.isEmpty()) showDialog = false;
        }
        if (!showDialog) return;

        com.example.flatdialoglibrary.dialog.FlatDialog dialog = new com.example.flatdialoglibrary.dialog.FlatDialog(this);
        dialog.setTitle(getString(R.string.string_app_name));
        dialog.setTitleColor(Utility.getColor(this, R.color.colore_secondario));
        dialog.setSubtitle(getString(R.string.string_1));
        dialog.setSubtitleColor(Utility.getColor(this, R.color.testo));
        dialog.setIcon(R.drawable.ic_attenzione);
        dialog.setBackgroundColor(Utility.getColor(this, R.color.colore_primario));
        dialog.setFirstButtonText("OK");
        dialog.setFirstButtonTextColor(Utility.getColor(this, R.color.colore_secondario));
        // The first button deletes the whole log of this direction and closes the screen. The
        // second button only closes the dialog.
        dialog.withFirstButtonListner(button -> onClearConfirmed(dialog, button));
        dialog.setSecondButtonText(getString(R.string.string_activity_dialog_decline));
        dialog.setSecondButtonTextColor(Utility.getColor(this, R.color.colore_secondario));
        dialog.withSecondButtonListner(button -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // In detail mode, back only returns to the main list.
        if (exitDetailView()) return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.layout_activity_blocked_calls);

        // The extra holds CallDirection.ordinal(): 0 means INCOMING and any other value except -1
        // means OUTGOING. Without the extra, callDirection stays null, and every "== INCOMING"
        // test then takes the outgoing branch.
        if (getIntent().getIntExtra(EXTRA_CALL_TYPE, -1) != -1) {
            callDirection = getIntent().getIntExtra(EXTRA_CALL_TYPE, -1) == 0
                    ? CallDirection.INCOMING
                    : CallDirection.OUTGOING;
        }

        // The callback adds the loaded banner view to the banner container. A null view is
        // ignored.
        adManager = new BannerAds(this, BANNER_AD_UNIT_ID, AdSize.BANNER, adView -> {
            if (adView != null) ((ViewGroup) findViewById(R.id.banner)).addView(adView);
        });
        isCallDetailView = false;

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0F);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // Uses callDirection, so it must run after the extra has been read. Without the extra,
            // the outgoing title is shown.
            getSupportActionBar().setTitle(Utility.setActivityTitle(this, callDirection == CallDirection.INCOMING
                    ? getString(R.string.string_calls_blocked_incoming)
                    : getString(R.string.string_calls_blocked_outgoing)));

            Drawable upArrow = Utility.getDrawable(this, R.drawable.ic_back);
            // SRC_IN keeps the icon's shape and replaces its colour with colore_secondario.
            upArrow.setColorFilter(
                    new PorterDuffColorFilter(getResources().getColor(R.color.colore_secondario), PorterDuff.Mode.SRC_IN));
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        try {
            // This is the clear-log button. Failures while wiring it are ignored.
            findViewById(R.id.delete).setOnClickListener(this::showClearLogDialog);
        } catch (Exception ignored) {
        }
        // Premium users get no ad request, and the banner is hidden. Any failure is swallowed, so
        // the rest of the setup still runs.
        boolean disableAds = SharedPrefApp.isPremium(this);
        try {
            if (!disableAds) {
                adManager.loadAdsImpl(null);
            } else {
                findViewById(R.id.banner).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }

        // Before O_MR1 the navigation bar is colored only when navigation bar mode 2 is set. From
        // O_MR1 on it is always colored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            if (SharedPrefApp.getNavigationBarMode(this) == 2) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colore_primario));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colore_primario));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Utility.getColor(this, R.color.stausBarColorLollipop));
        }

        // The buttons are wired once here, and setupList manages their visibility in each mode.
        View buttonDial = findViewById(R.id.act_chiam_bloccate_btn_chiama);
        buttonDial.setOnClickListener(this::onDialClicked);

        View buttonContact = findViewById(R.id.act_chiam_bloccate_btn_dettaglio);
        buttonContact.setOnClickListener(this::onContactClicked);

        View buttonAddWhitelist = findViewById(R.id.act_chiam_bloccate_btn_add_to_whitelist);
        buttonAddWhitelist.setOnClickListener(this::onAddWhitelistClicked);

        View buttonAddBlacklist = findViewById(R.id.act_chiam_bloccate_btn_add_to_blacklist);
        buttonAddBlacklist.setOnClickListener(this::onAddBlacklistClicked);

        View buttonCopyClipboard = findViewById(R.id.act_chiam_bloccate_btn_copy_to_clipboard);
        buttonCopyClipboard.setOnClickListener(this::onCopyClicked);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is destroyed.
        adManager.destroyAdsInstanceImpl();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // In detail mode, Up only returns to the main list.
                if (exitDetailView()) return false;
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity pauses.
        adManager.pauseAdsInstanceImpl();
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate and before onResume, whose setupList then reopens the saved
        // mode at the saved position. The position indexes a list that setupList reloads, so it
        // can point at a different row if the log changed in the meantime.
        isCallDetailView = savedInstanceState.getBoolean(EXTRA_CALL_IS_DETAIL_VIEW);
        selectedPosition = savedInstanceState.getInt(EXTRA_LISTVIEW_POSITION_CALL);
    }

    @Override
    protected void onResume() {
        // The log is reloaded from the repository on every resume, so calls blocked while the
        // screen was hidden show up.
        setupList();
        // Resumes the banner after the list is rebuilt.
        adManager.resumeAdsInstanceImpl();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the mode and the position are saved. blockedCalls is reloaded on resume.
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_CALL_IS_DETAIL_VIEW, isCallDetailView);
        outState.putInt(EXTRA_LISTVIEW_POSITION_CALL, selectedPosition);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Picks which list checkNumberInList reads: the stored blacklist items or the saved whitelist
     * strings.
     */
    enum ListType {
        BLACKLIST,
        WHITELIST
    }

    /**
     * result is true when the number matched an entry of the checked list. It is invoked on the
     * worker thread.
     */
    interface ResultCallback {
        void onResult(boolean result);
    }

}
