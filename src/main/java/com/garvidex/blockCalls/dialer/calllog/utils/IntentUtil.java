/*
 * Builds contact-app intents that create a new contact or add a number to an existing one; they
 * are only built here, and callers start them.
 */
package com.garvidex.blockCalls.dialer.calllog.utils;

import android.content.Intent;
import android.provider.ContactsContract;

public class IntentUtil {

    /**
     * ACTION_INSERT on the contacts table opens an empty new-contact editor; no number is passed
     * in.
     */
    public static Intent getNewContactIntent() {
        return new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
    }

    /**
     * Lets the user pick a contact to add the number to. A null number opens the picker alone.
     */
    public static Intent getAddToExistingContactIntent(String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        if (number != null) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        }
        return intent;
    }
}
