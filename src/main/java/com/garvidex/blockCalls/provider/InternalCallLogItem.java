/*
 * Maps rows of the app's own calls table (DbCostanti.CONTENT_URI_TABLE_CHIAMATE) to
 * InternalCallLogItem objects and back, and offers static helpers that insert, update, query and
 * delete those rows through a ContentResolver. Items can also be built from a Cursor, a Parcel, a
 * CallsGroup or a SystemCallLogItem, and they pass between components as Parcelables. Blocked
 * incoming calls are saved in three steps: a caller-ID lookup on a background executor, then a
 * one-second main-thread delay, then a one-second scheduled task that loads contact and location
 * details through CallerInfoLoader, inserts the row, prunes old rows and removes the latest system
 * call-log entry. Blocked outgoing calls skip the lookup and the removal. The call type is stored
 * as the string of a Type ordinal, so every type selection compares against those numbers.
 */
package com.garvidex.blockCalls.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.CallLog;
import android.provider.ContactsContract;

import androidx.loader.content.CursorLoader;

import com.garvidex.blockCalls.BuildVariantImpl;
import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.cursorloader.RecentCallsCursorLoader;
import com.garvidex.blockCalls.dataBase.DbCostanti;
import com.garvidex.blockCalls.dialer.calllog.PhoneNumberHelper;
import com.garvidex.blockCalls.utility.AppExecutors;
import com.garvidex.blockCalls.utility.ContactsUtil;
import com.garvidex.blockCalls.utility.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.sync.caller_id_sdk.publics.CallerIdActionTrigger;
import me.sync.caller_id_sdk.publics.CallerIdManager;
import me.sync.caller_id_sdk.publics.PhoneNumberUtilHolder;
import me.sync.caller_id_sdk.publics.results.CallerIdResult;

/**
 * One row of the calls table; an id of -1 marks an item that has not been stored yet, and equality
 * and hashing use only the id.
 */
public final class InternalCallLogItem implements Parcelable {

    /**
     * Column positions into PROJECTION; each *_INDEX must match the position of its column name
     * there, because InternalCallLogItem(Cursor) reads by position.
     */
    public static final int NUMERO_INDEX = 1;

    public static final int MILLIS_CHIAMATA_INDEX = 2;

    /**
     * Marker that CallerInfoLoader.load puts in number when the caller's number is null;
     * saveBlockedCall then stores it as the name while number gets a localized string.
     */
    public static final String PRIVATE_CALL_CODE = "-9999";

    public static final int ID_INDEX = 0;

    public static final int NOME_INDEX = 3;

    public static final int INFO_INDEX = 4;

    public static final int IMAGE_URL_INDEX = 5;

    public static final int TYPE_INDEX = 6;

    public static final int PHONE_ACCOUNT_ID_INDEX = 7;

    public static final int LOOKUP_KEY_INDEX = 8;

    /**
     * Rebuilds items through the private Parcel constructor, which reads the fields in the same
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<InternalCallLogItem> CREATOR = new Parcelable.Creator<InternalCallLogItem>() {
        @Override
        public InternalCallLogItem createFromParcel(Parcel in) {
            return new InternalCallLogItem(in);
        }

        @Override
        public InternalCallLogItem[] newArray(int i) {
            return new InternalCallLogItem[i];
        }
    };

    /**
     * Columns read from the calls table, in the order the *_INDEX constants expect.
     */
    private static final String[] PROJECTION = {
            "_id",
            "numero",
            "millisChiamata",
            "nome",
            "info",
            "imageUrl",
            "type",
            "phone_account_id",
            "contact_lookup_key"
    };

    public long id;

    public String number;

    public String name;

    public String info;

    public String imageUrl;

    /**
     * String form of a Type ordinal, e.g. "0" for BLOCKED_INCOMING.
     */
    public String type;

    public String phoneAccountID;

