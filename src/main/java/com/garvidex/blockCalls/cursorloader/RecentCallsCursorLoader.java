/*
 * Queries the system call log for the recents screens and holds static helpers for call-log work:
 * reading all calls of one number, turning a grouped row into one helper per call, and deleting
 * entries. The loader's selection and its arguments are built by two helpers that must add their
 * conditions in the same order, because each ? is bound by position. Reads and deletes run on
 * AsyncTask.THREAD_POOL_EXECUTOR or in an AsyncTask, and results and callbacks come back on the
 * main thread through a Handler or onPostExecute.
 */
package com.garvidex.blockCalls.cursorloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.RecyclerView;

import com.example.flatdialoglibrary.dialog.FlatDialog;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.helper.RecentCallDetailsHelper;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the system call log, newest first, optionally filtered by number, cached name and call
 * type. The column order of PROJECTION is the one RecentsAdapter and
 * RecentCallDetailsHelper.getPhoneCallDetailsFromCursor read by index. The static helpers read and
 * delete call log entries off the main thread.
 */
public class RecentCallsCursorLoader extends CursorLoader {

    /**
     * The trailing numbers are the cursor column indexes; inserting or reordering an entry shifts
     * every reader that uses a fixed index.
     */
    public static final String[] PROJECTION = new String[]{
            CallLog.Calls._ID,                          // 0
            CallLog.Calls.NUMBER,                       // 1
            CallLog.Calls.DATE,                         // 2
            CallLog.Calls.DURATION,                     // 3
            CallLog.Calls.TYPE,                         // 4
            CallLog.Calls.COUNTRY_ISO,                  // 5
            CallLog.Calls.VOICEMAIL_URI,                // 6
            CallLog.Calls.GEOCODED_LOCATION,            // 7
            CallLog.Calls.CACHED_NAME,                  // 8
            CallLog.Calls.CACHED_NUMBER_TYPE,           // 9
            CallLog.Calls.CACHED_NUMBER_LABEL,          // 10
            CallLog.Calls.CACHED_LOOKUP_URI,            // 11
            CallLog.Calls.CACHED_MATCHED_NUMBER,        // 12
            CallLog.Calls.CACHED_FORMATTED_NUMBER,      // 13
            CallLog.Calls.CACHED_PHOTO_ID,              // 14
            CallLog.Calls.CACHED_NORMALIZED_NUMBER,     // 15
            CallLog.Calls.IS_READ,                      // 16
            CallLog.Calls.NUMBER_PRESENTATION,          // 17
            CallLog.Calls.PHONE_ACCOUNT_COMPONENT_NAME, // 18
            CallLog.Calls.PHONE_ACCOUNT_ID,             // 19
            CallLog.Calls.FEATURES,                     // 20
            CallLog.Calls.DATA_USAGE,                   // 21
            CallLog.Calls.CACHED_PHOTO_URI,             // 22
            CallLog.Calls.POST_DIAL_DIGITS,             // 23
            CallLog.Calls.VIA_NUMBER                    // 24
    };

    /**
     * Newest first; deleteLastCallLogEntry relies on this order to pick the most recent call.
     */
    private static final String SORT_ORDER = CallLog.Calls.DATE + " DESC";
    private static final String TAG = RecentCallsCursorLoader.class.getSimpleName();

    /**
     * Callback of the asynchronous call log reads, run on the main thread.
     */
    public interface CallLogAsyncTaskListener {
        void onDeleteCall();

        void onDeleteVoicemail();

        void onGetCallDetails(RecentCallDetailsHelper[] details);
    }

    public interface DeleteCallsCallback {
        void onPostExecute();
    }

    /**
     * All calls, filtered only by number and/or name when they are given. The flag is accepted for
     * the callers' signature and does not change the query.
     */
    public RecentCallsCursorLoader(Context context, String phoneNumber, String contactName, boolean flag) {
        // Delegates with callType -1, so no type condition is added.
        this(context, phoneNumber, contactName, -1, flag);
    }

    /**
     * Only the calls of the given CallLog.Calls type; -1 means every type.
     */
    public RecentCallsCursorLoader(Context context, String phoneNumber, String contactName, int callType, boolean flag) {
        super(context, CallLog.Calls.CONTENT_URI, PROJECTION,
                buildSelection(phoneNumber, contactName, callType),
                buildSelectionArgs(phoneNumber, contactName, callType),
                SORT_ORDER);
    }

