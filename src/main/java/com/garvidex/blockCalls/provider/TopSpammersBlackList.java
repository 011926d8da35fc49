/*
 * Maps one row of the top-spammers blacklist table (id, call number, type, count) to an object and
 * wraps the ContentResolver calls that read and write that table through
 * DbCostanti.CONTENT_URI_TABLE_TOP_SPAMMERS_BLACKLIST. An id of -1 means the row has not been
 * stored: insert assigns the id parsed from the returned URI, while update and delete refuse to
 * act on -1. Rows are read by column position through PROJECTION and the Cursor constructor, and
 * objects can also be passed as a Parcelable.
 */
package com.garvidex.blockCalls.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.garvidex.blockCalls.dataBase.DbCostanti;

import java.util.Objects;

public final class TopSpammersBlackList implements Parcelable {
    /**
     * Column order matters: the Cursor constructor reads indexes 0 to 3 as _id, call_number, type
     * and count.
     */
    private static final String[] PROJECTION = new String[]{
            "_id",
            "call_number",
            "type",
            "count"

    };

    private long id;
    public String callNumber;
    public String type;
    public int count;

    /**
     * Starts unsaved with id -1, empty strings and a zero count.
     */
    public TopSpammersBlackList() {
        id = -1;
        callNumber = "";
        type = "";
        count = 0;
    }

    public TopSpammersBlackList(@NonNull Cursor c) {
        id = c.getLong(0);
        callNumber = c.getString(1);
        type = c.getString(2);
        count = c.getInt(3);

    }

    private TopSpammersBlackList(Parcel in) {
        id = in.readLong();
        callNumber = in.readString();
        type = in.readString();
        count = in.readInt();
    }

    private static long idFromUri(Uri viewRuleUri) {
        return ContentUris.parseId(viewRuleUri);
    }

    private static Uri getContentUri() {
        return DbCostanti.CONTENT_URI_TABLE_TOP_SPAMMERS_BLACKLIST;
    }

    private static Uri getUriForId(long ruleId) {
        return ContentUris.withAppendedId(DbCostanti.CONTENT_URI_TABLE_TOP_SPAMMERS_BLACKLIST, ruleId);
    }

    public static ContentValues createContentValues(TopSpammersBlackList rule) {
        ContentValues cv = new ContentValues(4);
        // An unsaved rule (id -1) sends no _id, so the inserted values carry no key of their own.
        if (rule.id != -1) cv.put("_id", rule.id);
        cv.put("call_number", rule.callNumber);
        cv.put("type", rule.type);
        cv.put("count", rule.count);

        return cv;
    }

    public static boolean delete(ContentResolver cResolver, long ruleId) {
        // Returns true only when exactly one row was deleted at the id URI.
        if (ruleId == -1) return false;
        return (cResolver.delete(getUriForId(ruleId), "", null) == 1);
    }

    public static void deleteAll(ContentResolver cResolver) {
        cResolver.delete(DbCostanti.CONTENT_URI_TABLE_TOP_SPAMMERS_BLACKLIST, null, null);
    }

    /**
     * Returns the first row whose call_number matches, or null when the query yields no cursor or
     * no rows; the cursor is closed on every path once opened.
     */
    public static TopSpammersBlackList getByNumber(ContentResolver cResolver, String callNumber) {
        String selection = "call_number=?";
        String[] selectionArgs = new String[]{String.valueOf(callNumber)};
        final Cursor c = cResolver.query(getContentUri(), PROJECTION, selection, selectionArgs, null);
        if (c == null) return null;
        try {
            if (c.moveToFirst()) {
                return new TopSpammersBlackList(c);
            }
        } finally {
            c.close();
        }
        return null;
    }

    public static TopSpammersBlackList insert(ContentResolver cResolver, TopSpammersBlackList rule) throws SQLiteConstraintException {
        final ContentValues values = createContentValues(rule);
        final Uri resultUri = cResolver.insert(DbCostanti.CONTENT_URI_TABLE_TOP_SPAMMERS_BLACKLIST, values);
        // A null URI, or one whose text is the string SQLiteConstraintException, is treated as a
        // rejected insert and raised as SQLiteConstraintException; otherwise the rule's id is set
        // from the URI's last path segment and the same object is returned.
        if (resultUri != null && !resultUri.toString().equals("SQLiteConstraintException")) {
            rule.id = idFromUri(resultUri);
            return rule;
        } else {
            throw new SQLiteConstraintException("Existing key");
        }
    }

    public static boolean update(ContentResolver cResolver, TopSpammersBlackList rule) {
        if (rule.id == -1) return false;
        final ContentValues values = createContentValues(rule);
        // True only if exactly one row changed; every column, including _id, is rewritten from the
        // object.
        return (cResolver.update(getUriForId(rule.id), values, null, null) == 1L);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the row id alone, so rules still at -1 compare equal to each other.
        if (!(o instanceof TopSpammersBlackList)) return false;

        TopSpammersBlackList rule = (TopSpammersBlackList) o;

        return (id == rule.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @NonNull
    @Override
    public String toString() {
        return "TopSpammersBlackList{" +
                "id=" + id +
                ", callNumber='" + callNumber + '\'' +
                ", type='" + type + '\'' +
                ", count=" + count +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: id, callNumber, type, count.
        dest.writeLong(id);
        dest.writeString(callNumber);
        dest.writeString(type);
        dest.writeInt(count);
    }

    public static final Creator<TopSpammersBlackList> CREATOR = new Creator<TopSpammersBlackList>() {
        @Override
        public TopSpammersBlackList createFromParcel(Parcel in) {
            return new TopSpammersBlackList(in);
        }

        @Override
        public TopSpammersBlackList[] newArray(int size) {
            return new TopSpammersBlackList[size];
        }
    };

}
