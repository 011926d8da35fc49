/*
 * Resolves a phone number to a ContactInfo. lookupNumber first formats the number and adds its
 * location, then queries PhoneLookup. On a matching row it fills the contact fields, builds a
 * lookup uri and runs a second query for the alternative display name. getCachedContactInfo copies
 * only what the call log row already holds and makes no query. The context and the fallback
 * country are fixed at construction, so one helper serves many lookups.
 */
package com.garvidex.blockCalls.dialer.calllog;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.Utility;

/**
 * Looks up the contact data of a phone number in the contacts provider (PhoneLookup), and reads
 * the contact data cached in a call log row.
 */
public class ContactInfoHelper {
    private final Context context;
    /**
     * Used when a caller passes an empty country, so formatting still has a region.
     */
    private final String currentCountryIso;

    public ContactInfoHelper(Context context, String currentCountryIso) {
        this.context = context;
        this.currentCountryIso = currentCountryIso;
    }

    /**
     * Returns the contact stored for the number, or a ContactInfo with only the number, its
     * formatted form and its location (isSavedContact false) when no contact has it. Returns null
     * for an empty number (private or unknown caller) or when the lookup fails.
     */
    @Nullable
    public ContactInfo lookupNumber(String number, String countryIso) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        if (TextUtils.isEmpty(countryIso)) {
            countryIso = currentCountryIso;
        }
        // Number, formatted number and location are set before the query, so they survive when no
        // contact matches or the cursor is null.
        ContactInfo info = new ContactInfo();
        info.number = number;
        info.formattedNumber = PhoneNumberHelper.formatNumber(context, number, countryIso);
        info.geoDescription = PhoneNumberHelper.getGeoDescription(context, number);

        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri, PhoneQuery.getStaticProjection(), null, null, null)) {
            if (cursor == null) {
                return info;
            }
            // When no row matches the lookup uri, the number-only info is returned with
            // isSavedContact still false.
            if (!PhoneNumberHelper.updateCursorToMatchContactLookupUri(cursor, PhoneQuery.NUMBER, uri)) {
                return info;
            }
            info.isSavedContact = true;
            // Before Nougat contactId stays 0, which sends lookupUri to the key-only branch below
            // and skips the alternative-name query.
            info.contactId = Utility.isNougatOrLater() ? cursor.getLong(0) : 0;
            info.lookupKey = cursor.getString(PhoneQuery.LOOKUP);
            info.name = cursor.getString(PhoneQuery.DISPLAY_NAME);
            info.type = cursor.getInt(PhoneQuery.TYPE);
            info.label = cursor.getString(PhoneQuery.LABEL);
            info.photoId = cursor.getLong(PhoneQuery.PHOTO_ID);
            info.photoUriString = cursor.getString(PhoneQuery.PHOTO_URI);
            info.photoUri = parseUriOrNull(info.photoUriString);
            info.thumbnailUriString = cursor.getString(PhoneQuery.PHOTO_THUMB_URI);
            info.starred = cursor.getInt(PhoneQuery.STARRED) != 0;
            info.hasPhoneNumber = cursor.getInt(PhoneQuery.HAS_PHONE_NUMBER) != 0;
            // With both id and key the uri has the form contacts/lookup/<key>/<id>; with only the
            // key it is contacts/lookup/<key>; with no key it stays null.
            if (info.contactId != 0 && info.lookupKey != null) {
                info.lookupUri = ContactsContract.Contacts.getLookupUri(info.contactId, info.lookupKey);
            } else if (info.lookupKey != null) {
                info.lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, info.lookupKey);
            }
            // String copy so the uri survives serialization, since lookupUri is transient.
            info.contactUriString = info.lookupUri != null ? info.lookupUri.toString() : null;
            info.nameAlternative = lookUpDisplayNameAlternative(info.contactId);
        } catch (Exception e) {
            Logger.error(context, ContactInfoHelper.class.getSimpleName(), "lookupNumber", e, false);
            return null;
        }
        return info;
    }

    @Nullable
    private String lookUpDisplayNameAlternative(long contactId) {
        // Zero means no known contact id, so no query is made.
        if (contactId == 0) {
            return null;
        }
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        try (Cursor cursor = context.getContentResolver().query(uri, PhoneQuery.DISPLAY_NAME_ALTERNATIVE_PROJECTION, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(PhoneQuery.NAME_ALTERNATIVE);
            }
        } catch (Exception ignored) {
        }
        // A failed or empty query also ends here, leaving nameAlternative null, as for a contact
        // without one.
        return null;
    }

    @Nullable
    private static Uri parseUriOrNull(@Nullable String uri) {
        // Null or empty strings give null rather than an empty Uri.
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    /**
     * Builds a ContactInfo from the cached columns of the call log row the cursor sits on (column
     * order of RecentCallsCursorLoader.PROJECTION). Never null.
     */
    public static ContactInfo getCachedContactInfo(Cursor c) {
        // Column indexes are positional; they must move together with that projection, or fields
        // read the wrong columns.
        ContactInfo info = new ContactInfo();
        info.number = c.getString(1);
        info.cachedName = c.getString(8);
        // name mirrors the cached name while isSavedContact stays false, since no lookup confirms
        // the contact.
        info.name = info.cachedName;
        info.cachedType = c.getInt(9);
        info.type = info.cachedType;
        info.label = c.getString(10);
        // Column 11 feeds both the parsed lookupUri and its String copy.
        info.lookupUri = parseUriOrNull(c.getString(11));
        info.contactUriString = c.getString(11);
        info.formattedNumber = c.getString(13);
        info.photoId = c.getLong(14);
        info.photoUriString = c.getString(22);
        info.photoUri = parseUriOrNull(info.photoUriString);
        return info;
    }
}
