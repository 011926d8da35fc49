/*
 * Holds one contact's identity fields plus a growing list of its numbers. RxContacts creates one
 * per contact id and appends a PhoneNumber for each phone row, and the finished objects can be
 * written out with Java serialization.
 */
package com.garvidex.multicontactpicker.RxContacts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A device contact as the picker shows it. The photo is kept as a String so that the whole list
 * can be serialized.
 */
public class Contact implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long id;
    private final String displayName;
    private final String lookupKey;
    private final String photoUri;
    /**
     * Declared as ArrayList rather than List so that the field type itself is Serializable.
     */
    private final ArrayList<PhoneNumber> phoneNumbers = new ArrayList<>();

    public Contact(long id, String displayName, String lookupKey, String photoUri) {
        this.id = id;
        this.displayName = displayName;
        this.lookupKey = lookupKey;
        this.photoUri = photoUri;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