    /**
     * Call time in epoch milliseconds; deleteExpiredCalls compares against it, and the list
     * queries and loaders sort on it in descending order.
     */
    public long millisChiamata;

    public String lookupKey;

    /**
     * Empty item with id -1, so createContentValues leaves out _id and insertCall lets the
     * provider assign one.
     */
    public InternalCallLogItem() {
        this.id = -1;
        this.number = null;
        this.millisChiamata = 0;
        this.name = null;
        this.info = null;
        this.imageUrl = null;
        this.type = null;
        this.phoneAccountID = null;
        this.lookupKey = null;
    }

    /**
     * Expects a cursor positioned on a row queried with PROJECTION; fields are read by fixed
     * position, not by column name.
     */
    public InternalCallLogItem(Cursor cursor) {
        this.id = cursor.getLong(ID_INDEX);
        this.number = cursor.getString(NUMERO_INDEX);
        this.millisChiamata = cursor.getLong(MILLIS_CHIAMATA_INDEX);
        this.name = cursor.getString(NOME_INDEX);
        this.info = cursor.getString(INFO_INDEX);
        this.imageUrl = cursor.getString(IMAGE_URL_INDEX);
        this.type = cursor.getString(TYPE_INDEX);
        this.phoneAccountID = cursor.getString(PHONE_ACCOUNT_ID_INDEX);
        this.lookupKey = cursor.getString(LOOKUP_KEY_INDEX);
    }

    /**
     * Field order must stay identical to writeToParcel, since Parcel values are read back
     * positionally.
     */
    private InternalCallLogItem(Parcel in) {
        this.id = in.readLong();
        this.number = in.readString();
        this.millisChiamata = in.readLong();
        this.name = in.readString();
        this.info = in.readString();
        this.imageUrl = in.readString();
        this.type = in.readString();
        this.phoneAccountID = in.readString();
        this.lookupKey = in.readString();
    }

    /**
     * Takes the date of the last entry in callsDetails, so the group must hold at least one detail
     * or get throws; type and phoneAccountID are not copied and stay null.
     */
    public InternalCallLogItem(CallsGroup group) {
        this.id = group.id;
        this.number = group.number;
        ArrayList<CallDetail> details = group.callsDetails;
        CallDetail cd = details.get(details.size() - 1);
        this.millisChiamata = cd.date.getTime();
        this.name = group.name;
        this.info = group.info;
        this.imageUrl = group.imageUrl;
        this.lookupKey = group.lookupKey;
    }

    /**
     * Stores the given Type as its ordinal string; phoneAccountID is not set and stays null.
     */
    public InternalCallLogItem(SystemCallLogItem callsLog, Type type) {
        this.id = callsLog.getID();
        this.number = callsLog.getPhoneNumber();
        this.millisChiamata = callsLog.getDate().getTime();
        this.name = callsLog.getName();
        this.info = callsLog.getGeo();
        this.imageUrl = callsLog.getUriImage();
        this.type = String.valueOf(type.ordinal());
        this.lookupKey = callsLog.getLookupKey();
    }

    /**
     * _id is put only when the item already has one, so a new item (id -1) gets a
     * provider-assigned key on insert while an update keeps its own key.
     */
    public static ContentValues createContentValues(InternalCallLogItem newChiamate) {
        ContentValues values = new ContentValues(9);

        if (newChiamate.id != -1)
            values.put("_id", newChiamate.id);
        values.put("numero", newChiamate.number);
        values.put("millisChiamata", newChiamate.millisChiamata);
        values.put("nome", newChiamate.name);
        values.put("info", newChiamate.info);
        values.put("imageUrl", newChiamate.imageUrl);
        values.put("type", newChiamate.type);
        values.put("phone_account_id", newChiamate.phoneAccountID);
        values.put("contact_lookup_key", newChiamate.lookupKey);

        return values;
    }

    private static Uri getCallsTableUri() {
        return DbCostanti.CONTENT_URI_TABLE_CHIAMATE;
    }