    private static String buildSelection(String phoneNumber, String contactName, int callType) {
        List<String> parts = new ArrayList<>();
        // Conditions are joined with AND in the order number, name, type; number "123" with type 3
        // gives NUMBER LIKE ? AND TYPE = ? with the arguments %123% and 3.
        if (!TextUtils.isEmpty(phoneNumber)) parts.add(CallLog.Calls.NUMBER + " LIKE ?");
        if (!TextUtils.isEmpty(contactName)) parts.add(CallLog.Calls.CACHED_NAME + " LIKE ?");
        if (callType != -1) parts.add(CallLog.Calls.TYPE + " = ?");
        // With no filters the selection is null, which matches every row.
        return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
    }

    private static String[] buildSelectionArgs(String phoneNumber, String contactName, int callType) {
        List<String> args = new ArrayList<>();
        // The % signs on both sides match the text anywhere in the column, and the value is bound
        // as an argument instead of being written into the SQL.
        if (!TextUtils.isEmpty(phoneNumber)) args.add("%" + phoneNumber + "%");
        if (!TextUtils.isEmpty(contactName)) args.add("%" + contactName + "%");
        if (callType != -1) args.add(String.valueOf(callType));
        // null instead of an empty array, to go with the null selection.
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    /**
     * Reads every call of details.number, newest first, and hands them to the listener on the main
     * thread; null when there is none. The flag does not change the query.
     */
    public static void getDetailsByEntryNumber(Context context, RecentCallDetailsHelper details, boolean flag, CallLogAsyncTaskListener listener) {
        // The worker uses only the application context, so the task does not keep an activity
        // alive.
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        final String number = details.number;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            RecentCallDetailsHelper[] result = null;
            // A null number skips the query, and the listener is still called, with null.
            if (number != null) {
                try (Cursor cursor = appContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, PROJECTION,
                        CallLog.Calls.NUMBER + " = ?", new String[]{number}, SORT_ORDER)) {
                    // An empty result stays null rather than becoming an empty array.
                    if (cursor != null && cursor.getCount() > 0) {
                        result = new RecentCallDetailsHelper[cursor.getCount()];
                        while (cursor.moveToNext()) {
                            // The array index is the cursor position, so the array keeps the
                            // newest-first order.
                            result[cursor.getPosition()] = RecentCallDetailsHelper.getPhoneCallDetailsFromCursor(appContext, cursor);
                        }
                    }
                } catch (Exception e) {
                    // After a failure the listener gets the array as filled so far, or null.
                    Logger.error(appContext, TAG, "getDetailsByEntryNumber", e, false);
                }
            }
            // Copied into a final local so that the posted lambda can capture it.
            final RecentCallDetailsHelper[] calls = result;
            handler.post(() -> listener.onGetCallDetails(calls));
        });
    }

    /**
     * One helper per call of a grouped row (details.callIds), each carrying its own call id.
     */
    public static ArrayList<RecentCallDetailsHelper> createRecentCallDetailHelperArray(Context context, RecentCallDetailsHelper details) {
        ArrayList<RecentCallDetailsHelper> list = new ArrayList<>();
        // A row without callIds is a single call and is returned as it is.
        if (details.callIds == null) {
            list.add(details);
            return list;
        }
        for (long callId : details.callIds) {
            // Each helper gets only callId, number and callTypes, which is enough for
            // DeleteCallAsyncTask, since it reads only callId.
            RecentCallDetailsHelper helper = new RecentCallDetailsHelper(context);
            helper.callId = callId;
            helper.number = details.number;
            // callTypes is the grouped row's own array, shared by every helper.
            helper.callTypes = details.callTypes;
            list.add(helper);
        }
        return list;
    }

    /**
     * Asks for confirmation, then deletes every call of the grouped row. With finishActivity the
     * activity is closed once the calls are gone.
     */
    public static void DeleteCallsEntryGroupWithDialog(Activity activity, boolean finishActivity, RecentCallDetailsHelper details, RecyclerView.Adapter adapter) {
        DeleteCallsDialog(activity, finishActivity, createRecentCallDetailHelperArray(activity, details), adapter, false);
    }

    /**
     * Asks for confirmation, then deletes the given calls. deleteAll picks the "delete history"
     * title; with finishActivity the activity is closed once the calls are gone.
     */
    public static void DeleteCallsDialog(Activity activity, boolean finishActivity, ArrayList calls, RecyclerView.Adapter adapter, boolean deleteAll) {
        // With nothing to delete, no dialog is shown.
        if (calls == null || calls.isEmpty()) return;
        FlatDialog flatDialog = new FlatDialog(activity);
        flatDialog.setCancelable(true);
        flatDialog.setTitle(activity.getString(deleteAll ? R.string.string_delete_chronology : R.string.string_attenzione))
                .setTitleColor(Utility.getColor(activity, R.color.colore_secondario))
                .setIcon(R.drawable.ic_attenzione)
                .setBackgroundColor(Utility.getColor(activity, R.color.colore_primario))
                .setSubtitle(activity.getString(R.string.string_recent_calls_confirm_delete))
                .setSubtitleColor(Utility.getColor(activity, R.color.testo))
                .setFirstButtonText("OK")
                .setFirstButtonTextColor(Utility.getColor(activity, R.color.colore_secondario))
                .withFirstButtonListner(v -> {
                    // The dialog closes first; the delete then runs in the background, and with
                    // finishActivity set the activity closes only once the delete has completed.
                    flatDialog.dismiss();
                    // The raw list is cast here, so its elements must be RecentCallDetailsHelper
                    // or the task fails when it reads callId.
                    new DeleteCallAsyncTask(activity, (ArrayList<RecentCallDetailsHelper>) calls, adapter, () -> {
                        // isFinishing skips finish for an activity that is already closing.
                        if (finishActivity && !activity.isFinishing()) activity.finish();
                    }).execute();
                })
                .setSecondButtonText(activity.getString(R.string.string_annulla))
                .setSecondButtonTextColor(Utility.getColor(activity, R.color.colore_secondario))
                .withSecondButtonListner(v -> flatDialog.dismiss())
                .show();
    }

    /**
     * Deletes the whole system call log, off the main thread.
     */
    public static void emptyCallLogList(Context context) {
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        // No callback is given, so callers are not told when it ends; failures are only logged.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                // A null selection deletes every row.
                resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
            } catch (Exception e) {
                Logger.error(context.getApplicationContext(), TAG, "emptyCallLogList", e, false);
            }
        });
    }

    /**
     * Deletes the most recent entry of the system call log. Runs on the caller's thread, which is
     * a worker thread after a blocked call has been saved in the app's own log.
     */
    public static void deleteLastCallLogEntry(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Only _ID is fetched; with the DESC date order, the first row is the newest call.
        try (Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID}, null, null, SORT_ORDER)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Deleting by that single id removes exactly one entry, even when several calls
                // share a number.
                resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ?", new String[]{String.valueOf(cursor.getLong(0))});
            }
        } catch (Exception e) {
            Logger.error(context, TAG, "deleteLastCallLogEntry", e, false);
        }
    }

    /**
     * Deletes the given calls from the system call log by id, then runs the callback (if any) on
     * the main thread. The adapter has already hidden the rows; the call log observer reloads it.
     */
    @SuppressLint("StaticFieldLeak")
    public static class DeleteCallAsyncTask extends AsyncTask<Void, Void, Integer> {
        private final ContentResolver resolver;
        private final ArrayList<RecentCallDetailsHelper> toDelete;
        private final DeleteCallsCallback callback;

        public DeleteCallAsyncTask(Context context, ArrayList<RecentCallDetailsHelper> toDelete, RecyclerView.Adapter adapter, DeleteCallsCallback callback) {
            this.resolver = context.getApplicationContext().getContentResolver();
            // The list is copied, so later changes to the caller's list do not change what is
            // deleted.
            this.toDelete = new ArrayList<>(toDelete);
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            if (toDelete.isEmpty()) return 0;
            String[] ids = new String[toDelete.size()];
            // One placeholder per id: three ids give _ID IN (?,?,?) with the ids as arguments.
            StringBuilder where = new StringBuilder(CallLog.Calls._ID + " IN (");
            for (int i = 0; i < ids.length; i++) {
                ids[i] = String.valueOf(toDelete.get(i).callId);
                where.append(i == 0 ? "?" : ",?");
            }
            where.append(")");
            try {
                // The provider returns the number of rows removed, and any failure is reported as
                // 0.
                return resolver.delete(CallLog.Calls.CONTENT_URI, where.toString(), ids);
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer deleted) {
            // The callback runs whatever the count, so a caller's finish happens even when nothing
            // was deleted.
            if (callback != null) callback.onPostExecute();
        }
    }
}
