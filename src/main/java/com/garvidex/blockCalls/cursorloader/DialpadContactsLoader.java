/*
 * Runs the smart-dial query configured with the dialpad text, then reshapes its result for search
 * lists. The rows are copied into an in-memory cursor with the PHONE_PROJECTION columns and
 * wrapped in SmartDialCursor, a MergeCursor that also serves as a SearchCursor. A non-empty result
 * is preceded by an empty header cursor, while a null or empty result becomes a single empty
 * cursor. The int constants are read-positions that other loaders use on PHONE_PROJECTION rows.
 */
package com.garvidex.blockCalls.cursorloader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Directory;

import androidx.annotation.Nullable;

import com.garvidex.blockCalls.dialer.calllog.dialpad.smartdial.SmartDialCursorLoader;

/**
 * Same as SmartDialCursorLoader but returns the results as a SearchCursor. Its header part is
 * empty, so isHeader() is true for the first contact row.
 */
public class DialpadContactsLoader extends SmartDialCursorLoader {

    /**
     * ID through DISPLAY_NAME_ALTERNATIVE (0 to 12) are positions in PHONE_PROJECTION, so
     * reordering that array means renumbering these.
     */
    public static final int
            ID = 0,
            PHONE_TYPE = 1,
            PHONE_LABEL = 2,
            PHONE_NUMBER = 3,
            DISPLAY_NAME = 4,
            PHOTO_ID = 5,
            PHOTO_URI = 6,
            LOOKUP_KEY = 7,
            CARRIER_PRESENCE = 8,
            CONTACT_ID = 9,
            SORT_KEY = 10,
            SORT_ALTERNATIVE = 11,
            DISPLAY_NAME_ALTERNATIVE = 12,
            MIME_TYPE = 13,
            COMPANY_NAME = 14,
            NICKNAME = 15;


    public final static String[] PHONE_PROJECTION =
            new String[]{
                    Phone._ID,
                    Phone.TYPE,
                    Phone.LABEL,
                    Phone.NUMBER,
                    Phone.DISPLAY_NAME,
                    Phone.PHOTO_ID,
                    Phone.PHOTO_THUMBNAIL_URI,
                    Phone.LOOKUP_KEY,
                    Phone.CARRIER_PRESENCE,
                    Phone.CONTACT_ID,
                    Phone.SORT_KEY_PRIMARY,
                    Phone.SORT_KEY_ALTERNATIVE,
                    Phone.DISPLAY_NAME_ALTERNATIVE
            };

    public DialpadContactsLoader(Context context, String query) {
        // The query is handed to the superclass right after construction, before any background
        // load can run.
        super(context);
        configureQuery(query);
    }

    @Override
    public Cursor loadInBackground() {
        // The superclass result may be null or empty; wrapCursor handles both.
        final Cursor cursor = super.loadInBackground();
        return SmartDialCursor.wrapCursor(getContext(), cursor);
    }

    public static class SmartDialCursor extends MergeCursor implements SearchCursor {

        private SmartDialCursor(Cursor[] inputCursors) {
            super(inputCursors);
        }

        /**
         * Copies by column name, so the source's column order does not matter. Columns missing
         * from the source stay null, and FIELD_TYPE_NULL falls to the default branch, which also
         * leaves null.
         */
        private static MatrixCursor toMatrixCursor(Cursor cursor) {
            final MatrixCursor matrixCursor = new MatrixCursor(
                    PHONE_PROJECTION);

            // An empty source gives an empty cursor with the same columns.
            if (!cursor.moveToFirst()) {
                return matrixCursor;
            }

            do {
                final Object[] row = new Object[PHONE_PROJECTION.length];
                for (int i = 0; i < PHONE_PROJECTION.length; i += 1) {
                    final int columnIndex = cursor.getColumnIndex(PHONE_PROJECTION[i]);
                    if (columnIndex == -1) {
                        // Column not found
                        continue;
                    }
                    switch (cursor.getType(columnIndex)) {
                        case Cursor.FIELD_TYPE_STRING:
                            row[i] = cursor.getString(columnIndex);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            row[i] = cursor.getInt(columnIndex);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row[i] = cursor.getFloat(columnIndex);
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            row[i] = cursor.getBlob(columnIndex);
                            break;
                        default:
                            break;
                    }
                }
                matrixCursor.addRow(row);
            } while (cursor.moveToNext());

            return matrixCursor;
        }

        /**
         * Wrap a cursor into this type.
         */
        static SmartDialCursor wrapCursor(Context context, Cursor cursor) {
            // No header is added in this case, so the result is one empty cursor and isHeader()
            // never reports true.
            if (cursor == null || cursor.getCount() == 0) {
                return new SmartDialCursor(
                        new Cursor[]{new MatrixCursor(PHONE_PROJECTION)});
            }

            // The header cursor has no rows, so merged position 0 is the first contact row.
            final MatrixCursor headerCursor = new MatrixCursor(HEADER_PROJECTION);

            cursor = toMatrixCursor(cursor);

            return new SmartDialCursor(new Cursor[]{headerCursor, cursor});
        }

        /**
         * Returning false tells callers the query cannot be changed on this cursor.
         */
        @Override
        public boolean updateQuery(@Nullable String query) {
            return false;
        }

        @Override
        public long getDirectoryId() {
            return Directory.DEFAULT;
        }

        @Override
        public boolean isHeader() {
            // True only when positioned on row 0 of the merged cursor.
            return isFirst();
        }
    }
}