    /**
     * The row URI is the table URI with the id appended, e.g. id 42 gives the table URI followed
     * by /42.
     */
    private static Uri getCallUri(long id) {
        return ContentUris.withAppendedId(getCallsTableUri(), id);
    }

    /**
     * Returns false without touching the provider for an unsaved item (id -1); otherwise returns
     * true only when exactly one row was deleted.
     */
    public static boolean deleteCall(ContentResolver resolver, long id) {
        if (id == -1)
            return false;

        return resolver.delete(getCallUri(id), "", null) == 1;
    }

    /**
     * Deletes each detail's row one at a time and ignores the result of each single delete.
     */
    public static void deleteGroupCalls(ContentResolver resolver, ArrayList<CallDetail> detailArrayList) {
        for (CallDetail c : detailArrayList) {
            deleteCall(resolver, c.id);
        }
    }

    /**
     * The selection compares type with the ordinal unquoted, e.g. type=1 for INCOMING.
     */
    public static void deleteAllIncomingCalls(ContentResolver resolver) {
        String type = "type=" + Type.INCOMING.ordinal();
        resolver.delete(getCallsTableUri(), type, null);
    }

    public static void deleteAllBlockedIncomingCalls(ContentResolver resolver) {
        String type = "type=" + Type.BLOCKED_INCOMING.ordinal();
        resolver.delete(getCallsTableUri(), type, null);
    }

    public static void deleteAllBlockedOutgoingCalls(ContentResolver resolver) {
        String type = "type=" + Type.BLOCKED_OUTGOING.ordinal();
        resolver.delete(getCallsTableUri(), type, null);
    }

    /**
     * A null selection removes every row of the table.
     */
    public static void deleteAll(ContentResolver resolver) {
        resolver.delete(getCallsTableUri(), null, null);
    }

    /**
     * The provider signals a duplicate key by returning a Uri whose text is the literal string
     * SQLiteConstraintException, and that case is rethrown as the exception. Otherwise the id
     * parsed from the returned Uri is written back into the same item, and that item is returned.
     */
    public static InternalCallLogItem insertCall(ContentResolver resolver, InternalCallLogItem call) throws SQLiteConstraintException {
        ContentValues values = createContentValues(call);
        Uri result = resolver.insert(getCallsTableUri(), values);
        if (result != null && result.toString().equals("SQLiteConstraintException"))
            throw new SQLiteConstraintException("Chiave esistente");
        call.id = parseCallId(result);
        return call;
    }

    /**
     * Refuses unsaved items (id -1); the full ContentValues, including _id, go to that row's URI,
     * and success means exactly one row changed.
     */
    public static boolean updateCall(ContentResolver resolver, InternalCallLogItem newCall) {
        if (newCall.id == -1)
            return false;

        ContentValues values = createContentValues(newCall);
        return resolver.update(getCallUri(newCall.id), values, null, null) == 1;
    }

    private static long parseCallId(Uri uri) {
        return ContentUris.parseId(uri);
    }

    /**
     * Removes the calls older than 360 days (31,104,000,000 ms).
     */
    private static void deleteExpiredCalls(Context context) {
        long limitTime = System.currentTimeMillis() - 31104000000L;
        String selection = "millisChiamata < " + limitTime;
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(getCallsTableUri(), selection, null);
    }

