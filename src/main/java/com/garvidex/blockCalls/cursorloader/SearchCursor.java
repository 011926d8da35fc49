/*
 * Defines a search result cursor: a row may be a header, the rows can be refiltered in place by a
 * new query, and getDirectoryId tells which contacts directory they come from.
 */
package com.garvidex.blockCalls.cursorloader;

import android.database.Cursor;

import androidx.annotation.Nullable;

/**
 * A search result cursor that may start with a header row (one column, the header text).
 */
public interface SearchCursor extends Cursor {

    String[] HEADER_PROJECTION = {"header_text"};

    /**
     * Whether the cursor's current row is a header row.
     */
    boolean isHeader();

    /**
     * Updates the cursor's rows for the new query; returns true when the rows changed.
     */
    boolean updateQuery(@Nullable String query);

    /**
     * The contacts directory the rows come from.
     */
    long getDirectoryId();
}
