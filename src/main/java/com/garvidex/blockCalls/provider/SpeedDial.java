/*
 * Holds one speed-dial entry: the smart-dial number, contact id, phone number and lookup key
 * passed in, plus the contact name and photo URI that each constructor fills in last by asking
 * ContactsUtil for the contact with that lookup key.
 */
package com.garvidex.blockCalls.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garvidex.blockCalls.utility.ContactsUtil;

public class SpeedDial {


    public String mSmartDialNumber;
    public String mContactId;
    public String mPhoneNumber;
    public String mLookupKey;
    public String mName;
    public String mFotoUri;

    Context context;

    public SpeedDial(@NonNull Context context, String smartDialNumber, String contactId, String phoneNumber, String lookupKey) {
        mSmartDialNumber = smartDialNumber;
        mContactId = contactId;
        mPhoneNumber = phoneNumber;
        this.context = context;
        mLookupKey = lookupKey;
        loadContactInfo();
    }


    /**
     * Reads elements 0 to 3 in the order smart-dial number, contact id, phone number, lookup key;
     * any further elements are ignored.
     */
    public SpeedDial(Context context, String[] tytyt) {
        mSmartDialNumber = tytyt[0];
        mContactId = tytyt[1];
        mPhoneNumber = tytyt[2];
        mLookupKey = tytyt[3];
        this.context = context;
        loadContactInfo();
    }

    /**
     * Needs context and mLookupKey already set, which is why both constructors call it last.
     */
    private void loadContactInfo() {
        ContactsUtil.ContactData mContactData = ContactsUtil.getContactInfoByLookupKey(context, mLookupKey);
        mFotoUri = mContactData.photoUri;
        mName = mContactData.name;

    }


}
