/*
 * Wraps AsyncQueryHandler so that subclasses always receive a non-null cursor. startQuery packs
 * the caller's cookie and projection into a CookieArgs object and sends that as the cookie. When
 * the query finishes, onQueryComplete unpacks it and substitutes an EmptyCursor built from the
 * same projection if the result is null. It then forwards the caller's own cookie to
 * onNotNullableQueryComplete.
 */
package com.garvidex.blockCalls.dialer.calllog;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

public abstract class NoNullCursorAsyncQueryHandler extends AsyncQueryHandler {

    private static class CookieArgs {
        public final Object cookie;
        public final String[] projection;

        public CookieArgs(Object cookie, String[] projection) {
            this.cookie = cookie;
            this.projection = projection;
        }
    }

    public NoNullCursorAsyncQueryHandler(ContentResolver cr) {
        super(cr);
    }

    protected abstract void onNotNullableQueryComplete(int token, Object cookie,
                                                       @NonNull Cursor cursor);

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // Every query started through this class carries a CookieArgs here.
        CookieArgs args = (CookieArgs) cookie;
        super.onQueryComplete(token, args.cookie, cursor);
        if (cursor == null) {
            // The empty cursor keeps the requested columns.
            cursor = new EmptyCursor(args.projection);
        }
        onNotNullableQueryComplete(token, args.cookie, cursor);
    }

    @Override
    public void startQuery(int token, Object cookie, Uri uri, String[] projection,
                           String selection, String[] selectionArgs, String orderBy) {
        CookieArgs args = new CookieArgs(cookie, projection);
        super.startQuery(token, args, uri, projection, selection, selectionArgs, orderBy);
    }
}
