/*
 * Turns a newest-first call log cursor into the groups of the recents list in one pass: the first
 * row opens a group, each next row either extends it or closes it and opens a new one, and the
 * last open group is reported after the loop. Every row's day group and callback action go to the
 * GroupCreator during the walk, after clearDayGroups; the creator gets cursor positions and row
 * ids, not copies of rows.
 */
package com.garvidex.blockCalls.dialer.calllog;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import java.util.Calendar;

/**
 * Groups the rows of a call log cursor (newest first, column order of
 * RecentCallsCursorLoader.PROJECTION) into the items of the recents list: consecutive calls of the
 * same number, with the same post-dial digits, via number and phone account, made on the same
 * day group (today, yesterday, older) form one item.
 */
public class CallLogGroupBuilder {
    public static final int DAY_GROUP_TODAY = 0;
    public static final int DAY_GROUP_YESTERDAY = 1;
    public static final int DAY_GROUP_OLDER = 2;

    /**
     * addGroups first calls clearDayGroups, then setDayGroup and setCallbackAction for every row,
     * with addGroup each time a group closes.
     */
    public interface GroupCreator {
        /**
         * A group of count rows starting at cursorPosition.
         */
        void addGroup(int cursorPosition, int size);

        void setDayGroup(long rowId, int dayGroup);

        /**
         * addGroups calls this, so addGroups is meant for the main thread too.
         */
        @MainThread
        void clearDayGroups();

        void setCallbackAction(long rowId, int action);
    }

    private final Context appContext;
    private final GroupCreator groupCreator;

    public CallLogGroupBuilder(Context appContext, GroupCreator groupCreator) {
        this.appContext = appContext;
        this.groupCreator = groupCreator;
    }

    /**
     * Walks the cursor and reports every group to the GroupCreator, together with the day group
     * and callback action of every row. Each row belongs to exactly one group. The cursor position
     * is restored afterwards.
     */
    public void addGroups(Cursor cursor) {
        groupCreator.clearDayGroups();
        final int count = cursor.getCount();
        // On an empty cursor the day groups are cleared, no group is reported and the position is
        // not moved.
        if (count == 0) {
            return;
        }
        final int startPosition = cursor.getPosition();
        // now is read once, so every row is measured against the same midnight even if the walk
        // crosses midnight.
        final long now = System.currentTimeMillis();

        cursor.moveToFirst();
        // Fixed column indexes: 0 is the row id, 1 the number, 2 the date, 18 and 19 the account,
        // 23 and 24 the post-dial and via numbers; reordering the projection changes grouping
        // without any error.
        String groupNumber = cursor.getString(1);
        String groupPostDialDigits = cursor.getString(23);
        String groupViaNumber = cursor.getString(24);
        String groupAccountComponent = cursor.getString(18);
        String groupAccountId = cursor.getString(19);
        int groupDayGroup = getDayGroup(cursor.getLong(2), now);
        int groupStart = 0;
        int groupSize = 1;
        markRow(cursor, groupDayGroup);

        while (cursor.moveToNext()) {
            final String number = cursor.getString(1);
            final String postDialDigits = cursor.getString(23);
            final String viaNumber = cursor.getString(24);
            final String accountComponent = cursor.getString(18);
            final String accountId = cursor.getString(19);
            final int dayGroup = getDayGroup(cursor.getLong(2), now);

            // Each row is compared with the group's first row, not with the previous one. Example:
            // A today, A today, B today, A yesterday gives addGroup(0, 2), addGroup(2, 1),
            // addGroup(3, 1).
            final boolean sameGroup = dayGroup == groupDayGroup
                    && equalNumbers(groupNumber, number)
                    && TextUtils.equals(groupPostDialDigits, postDialDigits)
                    && TextUtils.equals(groupViaNumber, viaNumber)
                    && TextUtils.equals(groupAccountComponent, accountComponent)
                    && TextUtils.equals(groupAccountId, accountId);

            if (sameGroup) {
                groupSize++;
            } else {
                groupCreator.addGroup(groupStart, groupSize);
                groupStart = cursor.getPosition();
                groupSize = 1;
                groupNumber = number;
                groupPostDialDigits = postDialDigits;
                groupViaNumber = viaNumber;
                groupAccountComponent = accountComponent;
                groupAccountId = accountId;
                groupDayGroup = dayGroup;
            }
            // In both branches groupDayGroup now equals this row's own day group.
            markRow(cursor, groupDayGroup);
        }
        groupCreator.addGroup(groupStart, groupSize);
        cursor.moveToPosition(startPosition);
    }

    private void markRow(Cursor cursor, int dayGroup) {
        final long rowId = cursor.getLong(0);
        groupCreator.setDayGroup(rowId, dayGroup);
        groupCreator.setCallbackAction(rowId, CallbackActionHelper.getCallbackAction(cursor.getString(1), cursor.getInt(20)));
    }

    private boolean equalNumbers(String a, String b) {
        // An empty or null number only matches the same value; TextUtils.equals treats null and ""
        // as different.
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return TextUtils.equals(a, b);
        }
        // Exact text equality is checked first, skipping the helper for the common case.
        return a.equals(b) || PhoneNumberHelper.areSamePhoneNumber(appContext, a, b);
    }

    /**
     * DAY_GROUP_TODAY for a call of the current calendar day, DAY_GROUP_YESTERDAY for the day
     * before, DAY_GROUP_OLDER otherwise.
     */
    static int getDayGroup(long date, long now) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        // Midnight of now's day in the default time zone. Example: with now at 15:30, a call at
        // 23:10 the day before is before this midnight but after the previous one, so it is
        // DAY_GROUP_YESTERDAY.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // A date later than now also counts as today.
        if (date >= today.getTimeInMillis()) {
            return DAY_GROUP_TODAY;
        }
        // add, unlike roll, carries into the month and year, so on January 1 this gives midnight
        // of December 31.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (date >= today.getTimeInMillis()) {
            return DAY_GROUP_YESTERDAY;
        }
        return DAY_GROUP_OLDER;
    }
}
