/*
 * Snapshots a Contact into parcelable fields so it can travel in a result Intent. The Contact
 * constructor turns the id into a string, parses the photo string into a Uri and copies the phone
 * numbers into a new list. The Parcel constructor and writeToParcel must handle the five fields in
 * the same order, because a Parcel carries no field names.
 */
package com.garvidex.multicontactpicker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvidex.multicontactpicker.RxContacts.Contact;
import com.garvidex.multicontactpicker.RxContacts.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact chosen in the picker, as returned by MultiContactPicker.obtainResult.
 */
public class ContactResult implements Parcelable {

    private final String contactID;
    private final String displayName;
    private final String lookupKey;
    private final Uri photo;
    private final ArrayList<PhoneNumber> phoneNumbers;

    public ContactResult(Contact contact) {
        contactID = String.valueOf(contact.getId());
        displayName = contact.getDisplayName();
        lookupKey = contact.getLookupKey();
        // A contact without a photo keeps a null Uri, which writeParcelable and readParcelable
        // carry through as null.
        photo = contact.getPhotoUri() == null ? null : Uri.parse(contact.getPhotoUri());
        // A new list, so adding or removing numbers on the contact afterwards does not change this
        // result.
        phoneNumbers = new ArrayList<>(contact.getPhoneNumbers());
    }

    protected ContactResult(Parcel in) {
        contactID = in.readString();
        displayName = in.readString();
        lookupKey = in.readString();
        photo = in.readParcelable(Uri.class.getClassLoader());
        // Rebuilds each number written by writeTypedList, using PhoneNumber.CREATOR.
        phoneNumbers = in.createTypedArrayList(PhoneNumber.CREATOR);
    }

    public static final Creator<ContactResult> CREATOR = new Creator<ContactResult>() {
        @Override
        public ContactResult createFromParcel(Parcel in) {
            return new ContactResult(in);
        }

        @Override
        public ContactResult[] newArray(int size) {
            return new ContactResult[size];
        }
    };

    public String getContactID() {
        return contactID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public Uri getPhoto() {
        return photo;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactID);
        dest.writeString(displayName);
        dest.writeString(lookupKey);
        dest.writeParcelable(photo, flags);
        dest.writeTypedList(phoneNumbers);
    }
}
