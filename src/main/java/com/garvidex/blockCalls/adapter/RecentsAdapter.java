/*
 * Binds grouped call-log cursor rows to recent-call list items. On the main thread,
 * onBindViewHolder copies the group's first row, plus per-group call types, features and ids, into
 * a new RecentCallDetailsHelper. It then submits loadCallData to the shared executor, which
 * resolves the contact and posts applyDayGroupHeader back to fill the views. Other background work
 * (the SIM icon, the caller-ID lookup and the blacklist check) reaches the UI through mainHandler,
 * and caller-ID results are dropped unless the holder's random tag still matches. Day-group
 * headers come from a rowId-to-group map, and long-press state is kept for the context menu and
 * its getters.
 */
package com.garvidex.blockCalls.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.BuildCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.adapter.base.RecentsCursorRecyclerViewAdapter;
import com.garvidex.blockCalls.databinding.DialerCallLogListItemBinding;
import com.garvidex.blockCalls.dialer.calllog.CallLogGroupBuilder;
import com.garvidex.blockCalls.dialer.calllog.ContactInfo;
import com.garvidex.blockCalls.dialer.calllog.ContactInfoHelper;
import com.garvidex.blockCalls.dialer.calllog.IntentProvider;
import com.garvidex.blockCalls.dialer.calllog.PhoneNumberHelper;
import com.garvidex.blockCalls.dialer.calllog.TelephonyManagerCompat;
import com.garvidex.blockCalls.dialer.calllog.dialpad.smartdial.DialerFutureSerializer;
import com.garvidex.blockCalls.dialer.calllog.displaypreference.ContactDisplayPreferences;
import com.garvidex.blockCalls.dialer.calllog.utils.CallLogAsyncTaskUtil;
import com.garvidex.blockCalls.dialer.calllog.utils.DialerUtils;
import com.garvidex.blockCalls.dialer.calllog.utils.LetterTileDrawable;
import com.garvidex.blockCalls.dialer.calllog.utils.PhoneAccountUtils;
import com.garvidex.blockCalls.dialer.calllog.utils.PhoneNumberDisplayUtil;
import com.garvidex.blockCalls.dialer.calllog.utils.TelecomUtil;
import com.garvidex.blockCalls.dialer.incall.InCallManager;
import com.garvidex.blockCalls.helper.RecentCallDetailsHelper;
import com.garvidex.blockCalls.listner.OnItemClickListener;
import com.garvidex.blockCalls.listner.OnItemLongClickListener;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.service.CallLogNotificationsService;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.viewholder.ListItemHolderRecent;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import me.sync.caller_id_sdk.publics.CallerIdActionTrigger;
import me.sync.caller_id_sdk.publics.CallerIdManager;
import me.sync.caller_id_sdk.publics.PhoneNumberUtilHolder;
import me.sync.caller_id_sdk.publics.results.CallerIdResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentsAdapter extends RecentsCursorRecyclerViewAdapter<ListItemHolderRecent>
        implements CallLogGroupBuilder.GroupCreator, View.OnCreateContextMenuListener, AdapterLongPressedRecent {
    /**
     * Number of path segments in the contacts lookup base URI. extractLookupKey reads the segment
     * at this index, which is the first segment after the base.
     */
    private final static int lookupPathSize = ContactsContract.Contacts.CONTENT_LOOKUP_URI.getPathSegments().size();
    private final OnItemClickListener itemClickListener;
    private final OnItemLongClickListener itemLongClickListener;
    /**
     * Subscription phone accounts, read once in the constructor. updateSimIcon treats index 0 as
     * SIM 1 and any other account as SIM 2.
     */
    private final List subscriptionAccounts;
    private final CallLogGroupBuilder groupBuilder;
    /**
     * Maps a call-log row id (a boxed Long) to its day group: 0 is today, 1 is yesterday, and
     * anything else is older. setDayGroup fills it and clearDayGroups empties it. A row missing
     * from the map counts as -1.
     */
    private final HashMap dayGroups = new HashMap();
    /**
     * Background executor supplied by the caller. It runs contact loading, SIM icon updates and
     * caller-ID lookups.
     */
    ExecutorService executor;
    /**
     * Long-press state is recorded by onPrimaryActionLongClick. It is read through the
     * AdapterLongPressedRecent getters and by onCreateContextMenu.
     */
    private ListItemHolderRecent longPressHolder;
    /**
     * View changes made from background work are posted through this main-looper handler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private int longPressedPosition;
    private String longPressedName;
    /**
     * When true, onBindViewHolder collapses selected rows to zero size. unsetSelectedItemsDeleted
     * clears it.
     */
    private boolean selectedItemsDeleted = false;
    private RecentCallDetailsHelper longPressedDetailsHelper;
    private boolean longPressedBlocked;
    private final DialerFutureSerializer futureSerializer = new DialerFutureSerializer();
    /**
     * Row ids that getPreviousGroup steps over when it looks for the row above.
     */
    private final Set skippedRowIds = new ArraySet();
    /**
     * Holds the binding of the most recently inflated row only.
     */
    private DialerCallLogListItemBinding binding;
    public RecentsAdapter(Context context, Cursor callLogCursor, OnItemClickListener itemClickListener,
                          OnItemLongClickListener itemLongClickListener, ExecutorService executorService) {
        super(context, callLogCursor);
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        // addGroups delegates to this builder. dayGroups entries arrive only through setDayGroup.
        this.groupBuilder = new CallLogGroupBuilder(context.getApplicationContext(), this);
        this.subscriptionAccounts = PhoneAccountUtils.getSubscriptionPhoneAccounts(this.mContext);
        this.executor = executorService;
    }

    /**
     * Reads the call type (column 4) of each of the groupSize consecutive rows, starting at the
     * cursor's current row. It then moves back, so the caller still sees the group's first row.
     * The group's rows must follow one another in the cursor.
     */
    private static int[] readCallTypes(Cursor cursor, int groupSize) {
        int currentPosition = cursor.getPosition();
        int[] callTypes = new int[groupSize];

        for(int index = 0; index < groupSize; ++index) {
            callTypes[index] = cursor.getInt(4);
            cursor.moveToNext();
        }

        cursor.moveToPosition(currentPosition);
        return callTypes;
    }

    private static int callTypeColor(Context context, int callType) {

        // Types 1, 2, 4, 5, 6 and 7 get the regular small-text colour, and every other type, such
        // as 3, gets dialer_red. This is used only for read rows, because setPhoneCallDetails
        // colours unread rows red directly.
        return callType != 1 && callType != 2 && callType != 4 && callType != 5 && callType != 6 && callType != 7 ? ContextCompat.getColor(context, R.color.dialer_red) : ContextCompat.getColor(context, R.color.testo_appearance_small);
    }

    private int getContactType(final RecentCallDetailsHelper recent) {
        // A row counts as having no contact when there is neither a phone lookup result nor an
        // alternative name.
        return LetterTileDrawable.getContactTypeFromPrimitives(recent.contactInfoPhoneLookup == null && recent.nameAlternative == null, recent.isVoicemail, false, false, recent.numberPresentation, false);
    }

    private int getDayGroup(final long rowId) {
        // rowId is boxed to Long here, the same key type setDayGroup stores, so the lookups match.
        // A missing row gives -1.
        Integer dayGroup = (Integer)this.dayGroups.get(rowId);
        return dayGroup != null ? dayGroup : -1;
    }

    /**
     * Builds the fallback avatar. With a non-null lookup URI whose text is empty, no display name
     * is passed, and the tile identifier is the name, or the formatted number when the name is
     * empty. Otherwise the name is shown, and the identifier is the lookup key from
     * extractLookupKey, or null when there is no URI.
     */
    private LetterTileDrawable createLetterTile(final ContactInfo contact, final RecentCallDetailsHelper recent) {
        LetterTileDrawable letterTile = new LetterTileDrawable(mContext.getResources());
        String displayName;
        String identifier;
        if (contact.lookupUri != null && TextUtils.isEmpty(contact.lookupUri.toString())) {
            if (TextUtils.isEmpty(contact.name)) {
                identifier = contact.formattedNumber;
            } else {
                identifier = contact.name;
            }

            displayName = null;
        } else {
            displayName = contact.name;
            identifier = contact.lookupUri != null ? extractLookupKey(contact.lookupUri.toString()) : null;
        }

        letterTile.setCanonicalDialerLetterTileDetails(displayName, identifier, 1, this.getContactType(recent));
        return letterTile;
    }

    private CharSequence getDayGroupHeader(final int group) {
        // Group 0 maps to Today and 1 to Yesterday. Anything else, including -1 for an unknown
        // row, maps to the older-calls header.
        return group == 0 ? this.mContext.getString(R.string.call_log_header_today) : (group == 1 ? this.mContext.getString(R.string.call_log_header_yesterday) : this.mContext.getString(R.string.call_log_header_other));
    }

    /**
     * Returns the lookup key from a contacts lookup URI. It returns the URI itself when the URI is
     * not a lookup URI, is too short, or is an encoded URI from buildLookupUri. Example: the base
     * segments contacts/lookup give lookupPathSize 2, so .../contacts/lookup/KEY/5 yields KEY.
     */
    private static String extractLookupKey(final String uri) {
        if (!uri.startsWith(ContactsContract.Contacts.CONTENT_LOOKUP_URI.toString())) {
            return uri;
        } else {
            List pathSegments = Uri.parse(uri).getPathSegments();
            if (pathSegments.size() < lookupPathSize) {
                return uri;
            } else {
                String value = (String)pathSegments.get(lookupPathSize);
                return "encoded".equals(value) ? uri : value;
            }
        }
    }

    private static String getNumberTypeLabel(final Resources resources, final RecentCallDetailsHelper recent) {
        // Type 0 with no label gives an empty string. Otherwise it returns the framework label,
        // which for type 0 with a label is that custom label itself.
        return recent.numberTypeInt == 0 && TextUtils.isEmpty(recent.numberLabel) ? "" : (String)ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, recent.numberTypeInt, recent.numberLabel);
    }

    /**
     * Finds the day group of the nearest row above the current one that is not in skippedRowIds,
     * then restores the cursor. It returns -1 when there is no such row, as for the first row. So
     * the first row shows its header unless its own group is also -1.
     */
    private int getPreviousGroup(final Cursor cursor) {
        int currentPosition = cursor.getPosition();
        // Moves back at least one row, and ends before the first row when every earlier row is
        // skipped.
        this.skipIgnoredRows(cursor);
        int previousGroup;
        if (cursor.isBeforeFirst()) {
            previousGroup = -1;
        } else {
            previousGroup = this.getDayGroup(cursor.getLong(0));
        }

        cursor.moveToPosition(currentPosition);
        return previousGroup;
    }

    /**
     * Guards the Glide loads in updatePhoto: null is not alive, and an Activity must be neither
     * destroyed nor finishing. Any other context counts as alive.
     */
    private static boolean isContextAlive(final Context context) {
        if (context == null) {
            return false;
        } else if (context instanceof Activity) {
            Activity activity = (Activity)context;
            return !activity.isDestroyed() && !activity.isFinishing();
        } else {
            return true;
        }
    }

    private boolean onPrimaryActionLongClick(final ListItemHolderRecent recent, final View view) {
        // The position is recorded even when the row has no details yet.
        this.setLongPressedPosition(recent.getBindingAdapterPosition());
        RecentCallDetailsHelper details = (RecentCallDetailsHelper)view.getTag(R.string.key2);
        // A missing details tag means the row has not finished binding, so returning true consumes
        // the long press and no context menu opens. Otherwise false lets the long press go on to
        // the context menu, whose header uses longPressedName.
        if (details == null) {
            return true;
        }
        this.longPressedName = details.nameOrNumber.toString();
        this.longPressedBlocked = details.isBlocked;
        this.longPressedDetailsHelper = details;
        this.longPressHolder = recent;
        return false;
    }

    private void onCallButtonClick(final RecentCallDetailsHelper recent, final View view) {
        // Post-dial digits are appended to the dialled number. The lookup key is passed only when
        // a phone contact was found.
        String postDialDigits = TextUtils.isEmpty(recent.postDialDigits) ? "" : recent.postDialDigits;
        String lookupKey = recent.contactInfoPhoneLookup == null ? null : String.valueOf(recent.contactInfoPhoneLookup.lookupKey);

        InCallManager.call(mContext, recent.number + postDialDigits, lookupKey);
    }

    private void onPrimaryActionClick(final ListItemHolderRecent recent, final View view) {
        RecentCallDetailsHelper recentDetails = (RecentCallDetailsHelper)view.getTag(R.string.key2);
        // The item click listener gets the first chance, and a true result stops the default
        // handling below.
        if (itemClickListener.onItemClick(recent, recentDetails)) {
            return;
        }
        if (recentDetails != null && !TextUtils.isEmpty(recentDetails.number)) {

            // An unread row of type 3 marks the calls as read and marks new missed calls as old
            // before the details screen opens.
            if (recentDetails.callType == 3 && !recentDetails.isRead) {
                CallLogAsyncTaskUtil.markCallAsRead(view.getContext());
                CallLogNotificationsService.markNewMissedCallsAsOld(view.getContext(), null);
            }
            // key1 holds the call-detail IntentProvider set in bindRecentViews.
            IntentProvider intentProvider = (IntentProvider)view.getTag(R.string.key1);
            if (intentProvider != null) {
                Intent intent = intentProvider.getIntent(this.mContext);
                if (intent != null) {
                    DialerUtils.startActivityWithErrorToast(mContext, intent);
                }
            }
        }
    }

    /**
     * Runs on the main thread, posted by loadCallData after the contact has been resolved. This is
     * where isLoaded becomes true again after the reset in onBindViewHolder.
     */
    private void applyDayGroupHeader(ListItemHolderRecent holder, RecentCallDetailsHelper recent) {
        holder.isLoaded = true;

        int currentGroup = getDayGroup(holder.rowId);

        // The header shows only where the group changes from the row above. Example: a previous
        // row in today (0) and this row in yesterday (1) give a visible Yesterday header. With two
        // consecutive rows in group 1, the second row hides it.
        if (currentGroup != recent.previousGroup) {
            recent.dayGroupHeaderVisibility = View.VISIBLE;
            recent.dayGroupHeaderText = getDayGroupHeader(currentGroup);
        } else {
            recent.dayGroupHeaderVisibility = View.GONE;
        }

        this.bindRecentViews(holder, recent, holder.rowId);
    }

    /**
     * Executor half of a bind. The blocking contact lookup runs here, and all view work is then
     * posted to the main thread.
     */
    private void loadCallData(ListItemHolderRecent holder, RecentCallDetailsHelper recent) {
        this.populateContactInfo(holder, holder.rowId, recent);
        mainHandler.post(() -> this.applyDayGroupHeader(holder, recent));
    }

    private void onRowClick(final ListItemHolderRecent recent, final RecentCallDetailsHelper recentDetails, final View view) {
        this.itemClickListener.onItemClick(recent, recentDetails);
    }

    private boolean onRowLongClick(final ListItemHolderRecent recent, final RecentCallDetailsHelper recentDetails, final View view) {
        this.itemLongClickListener.onItemLongClick(recent, recentDetails);
        return true;
    }

    private void showSim1Icon(final ListItemHolderRecent recent) {
        recent.callAccountSimIcon.setImageDrawable(ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.ic_sim_card_1, (Resources.Theme)null));
    }

    private void showSim2Icon(final ListItemHolderRecent recent) {
        recent.callAccountSimIcon.setImageDrawable(ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.ic_sim_card_2, (Resources.Theme)null));
    }

    private static void showSimIcon(final ListItemHolderRecent recent) {
        recent.callAccountSimIcon.setVisibility(View.VISIBLE);
    }

    private static void hideSimIcon(final ListItemHolderRecent recent) {
        recent.callAccountSimIcon.setVisibility(View.GONE);
    }

    private void applyCallerIdResult(
            String tag,
            ListItemHolderRecent holder,
            CallerIdResult.CallerIdInfo info,
            CallerIdResult.CallerIdInfo photoInfo
    ) {
        // Drops the result when the holder's tag has changed since the lookup was queued, because
        // each updateNameView call stores a fresh tag and onViewRecycled clears it.
        if (!tag.equals(holder.getTag())) {
            return;
        }

        holder.nameView.setText(info.getContactName());

        try {
            // Any exception while choosing the logo is swallowed, so the name set above stays.
            if (info.isBigSpammer()) {
                holder.callerIdSpamLogo.setVisibility(View.VISIBLE);
            } else {
                holder.callerIdLogo.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }

        // Loads only while the Activity still exists. The bitmap is decoded at 200x200, and
        // ContactPhotoTarget reloads it circle-cropped into the row.
        if ((photoInfo.getContactPhotoThumbnailUrl() != null
                || photoInfo.getContactPhotoUrl() != null)
                && !((Activity) this.mContext).isDestroyed()) {

            String url = info.getContactPhotoThumbnailUrl() != null
                    ? info.getContactPhotoThumbnailUrl()
                    : info.getContactPhotoUrl();

            Glide.with(this.mContext)
                    .asBitmap()
                    .load(Uri.parse(url))
                    .into(new ContactPhotoTarget(this, 200, 200, holder));
        }
    }

    /**
     * Runs on the executor. The tag was set on the holder on the main thread when the lookup was
     * queued, so only the newest lookup for this holder can update it.
     */
    private void lookupCallerId(ListItemHolderRecent holder, RecentCallDetailsHelper recent, String tag) {

        CallerIdManager manager = CallerIdManager.INSTANCE;

        // Nothing happens unless the caller-ID SDK is registered. Formatting with the SIM country
        // ISO may return null, which also skips the lookup.
        if (manager.isRegistered(mContext)) {

            String formatted = PhoneNumberUtilHolder.INSTANCE.getFormattedNumberForCallerIdSdk(
                    mContext,
                    recent.displayNumber,
                    MainApplication.getSimCountryIso(mContext)
            );

            CallerIdResult.CallerIdInfo result = null;

            if (formatted != null) {
                // Any exception from the SDK is treated as no result.
                try {
                    result = (CallerIdResult.CallerIdInfo) manager.getCallerId(
                            mContext,
                            formatted,
                            CallerIdActionTrigger.INCOMING_CALL
                    );
                } catch (Exception ignored) {
                    result = null;
                }
            }

            // Only a result that has a contact name is posted. applyCallerIdResult then checks the
            // tag on the main thread.
            if (result != null && result.getContactName() != null) {
                CallerIdResult.CallerIdInfo finalResult = result;
                mainHandler.post(() ->
                        applyCallerIdResult(tag, holder, finalResult, finalResult)
                );
            }
        }
    }

    /**
     * Both variants call updateSimIcon, which posts its own view changes, so either may run off
     * the main thread.
     */
    private void updateSimIconAsync(ListItemHolderRecent recent, RecentCallDetailsHelper recentDetails) {
        this.updateSimIcon(recent, recentDetails);
    }

    /**
     * Thread for the fallback executor in setPhoneCallDetails. Priority 10 is Thread.MAX_PRIORITY.
     */
    private static Thread newAdapterThread(final Runnable runnable) {
        Thread adapterThread = new Thread(runnable, "RecentAdapterThread");
        adapterThread.setPriority(10);
        return adapterThread;
    }

    private void updateSimIconSync(final ListItemHolderRecent recent, final RecentCallDetailsHelper recentDetails) {
        this.updateSimIcon(recent, recentDetails);
    }

    /**
     * Records the blocked flag that the long-press handler and the context menu read. For a
     * blocked number it also replaces the row photo with the blocked-contact image. The destroyed
     * check avoids calling Glide.with on a destroyed Activity, which Glide rejects.
     */
    private void applyBlockedState(RecentCallDetailsHelper recent, boolean b, ListItemHolderRecent holder) {
        recent.isBlocked = b;

        if (b) {
            // Replace photo with blocked contact image
            if (this.mContext instanceof Activity && ((Activity)mContext).isDestroyed()) return;
            Glide.with(this.mContext).load(R.drawable.ic_blocked_contact).circleCrop().into(holder.quickContactView);
        }
    }

    /**
     * Called from the blacklist check's callback, so the view update is posted to the main thread.
     */
    private void postBlockedState(RecentCallDetailsHelper recent, ListItemHolderRecent holder, boolean blocked) {
        Handler mainHandler = this.mainHandler;
        mainHandler.post(() -> {
            this.applyBlockedState(recent, blocked, holder);
        });
    }

    /**
     * Runs on the executor via loadCallData, and returns without work when the holder's row id no
     * longer matches the one passed in. It resolves the number against the phone's contacts and
     * fills the display fields of recentDetails without touching any view.
     */
    private void populateContactInfo(ListItemHolderRecent listItemHolder, long rowId, RecentCallDetailsHelper recentDetails) {
        // Contacts from the phone database
        if (rowId != listItemHolder.rowId) return;

        ContactInfo contactPhoneLookup = null;
        contactPhoneLookup = new ContactInfoHelper(this.mContext, MainApplication.getSimCountryIso(this.mContext)).lookupNumber(recentDetails.number, MainApplication.getSimCountryIso(this.mContext));

        // When there is no match, a placeholder contact is named with the unknown string. Because
        // that name is non-empty, the else branch below copies it into namePrimary, and
        // bindRecentViews later hides the call button for it.
        if(contactPhoneLookup == null){
            contactPhoneLookup = new ContactInfo();
            contactPhoneLookup.name = this.mContext.getString(R.string.string_sconosciuto);
        }
        recentDetails.accountHandle = TelecomUtil.composePhoneAccountHandle(recentDetails.accountComponentName, recentDetails.accountId);


        // When both names are empty, it falls back to the name cached in the call log, if any.
        // Otherwise it keeps the cursor's name set in bindCursorRow.
        if (TextUtils.isEmpty(contactPhoneLookup.name) && TextUtils.isEmpty(contactPhoneLookup.nameAlternative)) {
            if (!TextUtils.isEmpty(recentDetails.cachedContactInfo.cachedName)) {
                // Contact does not exist (any more) in our database so we display the
                // cached information. Otherwise we display the current information
                recentDetails.namePrimary = recentDetails.cachedContactInfo.cachedName;
                recentDetails.numberTypeInt = recentDetails.cachedContactInfo.cachedType;

                recentDetails.cachedContactInfo.isSavedContact = contactPhoneLookup.isSavedContact;
            }
        } else {

            recentDetails.contactUri = contactPhoneLookup.lookupUri;
            recentDetails.namePrimary = contactPhoneLookup.name;
            recentDetails.nameAlternative = contactPhoneLookup.nameAlternative;
            recentDetails.nameDisplayOrder = this.mNameDisplayOrder;
            recentDetails.numberTypeInt = contactPhoneLookup.type;
            recentDetails.numberLabel = contactPhoneLookup.label;
            recentDetails.photoUri = contactPhoneLookup.photoUri;
            recentDetails.contactUserType = contactPhoneLookup.userType;
        }

        // Runs after the name fields are set, so the derived texts at the end are built from the
        // final name, number and geocode.
        this.updateDisplayNumber(recentDetails, this.mContext, PhoneNumberHelper.formatNumber(this.mContext, recentDetails.number, recentDetails.countryIso), false);
        recentDetails.contactInfoPhoneLookup = contactPhoneLookup;
        recentDetails.numberTypeString = getNumberTypeLabel(this.mContext.getResources(), recentDetails);
        // The geocode from the lookup replaces the cursor's value only when it is non-empty.
        if (!TextUtils.isEmpty(contactPhoneLookup.geoDescription)) {
            recentDetails.geocode = contactPhoneLookup.geoDescription;
        }
        recentDetails.callLocationAndDateText = recentDetails.getCallLocationAndDate();
        recentDetails.callTypeOrLocation = recentDetails.getCallTypeOrLocation();
    }

    /**
     * Steps back one row at a time while the row is skipped, and stops on the first kept row or
     * before the first row. The loop body is empty, because the condition does all the work.
     */
    private void skipIgnoredRows(Cursor cursor) {
        while(cursor.moveToPrevious() && this.skippedRowIds.contains(cursor.getLong(0))) {
        }

    }

    private void bindRecentViews(final ListItemHolderRecent recent, final RecentCallDetailsHelper recentDetails, final long rowId) {
        // Returns without touching any view when the row id passed in differs from the holder's.
        if (rowId != recent.rowId) {
            return;
        }
        // Unknown numbers, which carry the placeholder name from populateContactInfo, hide the
        // call button but keep its space.
        if (recentDetails.namePrimary != null && recentDetails.namePrimary.equals(this.mContext.getString(R.string.string_sconosciuto))) {
            recent.primaryActionButtonView.setVisibility(View.INVISIBLE);
        }
        recent.primaryActionView.setVisibility(View.VISIBLE);
        // These tags are read later: key1 by onPrimaryActionClick, and key2 by the click,
        // long-press, context-menu and recycle code.
        recent.primaryActionView.setTag(R.string.key1, IntentProvider.getCallDetailIntentProvider(recent.rowId, recentDetails));
        recent.primaryActionView.setTag(R.string.key2, recentDetails);
        // The work icon is shown only for contactUserType 1.
        recent.workIconView.setVisibility(recentDetails.contactUserType != 1L ? View.GONE : View.VISIBLE);

        this.setPhoneCallDetails(recent, recentDetails);
        // Set the day group header
        recent.dayGroupHeaderView.setVisibility(recentDetails.dayGroupHeaderVisibility);
        recent.dayGroupHeaderView.setText(recentDetails.dayGroupHeaderText);
    }

    private void updateSimIcon(final ListItemHolderRecent recent, final RecentCallDetailsHelper recentDetails) {
        // Builds the label that decides whether a SIM icon shows: the account label, extended with
        // the via number when there is one.
        String accountLabel = PhoneAccountUtils.getAccountLabel(this.mContext, recentDetails.accountHandle);
        if (!TextUtils.isEmpty(recentDetails.viaNumber)) {
            if (!TextUtils.isEmpty(accountLabel)) {
                accountLabel = this.mContext.getString(R.string.call_log_via_number_phone_account, accountLabel, recentDetails.viaNumber);
            } else {
                accountLabel = this.mContext.getString(R.string.call_log_via_number, recentDetails.viaNumber);
            }
        }

        // Needs a label and at least one subscription account. A row account that matches the
        // first subscription shows SIM 1, and any other account shows SIM 2. Every icon change is
        // posted, because this may run on the executor.
        if (!TextUtils.isEmpty(accountLabel) && !this.subscriptionAccounts.isEmpty()) {
            if (((PhoneAccountHandle)this.subscriptionAccounts.get(0)).getId().equals(recentDetails.accountHandle.getId())) {
                this.mainHandler.post(() -> this.showSim1Icon(recent));
            } else {
                this.mainHandler.post(() -> this.showSim2Icon(recent));
            }

            this.mainHandler.post(() -> showSimIcon(recent));
        } else {
            this.mainHandler.post(() -> hideSimIcon(recent));
        }
    }

    private void updateCallLocationText(ListItemHolderRecent recent, Integer count, RecentCallDetailsHelper recentDetails) {
        CharSequence base = recentDetails.callLocationAndDateText;
        if (base == null) {
            base = "";
        }
        // Example: a group of 3 calls gives the item-count format filled with 3 and the
        // location/date text. A single call (count null) shows only the text.
        CharSequence base2 = count != null ? this.mContext.getString(R.string.call_log_item_count_and_date, count, base) : base;
        recent.callLocationAndDateView.setText(base2);
    }

    private void updateNameView(ListItemHolderRecent recent, RecentCallDetailsHelper recentDetails) {
        // Order of choice: the preferred contact name, then the emergency label, and otherwise the
        // raw display number while a caller-ID lookup runs in the background.
        if (!TextUtils.isEmpty(this.getPreferredName(recentDetails))) {
            recent.nameView.setText(this.getPreferredName(recentDetails));
            recent.nameView.setTextDirection(View.TEXT_DIRECTION_INHERIT);
            recent.callerIdLogo.setVisibility(View.GONE);
            recent.callerIdSpamLogo.setVisibility(View.GONE);
        } else if (PhoneNumberUtils.isEmergencyNumber(recentDetails.displayNumber)) {
            recent.nameView.setText(R.string.emergency_number);
            recent.nameView.setTextDirection(View.TEXT_DIRECTION_INHERIT);
            recent.callerIdLogo.setVisibility(View.GONE);
            recent.callerIdSpamLogo.setVisibility(View.GONE);
        } else {
            // A fresh random tag on each bind marks the newest lookup. applyCallerIdResult ignores
            // results whose tag no longer matches.
            String tag = UUID.randomUUID().toString();
            recent.setTag(tag);
            try {
                // A failed submission, for example to a shut-down executor, is swallowed, and the
                // row then just shows the number.
                executor.submit(() -> lookupCallerId(recent, recentDetails, tag));
            } catch (Exception e) {
            }
            recent.nameView.setText(recentDetails.displayNumber);
            // Numbers are forced left-to-right so they read correctly in right-to-left locales.
            recent.nameView.setTextDirection(View.TEXT_DIRECTION_LTR);
            recent.callerIdLogo.setVisibility(View.GONE);
            recent.callerIdSpamLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Called only with false in this class, which shows the call icon.
     */
    private void updatePrimaryButton(boolean hideButton, final ListItemHolderRecent recent, final RecentCallDetailsHelper recentDetails) {
        if (!hideButton) {
            recent.primaryActionButtonView.setImageResource(R.drawable.ic_call);
            recent.primaryActionButtonView.setVisibility(View.VISIBLE);
        } else {
            recent.primaryActionButtonView.setVisibility(View.GONE);
        }

    }

    /**
     * Copies the group's first row into callDetailsEntries on the calling thread. readFeatures,
     * readCallTypes, readCallIds and getPreviousGroup move the cursor but restore it, so the reads
     * around them still see the first row. The holder's rowId is set here, before any background
     * work reads it.
     */
    private void bindCursorRow(Cursor cursor, int callCount, RecentCallDetailsHelper callDetailsEntries, ListItemHolderRecent viewHolder) {
        String number = cursor.getString(1);

        // The via number and the post-dial digits are read only on Nougat or later.
        String viaNumber = Utility.isNougatOrLater() ? cursor.getString(24) : null;

        int numberPresentation = cursor.getInt(17);
        ContactInfo cachedContactInfo = ContactInfoHelper.getCachedContactInfo(cursor);
        callDetailsEntries.viaNumber = viaNumber;
        callDetailsEntries.countryIso = cursor.getString(5);
        callDetailsEntries.date = cursor.getLong(2);
        callDetailsEntries.duration = cursor.getLong(3);
        // The feature flags of every call in the group are OR'ed together.
        callDetailsEntries.features = readFeatures(cursor, callCount);
        callDetailsEntries.geocode = cursor.getString(7);
        callDetailsEntries.callTypes = readCallTypes(cursor, callCount);
        callDetailsEntries.accountComponentName = cursor.getString(18);
        callDetailsEntries.accountId = cursor.getString(19);
        callDetailsEntries.cachedContactInfo = cachedContactInfo;
        if (!cursor.isNull(21)) {
            callDetailsEntries.dataUsage = cursor.getLong(21);
        }
        viewHolder.rowId = cursor.getLong(0);
        callDetailsEntries.callIds = readCallIds(cursor, callCount);
        callDetailsEntries.previousGroup = this.getPreviousGroup(cursor);
        callDetailsEntries.number = number;
        callDetailsEntries.countryIso = cursor.getString(5);
        if (Utility.isNougatOrLater()) {
            callDetailsEntries.postDialDigits = cursor.getString(23);
        }
        callDetailsEntries.namePrimary = cursor.getString(8);
        callDetailsEntries.numberPresentation = numberPresentation;
        // The read state is taken only when the newest call is voicemail or missed. Other types
        // keep the helper's initial isRead.
        if (callDetailsEntries.callTypes[0] == CallLog.Calls.VOICEMAIL_TYPE || callDetailsEntries.callTypes[0] == CallLog.Calls.MISSED_TYPE) {
            callDetailsEntries.isRead = cursor.getInt(16) == 1;
        }
        callDetailsEntries.callType = cursor.getInt(4);
        callDetailsEntries.voicemailUri = cursor.getString(6);

    }

    /**
     * Builds an encoded contacts lookup URI for a number. updatePhoto uses it as the quick-contact
     * URI when the contact has no lookup URI. The JSON fragment carries the number both as the
     * display name and as one phone data row. extractLookupKey returns such a URI unchanged
     * because of its encoded segment.
     */
    static Uri buildLookupUri(String uri) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("display_name", uri);
            jsonObject.put("display_name_source", 20);
            JSONObject nameJsonObject = new JSONObject();
            JSONObject nameObjectRow = new JSONObject();
            nameObjectRow.put("data1", uri);
            JSONArray nameObjectArray = new JSONArray();
            nameObjectArray.put(nameObjectRow);
            nameJsonObject.put("vnd.android.cursor.item/phone_v2", nameObjectArray);
            jsonObject.put("vnd.android.cursor.item/contact", nameJsonObject);
        } catch (JSONException e) {
            // Every key is a constant, so these puts are not expected to fail, and a JSONException
            // is rethrown as an error instead of being handled.
            throw new AssertionError(e);
        }

        return ContactsContract.Contacts.CONTENT_LOOKUP_URI.buildUpon().appendPath("encoded").encodedFragment(jsonObject.toString()).appendQueryParameter("directory", String.valueOf(Integer.MAX_VALUE)).build();
    }

    /**
     * Example: a group of three calls with features 1, 0 and 4 yields 5.
     */
    private int readFeatures(Cursor cursor, int groupSize) {
        int features = 0;
        int currentPosition = cursor.getPosition();

        for (int index = 0; index < groupSize; index++) {
            features |= cursor.getInt(20);
            cursor.moveToNext();
        }

        cursor.moveToPosition(currentPosition);
        return features;
    }

    /**
     * Collects the id (column 0) of each call in the group, in cursor order.
     */
    private long[] readCallIds(Cursor cursor, int groupSize) {
        long[] callIds = new long[groupSize];
        int currentPosition = cursor.getPosition();

        for (int index = 0; index < groupSize; index++) {
            callIds[index] = cursor.getLong(0);
            cursor.moveToNext();
        }

        cursor.moveToPosition(currentPosition);
        return callIds;
    }

    @Override
    protected void addGroups(Cursor c) {
        this.groupBuilder.addGroups(c);
    }

    @Override
    @MainThread
    public void clearDayGroups() {
        this.dayGroups.clear();
    }

    @Override
    public ListItemHolderRecent getLongPressListItemHolder() {
        return this.longPressHolder;
    }

    @Override
    public RecentCallDetailsHelper getLongPressedDetailsHelper() {
        return this.longPressedDetailsHelper;
    }

    @Override
    public int getLongPressedPosition() {
        return this.longPressedPosition;
    }

    public CharSequence getPreferredName(final RecentCallDetailsHelper details) {
        // The alternative name is used only when the display order is not PRIMARY and that name is
        // non-empty. Otherwise it returns the primary name, which may be null.
        return details.nameDisplayOrder == ContactDisplayPreferences.DisplayOrder.PRIMARY || TextUtils.isEmpty(details.nameAlternative) ? details.namePrimary : details.nameAlternative;
    }

    @Override
    public boolean isLongPressedCallNumberBlocked() {
        return this.longPressedBlocked;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onBindViewHolder(@NonNull final ListItemHolderRecent recent, final int position) {
        // Each bind makes a new details object and registers the listeners again, so the closures
        // never share details with an earlier bind of the same holder.
        Cursor cursor = (Cursor) this.getItem(position);
        if (cursor == null) {
            return;
        }

        RecentsAdapter thisContext = this;
        RecentCallDetailsHelper recentDetails = new RecentCallDetailsHelper(mContext);
        recent.quickContactView.setOverlay(null);
        recent.primaryActionView.setOnLongClickListener(view -> onPrimaryActionLongClick(recent,view));
        recent.primaryActionButtonView.setOnClickListener(view -> onCallButtonClick(recentDetails, view));
        recent.primaryActionView.setOnClickListener(view -> thisContext.onPrimaryActionClick(recent, view));
        recent.isLoaded = false;

        // bindCursorRow reads and moves the shared cursor, so it runs here on the binding thread.
        // The background task gets only the holder and the filled-in details.
        updatePrimaryButton(false, recent, recentDetails);
        bindCursorRow(cursor, getGroupSize(position),recentDetails,recent);

        recentDetails.isSpam = false;
        recentDetails.blockId = null;
        recentDetails.isSpamFeatureEnabled = false;

        // The future is kept so that onViewRecycled can cancel the load.
        recent.loadDataTask = executor.submit(() -> thisContext.loadCallData(recent, recentDetails));

        if (this.itemClickListener != null) {
            recent.itemView.setOnClickListener((view) -> {
                this.onRowClick(recent, recentDetails, view);
            });
        }

        if (this.itemLongClickListener != null) {
            recent.itemView.setOnLongClickListener((view) -> {
                return this.onRowLongClick(recent, recentDetails, view);
            });
        }

        if (this.isSelected(position)) {
            recent.primaryActionView.setBackground(Utility.getDrawable(this.mContext, R.drawable.item_selected_background));

        } else {
            recent.primaryActionView.setBackgroundColor(Utility.getColor(this.mContext, R.color.colore_trasparente));
        }

        // After a batch delete, selected rows collapse to zero size. Other rows that were
        // collapsed or invisible are restored to wrap-content height (-2) and match-parent width
        // (-1).
        if (this.selectedItemsDeleted && this.isSelected(position)) {
            recent.itemView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = recent.itemView.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.width = 0;
            recent.itemView.setLayoutParams(layoutParams);
        } else if (recent.itemView.getVisibility() == View.INVISIBLE || recent.itemView.getLayoutParams().height == 0) {
            recent.itemView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = recent.itemView.getLayoutParams();
            layoutParams.height = -2;
            layoutParams.width = -1;
            recent.itemView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View view, @Nullable ContextMenu.ContextMenuInfo menuInfo) {
        // The details come from the row's primary action view, tagged in bindRecentViews. Rows
        // without details get no menu.
        View primaryActionView = view.findViewById(R.id.primary_action_view);
        RecentCallDetailsHelper details = (RecentCallDetailsHelper)primaryActionView.getTag(R.string.key2);
        if (details == null) {
            return;
        }
        // Items 0 to 2 need a number, and the block item's label follows the blocked flag. Delete
        // (3) and batch delete (4) are always offered.
        if (!TextUtils.isEmpty(details.number)) {
            menu.setHeaderTitle(this.longPressedName);
            menu.add(0, 0, 0, R.string.string_call_log_list_context_menu_copy);
            menu.add(0, 1, 1, R.string.string_call_log_list_context_menu_modify);
            if (!details.isBlocked) {
                menu.add(0, 2, 2, R.string.string_call_log_list_context_menu_block);
            } else {
                menu.add(0, 2, 2, R.string.string_call_log_list_context_menu_unblock);
            }
        }

        menu.add(0, 3, 3, R.string.string_call_log_list_context_menu_delete);
        menu.add(0, 4, 4, R.string.string_call_log_list_context_menu_batch_delete);
    }

    @Override
    @NonNull
    public ListItemHolderRecent onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        binding = DialerCallLogListItemBinding.bind(LayoutInflater.from(mContext).inflate(R.layout.dialer_call_log_list_item, parent, false));
        ListItemHolderRecent holder = new ListItemHolderRecent(binding);
        holder.quickContactView.setTag(holder);
        // The context-menu listener sits on the row root, and a long press on the primary action
        // view reaches it when onPrimaryActionLongClick returns false.
        binding.getRoot().setOnCreateContextMenuListener(this);
        return new ListItemHolderRecent(binding);
    }

    @Override
    public void onViewRecycled(@NonNull final ListItemHolderRecent recent) {
        // Row state is reset first, and rows that never got a details tag stop here.
        recent.itemView.setOnLongClickListener((View.OnLongClickListener)null);
        recent.itemView.setBackgroundColor(Utility.getColor(this.mContext, R.color.colore_trasparente));
        recent.itemView.setVisibility(View.VISIBLE);
        RecentCallDetailsHelper details = (RecentCallDetailsHelper)recent.primaryActionView.getTag(R.string.key2);
        if (details == null) {
            return;
        }


        // Cancels the pending or running load, interrupting it if it has started.
        if (recent.loadDataTask != null) {
            recent.loadDataTask.cancel(true);
        }

        // Clears the tag that applyCallerIdResult compares against.
        recent.clearTag();

        // Bitmaps are recycled when present. A null info or photo throws, and the exception is
        // ignored.
        try {
            details.contactInfoPhoneLookup.photo.recycle();
        }catch (Exception ignored){}
        details.contactInfoPhoneLookup = null;

        try {
            details.cachedContactInfo.photo.recycle();
        }catch (Exception ignored){}
        details.cachedContactInfo = null;

        recent.primaryActionView.setTag((Object)null);
        super.onViewRecycled(recent);
    }

    @Override
    public void setCallbackAction(final long rowId, final int action) {
    }

    @Override
    public void setDayGroup(final long rowId, final int group) {
        // Boxes rowId to Long, the same key type that getDayGroup looks up.
        this.dayGroups.put(rowId, group);
    }

    @Override
    public void setLongPressedPosition(final int position) {
        this.longPressedPosition = position;
    }

    public void setPhoneCallDetails(final ListItemHolderRecent recent, final RecentCallDetailsHelper recentDetails) {
        // Only the first call type gets an icon (index < 1), even for a group. The group size
        // appears instead as the count in the date text.
        recent.callTypeIconsView.clear();
        int callTypesCount = recentDetails.callTypes.length;

        for (int index = 0; index < callTypesCount && index < 1; ++index) {
            recent.callTypeIconsView.add(recentDetails.callTypes[index]);
        }

        recentDetails.nameOrNumber = recentDetails.getNameOrNumber();
        // The video, HD and RTT icons come from bits 1, 4 and 32 of the combined features. RTT is
        // checked only on Android P or later.
        recent.callTypeIconsView.setShowVideo((recentDetails.features & 1) == 1);
        recent.callTypeIconsView.setShowAssistedDialed(
                (recentDetails.features & TelephonyManagerCompat.FEATURES_ASSISTED_DIALING) == TelephonyManagerCompat.FEATURES_ASSISTED_DIALING);
        if (BuildCompat.isAtLeastP()) {
            recent.callTypeIconsView.setShowRtt((recentDetails.features & 32) == 32);
        }

        recent.callTypeIconsView.requestLayout();
        recent.callTypeIconsView.setVisibility(View.VISIBLE);

        recent.callFeatureHdIconView.setVisibility((recentDetails.features & 4) == 4 ? View.VISIBLE : View.GONE);
        recent.callFeatureWifiIconView.setVisibility(Utility.shouldShowWifiIconInCallLog(this.mContext, recentDetails.features) ? View.VISIBLE : View.GONE);
        // A count is passed only for groups of more than one call.
        Integer recentNums = callTypesCount > 1 ? callTypesCount : null;

        try {
            // If the executor rejects the task, the update runs on a one-off single-thread
            // executor instead, which is then shut down.
            this.executor.execute(() -> {
                this.updateSimIconAsync(recent, recentDetails);
            });
        } catch (RejectedExecutionException e) {
            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor((runnable) -> {
                return newAdapterThread(runnable);
            });
            singleThreadExecutor.execute(() -> {
                this.updateSimIconSync(recent, recentDetails);
            });
            Utility.shutdownAndAwaitTermination(singleThreadExecutor);
        }

        this.updateNameView(recent, recentDetails);
        // Both typefaces are chosen the same way, with the medium face when the row is read.
        Typeface sfProDisplayRegular = recentDetails.isRead ? ResourcesCompat.getFont(this.mContext, R.font.sf_pro_display_medium) : ResourcesCompat.getFont(this.mContext, R.font.sf_pro_display_bold);
        Typeface sfPro = recentDetails.isRead ? ResourcesCompat.getFont(this.mContext, R.font.sf_pro_display_medium) : ResourcesCompat.getFont(this.mContext, R.font.sf_pro_display_bold);
        // Unread rows use a bold face at 23sp (unit 2 is scaled pixels) and red date text; read rows
        // the row layout's 16sp.
        recent.nameView.setTextSize(2, recentDetails.isRead ? 16.0F : 23.0F);

        recent.nameView.setTypeface(sfProDisplayRegular);
        recent.callLocationAndDateView.setTypeface(sfPro);
        recent.callLocationAndDateView.setTextColor(recentDetails.isRead ? callTypeColor(this.mContext, recentDetails.callType) : ContextCompat.getColor(this.mContext, R.color.dialer_red));
        this.updateCallLocationText(recent, recentNums, recentDetails);
        // The photo is set last, from the contact found in populateContactInfo.
        this.updatePhoto(recent, recentDetails.contactInfoPhoneLookup, recentDetails);

    }

    public void setSelectedItemsDeleted() {
        this.selectedItemsDeleted = true;
    }

    public synchronized void unsetSelectedItemsDeleted() {
        this.selectedItemsDeleted = false;
    }

    public void updateDisplayNumber(final RecentCallDetailsHelper recentDetails, final Context context, final CharSequence formattedNumber, final boolean canBeCallable) {
        // The display number takes the presentation and the post-dial digits into account. Within
        // this class it is called only from populateContactInfo, with canBeCallable false.
        recentDetails.displayNumber = PhoneNumberDisplayUtil.getDisplayNumber(context, recentDetails.number, recentDetails.numberPresentation, formattedNumber, recentDetails.postDialDigits, canBeCallable).toString();

    }

    @SuppressLint("CheckResult")
    public void updatePhoto(ListItemHolderRecent recent, ContactInfo info, RecentCallDetailsHelper recentDetails) {
        // With no contact info, the current photo and badge stay unchanged.
        if (info == null) return;
        Uri contactUri = info.lookupUri;
        String lookupUriString = contactUri != null ? contactUri.toString() : null;
        // Rows without a lookup URI get an encoded URI built from the formatted number.
        if (!TextUtils.isEmpty(lookupUriString)) {
            contactUri = info.lookupUri;
        } else {
            contactUri = buildLookupUri(info.formattedNumber);
        }

        recent.quickContactView.assignContactUri(contactUri);


        if (isContextAlive(mContext)) {
            RequestManager manager = Glide.with(mContext);
            RequestBuilder<Drawable> requestBuilder;
            // Photo source order: the photo URI, then the photo id as a Data row URI, then a null
            // model, for which Glide shows the fallback letter tile.
            if (info.photoUri != null && !TextUtils.isEmpty(info.photoUri.toString())) {
                requestBuilder = manager.load(info.photoUri);
            } else if (info.photoId != 0L) {
                requestBuilder = manager.load(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, info.photoId));
            } else {
                requestBuilder = manager.load((Object) null);
            }

            LetterTileDrawable letterTile = this.createLetterTile(info, recentDetails);
            requestBuilder
                    .placeholder(letterTile)
                    .fallback(letterTile)
                    .circleCrop()
                    .into(recent.quickContactView);
            RecentsAdapter thisContext = this;
            // The blacklist check runs last. For a blocked number, its posted update replaces the
            // photo requested just above.
            AbstractItemList.containNumber(this.mContext, recentDetails.number, AbstractItemList.ListType.BLACKLIST, (blocked) -> {
                thisContext.postBlockedState(recentDetails, recent, blocked);
            });
        }

    }

}