    /**
     * Returns every matching row as an item in cursor order. The list is empty when the provider
     * returns no cursor, and the cursor is closed even if building an item throws.
     */
    private static List queryCalls(ContentResolver resolver, String selection, String orderBy) {
        Cursor c = resolver.query(getCallsTableUri(), PROJECTION, selection, null, orderBy);
        List<InternalCallLogItem> calls = new LinkedList<>();

        if (c == null)
            return calls;

        try {
            if (c.moveToFirst()) {
                do {
                    InternalCallLogItem call = new InternalCallLogItem(c);
                    calls.add(call);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return calls;
    }

    /**
     * Save a call in the log as blocked incoming
     *
     * @param context        Context
     * @param number         Blocked number
     * @param phoneAccountID Phone account id of the call
     */
    public static void insertIncomBlockedCallEntryAsync(final Context context, final String number, final String phoneAccountID) {
        // Runs on the networkIO executor because lookupCallerIdAndSchedule performs the caller-ID
        // query synchronously.
        AppExecutors.getInstance().networkIO().execute(() -> lookupCallerIdAndSchedule(context, number, phoneAccountID));
    }

    /**
     * Gathers display details for one number: contact name and photo by lookup key, a location
     * from the system call log or PhoneNumberHelper, and a number-type description. load must run
     * before the getters, which return null until then.
     */
    private static class CallerInfoLoader {
        private final Context context;
        private final String lookupKey;
        private String numberType;
        private String contactName;
        private String photoUrl;
        private String geoLocation;
        private String number;

        CallerInfoLoader(Context context, String number, String lookupKey) {
            this.context = context;
            this.number = number;
            this.lookupKey = lookupKey;
        }

        String getPhotoUrl() {
            return photoUrl;
        }

        String getNumber() {
            return number;
        }

        String getNumberType() {
            return numberType;
        }

        String getGeoLocation() {
            return geoLocation;
        }

        String getContactName() {
            return contactName;
        }

        /**
         * Clears earlier results so a repeated load does not keep old values. A null number skips
         * every lookup and is replaced by PRIVATE_CALL_CODE, which saveBlockedCall checks for.
         */
        CallerInfoLoader load() {
            numberType = null;
            contactName = null;
            photoUrl = null;
            geoLocation = null;

            if (number != null) {

                // Any exception here is swallowed, leaving the name and photo null so the call can
                // still be saved.
                try {
                    Uri lookupUri = Uri.withAppendedPath(
                            ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                    Cursor cursor = context.getContentResolver().query(
                            lookupUri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI},
                            null, null, null);

                    // Only the first matching contact row is used: column 0 holds the display name
                    // and column 1 the thumbnail URI.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        contactName = cursor.getString(0);
                        photoUrl = cursor.getString(1);
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception ignored) {
                }

                // Looks through past system call-log entries for the number, newest first, and
                // keeps the first non-empty geocoded_location.
                try {
                    String[] projection = new String[]{"geocoded_location"};
                    Uri phoneUri = Uri.withAppendedPath(CallLog.Calls.CONTENT_FILTER_URI, Uri.encode(number));
                    Cursor geoCursor = context.getContentResolver().query(phoneUri, projection,
                            null, null, "date DESC");

                    if (geoCursor != null) {
                        while (geoCursor.moveToNext()) {
                            if (!geoCursor.getString(0).isEmpty()) {
                                geoLocation = geoCursor.getString(0);
                                break;
                            }
                        }
                        geoCursor.close();
                    }
                } catch (Exception ignored) {
                }

                numberType = PhoneNumberHelper.getNumberTypeDescription(context, number);

                // Falls back to PhoneNumberHelper only when the call log gave no location.
                if (geoLocation == null || geoLocation.isEmpty()) {
                    geoLocation = PhoneNumberHelper.getGeoDescription(context, number);
                }
            } else {
                number = PRIVATE_CALL_CODE;
            }
            return this;
        }
    }

    /**
     * Save a call in the log as blocked outgoing
     *
     * @param context        Context
     * @param number         Blocked number
     * @param phoneAccountID Phone account id of the call
     */
    public static void insertOutBlockedCallEntryAsync(final Context context, final String number, final String phoneAccountID) {
        // A new single-thread scheduler per call runs the save one second later; the scheduler is
        // passed into the task so the task can shut it down afterwards.
        final ScheduledExecutorService scheduler =
                Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(() -> saveOutgoingBlockedCall(context, number, phoneAccountID, scheduler), 1000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds and inserts one blocked row. Caller-ID name and photo replace the contact's only when
     * the number has no contact lookup key. Info joins location and number type with " - ", e.g.
     * location Rome and type Mobile give "Rome - Mobile". The type is dropped when it equals the
     * location ignoring case, and info stays empty when both are missing.
     */
    private static void saveBlockedCall(Context context, String number, Type type, String phoneAccountID, String lookupKey, CallerIdResult.CallerIdInfo callerIdInfo) {
        CallerInfoLoader callerInfo = new CallerInfoLoader(context, number, lookupKey).load();
        String inputNumber = callerInfo.getNumber();
        String numberType = callerInfo.getNumberType();
        String contactName = callerInfo.getContactName();
        String profilePhotoUrl = callerInfo.getPhotoUrl();
        String geoLocation = callerInfo.getGeoLocation();

        if (lookupKey == null && callerIdInfo != null) {
            contactName = callerIdInfo.getContactName();
            profilePhotoUrl = callerIdInfo.getContactPhotoUrl();
        }

        InternalCallLogItem newBlockedCall = new InternalCallLogItem();
        // For a private call the stored number is a localized string resource and the name holds
        // PRIVATE_CALL_CODE.
        newBlockedCall.number = inputNumber.equals(PRIVATE_CALL_CODE) ?
                context.getString(R.string.string_sconosciuto) : inputNumber;
        newBlockedCall.millisChiamata = System.currentTimeMillis();
        newBlockedCall.name = inputNumber.equals(PRIVATE_CALL_CODE) ?
                PRIVATE_CALL_CODE : contactName;
        newBlockedCall.lookupKey = lookupKey;

        String newInfo = "";
        if (geoLocation != null && !geoLocation.isEmpty()) {
            newInfo = geoLocation;
        }
        if (numberType != null && !numberType.isEmpty() && !numberType.equalsIgnoreCase(geoLocation)) {
            if (!newInfo.isEmpty()) {
                newInfo += " - ";
            }
            newInfo += numberType;
        }

        newBlockedCall.info = newInfo;
        newBlockedCall.imageUrl = profilePhotoUrl;
        newBlockedCall.type = String.valueOf(type.ordinal());
        newBlockedCall.phoneAccountID = phoneAccountID;

        // The row is inserted before expired rows are pruned, and the build-variant hook is
        // notified last; a SQLiteConstraintException from insertCall propagates and skips the
        // later steps.
        insertCall(context.getContentResolver(), newBlockedCall);
        InternalCallLogItem.deleteExpiredCalls(context);

        BuildVariantImpl.blockedCallLogEventImpl(context);
    }

    /**
     * Runs on the scheduler's thread; after saving, it calls
     * RecentCallsCursorLoader.deleteLastCallLogEntry and then releases the scheduler.
     */
    private static void saveIncomingBlockedCall(Context context, String number, String phoneAccountID, CallerIdResult.CallerIdInfo callerIdInfo, ScheduledExecutorService scheduler) {
        String lookupKey = ContactsUtil.getContactLookupKeyByNumber(context, number);
        saveBlockedCall(context, number, Type.BLOCKED_INCOMING, phoneAccountID, lookupKey, callerIdInfo);
        RecentCallsCursorLoader.deleteLastCallLogEntry(context);
        Utility.shutdownAndAwaitTermination(scheduler);
    }

    /**
     * Saves the blocked incoming call after a delay of one second.
     *
     * @param context application context
     * @param number  incoming number
     */
    private static void scheduleIncomingBlockedCall(Context context, String number, String phoneAccountID, CallerIdResult.CallerIdInfo callerIdInfo) {
        // Called on the main thread from lookupCallerIdAndSchedule; the scheduler moves the save
        // off that thread.
        final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(() -> saveIncomingBlockedCall(context, number, phoneAccountID, callerIdInfo, scheduler), 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Queries caller ID only when the manager reports registration and the number can be formatted
     * with the SIM country ISO. Any exception, including a result that is not a CallerIdInfo,
     * leaves callerIdInfo null. The save is then posted to the main looper after one second, so
     * with the scheduler's one second it starts about two seconds after the lookup.
     */
    private static void lookupCallerIdAndSchedule(Context context, String number, String phoneAccountID) {
        CallerIdResult.CallerIdInfo callerIdInfo = null;
        if (CallerIdManager.INSTANCE.isRegistered(context)) {
            PhoneNumberUtilHolder phoneNumberUtilHolder = PhoneNumberUtilHolder.INSTANCE;
            String phoneNumberWithCountryCode = phoneNumberUtilHolder.getFormattedNumberForCallerIdSdk(context, number, MainApplication.getSimCountryIso(context));

            if (phoneNumberWithCountryCode != null) {
                try {
                    CallerIdResult callerIdResult = CallerIdManager.INSTANCE.getCallerId(
                            context,
                            phoneNumberWithCountryCode,
                            CallerIdActionTrigger.INCOMING_CALL
                    );
                    callerIdInfo = (CallerIdResult.CallerIdInfo) callerIdResult;
                } catch (Exception ignored) {
                }
            }
        }

        // Copied into an effectively final variable so the lambda can capture it.
        final CallerIdResult.CallerIdInfo finalCallerIdInfo = callerIdInfo;
        new Handler(Looper.getMainLooper()).postDelayed(() -> scheduleIncomingBlockedCall(context, number, phoneAccountID, finalCallerIdInfo), 1000);
    }

    /**
     * Blocked outgoing calls get no caller-ID data and leave the system call log untouched.
     */
    private static void saveOutgoingBlockedCall(Context context, String number, String phoneAccountID, ScheduledExecutorService scheduler) {
        String lookupKey = ContactsUtil.getContactLookupKeyByNumber(context, number);
        saveBlockedCall(context, number, Type.BLOCKED_OUTGOING, phoneAccountID, lookupKey, null);
        Utility.shutdownAndAwaitTermination(scheduler);
    }

    /**
     * Selects rows whose type is the INCOMING ordinal, quoted as '1', newest first, for an
     * asynchronous loader.
     */
    public static CursorLoader getMissedCallsCursorLoader(Context context) {
        String missed = "type" + "='" + Type.INCOMING.ordinal() + "'";
        return new CursorLoader(context, DbCostanti.CONTENT_URI_TABLE_CHIAMATE,
                PROJECTION, missed, null, "millisChiamata" + " DESC");
    }

    /**
     * Matches either blocked ordinal: type='0' OR type='2'.
     */
    public static CursorLoader getBlockedCallsCursorLoader(Context context) {
        String missed = "type" + "='" + Type.BLOCKED_INCOMING.ordinal() + "' OR " +
                "type" + "='" + Type.BLOCKED_OUTGOING.ordinal() + "'";
        return new CursorLoader(context, DbCostanti.CONTENT_URI_TABLE_CHIAMATE,
                PROJECTION, missed, null, "millisChiamata" + " DESC");
    }

    public static List<InternalCallLogItem> getIncomingCalls(ContentResolver resolver) {
        String type = "type" + "='" + Type.INCOMING.ordinal() + "'";
        return queryCalls(resolver, type, "millisChiamata" + " DESC");
    }

    /**
     * Any blockedType other than BLOCKED_INCOMING, including INCOMING, selects BLOCKED_OUTGOING
     * rows.
     */
    public static List<InternalCallLogItem> getBlockedCalls(ContentResolver resolver, Type blockedType) {
        String type;
        if (blockedType == Type.BLOCKED_INCOMING)
            type = "type" + "='" + Type.BLOCKED_INCOMING.ordinal() + "'";
        else
            type = "type" + "='" + Type.BLOCKED_OUTGOING.ordinal() + "'";
        return queryCalls(resolver, type, "millisChiamata" + " DESC");
    }

    /**
     * Returns null when the provider gives no cursor or when no row has this id.
     */
    public static InternalCallLogItem getCallById(ContentResolver resolver, long id) {
        Cursor c = resolver.query(getCallUri(id), PROJECTION, null, null, null);

        if (c == null)
            return null;

        try {
            if (c.moveToFirst()) {
                return new InternalCallLogItem(c);
            } else {
                return null;
            }
        } finally {
            c.close();
        }
    }

    /**
     * sqlEscapeString quotes and escapes the number, while type is compared as a bare integer.
     * When several rows match, only the first row the provider returns is used, since no order is
     * given.
     */
    public static InternalCallLogItem getCallByNumero(ContentResolver resolver, String numero, int type) {
        String selection = "numero" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(numero)) + " AND " + "type" + "=" + type;
        Cursor c = resolver.query(getCallsTableUri(), PROJECTION, selection, null, null);

        if (c == null)
            return null;

        try {
            if (c.moveToFirst()) {
                return new InternalCallLogItem(c);
            } else {
                return null;
            }
        } finally {
            c.close();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the Parcel layout that the private constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeLong(id);
        dest.writeString(number);
        dest.writeLong(millisChiamata);
        dest.writeString(name);
        dest.writeString(info);
        dest.writeString(imageUrl);
        dest.writeString(type);
        dest.writeString(phoneAccountID);
        dest.writeString(lookupKey);
    }

    /**
     * Takes an int and widens it to the long id.
     */
    public void setId(int anInt) {
        id = anInt;
    }

    /**
     * Equality depends only on id, which keeps it consistent with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        InternalCallLogItem call = (InternalCallLogItem) o;

        return id == call.id;
    }

    @Override
    public int hashCode() {
        // Folds the long into an int by XOR of its high and low 32 bits, e.g. id 5 gives 5.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "CallsLog{" +
                "id=" + id +
                ", numero='" + number + '\'' +
                ", numero='" + lookupKey + '\'' +
                ", millisChiamata=" + millisChiamata +
                ", name=" + name +
                ", info=" + info +
                ", imageUrl='" + imageUrl + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Stored as ordinal strings (BLOCKED_INCOMING 0, INCOMING 1, BLOCKED_OUTGOING 2, OUTGOING 3),
     * so reordering or inserting constants changes the meaning of saved rows and of every type
     * selection in this class.
     */
    public enum Type {
        BLOCKED_INCOMING,
        INCOMING,
        BLOCKED_OUTGOING,
        OUTGOING
    }

    /**
     * Groups several calls for one number; callsDetails holds one entry per call, and converting
     * the group to an InternalCallLogItem takes its date from the last entry.
     */
    public static class CallsGroup {
        public long id;
        public String number;
        public final ArrayList<CallDetail> callsDetails = new ArrayList<>(1);
        public String name;
        public String info;
        public String imageUrl;
        public int dayCategoryMembership;
        public int groupCategory;
        public int total;
        public String lookupKey;

        /**
         * A group built without arguments gets groupCategory -1, while the number-only constructor
         * leaves it at 0.
         */
        public CallsGroup() {
            groupCategory = -1;
        }

        public CallsGroup(String number) {
            this.number = number;
        }

        public CallsGroup(int dayCategory) {
            this.groupCategory = dayCategory;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CallsGroup)) return false;

            CallsGroup that = (CallsGroup) o;

            return id == that.id;
        }

        @Override
        public int hashCode() {
            return number.hashCode();
        }
    }

    /**
     * Immutable record of one call inside a CallsGroup; its id is the row id that deleteGroupCalls
     * deletes.
     */
    public static class CallDetail {
        public final long id;
        public final Date date;
        public final String type;
        public final String phoneAccountID;
        public final String lookupKey;

        public CallDetail(long id, Date date, String type, String phoneAccountID, String lookupKey) {
            this.id = id;
            this.date = date;
            this.type = type;
            this.phoneAccountID = phoneAccountID;
            this.lookupKey = lookupKey;
        }
    }
}
