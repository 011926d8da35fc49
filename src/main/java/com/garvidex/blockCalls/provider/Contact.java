/*
 * Holds one address-book contact for display and comparison. A contact is built either from the
 * current row of a cursor whose columns are named by ContactsCursorLoader, or from a name with one
 * or more numbers. The cursor constructor starts with an empty number list that
 * initializeMainPhoneNumber later fills, along with the number type. getPreferredName picks a
 * display name from the two name fields and nameDisplayOrder. equals treats two contacts as the
 * same when their primary names and number lists match.
 */
package com.garvidex.blockCalls.provider;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvidex.blockCalls.cursorloader.ContactsCursorLoader;
import com.garvidex.blockCalls.dialer.calllog.displaypreference.ContactDisplayPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Contact implements Serializable {

    public long contactId;

    @NonNull
    public String namePrimary;

    public String nameAlternative;

    public ContactDisplayPreferences.DisplayOrder nameDisplayOrder;

    public String thumbnailUri;

    public String lookupKey;

    public String lookupUri;

    public String photoUri;

    public int photoId;

    public boolean hasPhoneNumber;

    public String type;

    @NonNull
    public List<String> phoneNumbers;

    public boolean isStarred;

    /**
     * Separate from contactId and set only through setListId, so it stays 0 unless a caller
     * assigns it.
     */
    public long listId;



    /**
     * Leaves phoneNumbers and namePrimary null; set them before calling getMainPhoneNumber,
     * initializeMainPhoneNumber or equals.
     */
    public Contact() {
    }

    /**
     * A null number is stored as a real entry, so getMainPhoneNumber then returns null even though
     * the list is not empty.
     */
    public Contact(String namePrimary, @Nullable String phoneNumber) {
        this.namePrimary = namePrimary;
        phoneNumbers = new ArrayList<>();
        phoneNumbers.add(phoneNumber);
    }

    /**
     * The given list is stored, not copied, so later changes the caller makes to it show up in
     * this contact.
     */
    public Contact(String namePrimary, @NonNull List<String> phoneNumbers) {
        this.namePrimary = namePrimary;
        this.phoneNumbers = phoneNumbers;
    }

    public Contact(String namePrimary, @NonNull List<String> phoneNumbers, String thumbnailUri) {
        this.namePrimary = namePrimary;
        this.phoneNumbers = phoneNumbers;
        this.thumbnailUri = thumbnailUri;
    }

    public Contact(long contactId, String namePrimary, @NonNull String phoneNumber, @Nullable String thumbnailUri) {
        this.contactId = contactId;
        this.namePrimary = namePrimary;
        this.thumbnailUri = thumbnailUri;
        phoneNumbers = new ArrayList<>();
        phoneNumbers.add(phoneNumber);
    }

    /**
     * Reads from the row the cursor is on now; phoneNumbers starts empty, and type stays unset
     * until initializeMainPhoneNumber runs.
     */
    @SuppressLint("Range")
    public Contact(Cursor cursor) {
        contactId = cursor.getLong(cursor.getColumnIndex(ContactsCursorLoader.COLUMN_ID));
        namePrimary = cursor.getString(cursor.getColumnIndex(ContactsCursorLoader.COLUMN_NAME_PRIMARY));
        nameAlternative = cursor.getString(cursor.getColumnIndex(ContactsCursorLoader.COLUMN_NAME_ALTERNATIVE));
        thumbnailUri = cursor.getString(cursor.getColumnIndex(ContactsCursorLoader.COLUMN_THUMBNAIL));
        phoneNumbers = new ArrayList<>();
        // Only the exact string "1" counts as starred; null or any other value gives false. The
        // same rule sets hasPhoneNumber.
        isStarred = "1".equals(cursor.getString(cursor.getColumnIndex(ContactsCursorLoader.COLUMN_STARRED)));
        lookupKey = cursor.getString(cursor.getColumnIndex(ContactsCursorLoader.COLUMN_LOOKUP_KEY));
        photoId = cursor.getInt(cursor.getColumnIndex(ContactsCursorLoader.COLUMN_PHOTO_ID));
        photoUri = cursor.getString(cursor.getColumnIndex(ContactsCursorLoader.COLUMN_PHOTO_URI));
        // Built from the contact id and lookup key of this row, then stored as a string.
        lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey).toString();
        hasPhoneNumber = "1".equals(cursor.getString(cursor.getColumnIndex(ContactsCursorLoader.COLUMN_HAS_PHONE_NUMBER)));
    }

    public Contact(String namePrimary, @NonNull String phoneNumber, @Nullable String thumbnailUri) {
        this.namePrimary = namePrimary;
        this.thumbnailUri = thumbnailUri;
        phoneNumbers = new ArrayList<>();
        phoneNumbers.add(phoneNumber);
    }

    /**
     * The same instance matches at once; otherwise the result depends on name and numbers only,
     * and the id is ignored. It needs a non-null namePrimary on this object.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (super.equals(obj)) {
            return true;
        }

        if (!(obj instanceof Contact)) {
            return false;
        }

        Contact c = (Contact) obj;

        return namePrimary.equals(c.getNamePrimary()) &&
                phoneNumbers.equals(c.getPhoneNumbers());
    }

    public long getContactId() {
        return contactId;
    }

    public boolean getIsFavorite() {
        return isStarred;
    }

    public long getListId() {
        return listId;
    }

    /**
     * Returns the first number in the list, or null when the list is empty.
     */
    public String getMainPhoneNumber() {
        if (phoneNumbers.isEmpty()) {
            return null;
        } else {
            return phoneNumbers.get(0);
        }
    }

    public String getNameAlternative() {
        return nameAlternative;
    }

    @NonNull
    public String getNamePrimary() {
        return namePrimary;
    }

    @NonNull
    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * Example: primary "First Last" and alternative "Last, First". With order PRIMARY the result
     * is "First Last". With any other order, null included, it is "Last, First", unless the
     * alternative is empty, in which case the primary name is used.
     */
    public String getPreferredName() {
        return nameDisplayOrder == ContactDisplayPreferences.DisplayOrder.PRIMARY
                || TextUtils.isEmpty(nameAlternative) ? namePrimary : nameAlternative;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    /**
     * Appends to the existing list, so calling it twice leaves two entries; the first entry stays
     * the main number. Needs phoneNumbers to be non-null.
     */
    public void initializeMainPhoneNumber(ContactsCursorLoader.ContactMainPhoneNumber contactMainPhoneNumber) {
        phoneNumbers.add(contactMainPhoneNumber.mainPhoneNumber);
        type = contactMainPhoneNumber.type;
    }

    public void setIsFavorite(boolean starred) {
        isStarred = starred;
    }

    public void setListId(long id) {
        listId = id;
    }

    public void setNameAlternative(String alphabeticName) {
        nameAlternative = alphabeticName;
    }

    public void setNameDisplayOrder(ContactDisplayPreferences.DisplayOrder nameDisplayOrder) {
        this.nameDisplayOrder = nameDisplayOrder;
    }

    public void setNamePrimary(@NonNull String primaryName) {
        namePrimary = primaryName;
    }

    /**
     * Replaces the list with the caller's own instance rather than a copy.
     */
    public void setPhoneNumbers(@NonNull List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }
}
