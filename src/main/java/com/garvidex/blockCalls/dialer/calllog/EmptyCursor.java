/*
 * A MatrixCursor with no rows; null columns become an empty column list, so construction never
 * fails.
 */
package com.garvidex.blockCalls.dialer.calllog;

import android.database.MatrixCursor;

/**
 * A cursor with the given columns and no rows, standing in for a null query result.
 */
final class EmptyCursor extends MatrixCursor {

    public EmptyCursor(String[] columns) {
        super(columns != null ? columns : new String[0]);
    }
}
