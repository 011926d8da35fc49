/*
 * Plain data holder that ContactInfoHelper fills either from a contacts lookup or from a call log
 * row, and that the screens showing a number read back. It has no logic, so each field means
 * whatever the code that filled it put there.
 */
package com.garvidex.blockCalls.dialer.calllog;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;

/**
 * Contact data found for a phone number, either by a contacts lookup or from the cached columns of
 * the call log. It travels inside RecentCallDetailsHelper through intents, so the Uri and Bitmap
 * fields are transient and their String copies (photoUriString, contactUriString,
 * thumbnailUriString) carry them across.
 */
public class ContactInfo implements Serializable {
    public String name;
    public String nameAlternative;
    public String number;
    public String formattedNumber;
    public String lookupKey;
    /**
     * Zero when no contact was found, and also before Nougat, where lookupNumber never reads it.
     */
    public long contactId;
    /**
     * True when the number belongs to a contact stored on the phone.
     */
    public boolean isSavedContact;
    public boolean starred;
    public boolean hasPhoneNumber;
    public String photoUriString;
    public String contactUriString;
    public String thumbnailUriString;
    public transient Uri lookupUri;
    public transient Uri photoUri;
    public long photoId;
    public int type;
    public String label;
    public long userType;
    public String geoDescription;
    /**
     * Name and number type cached in the call log row.
     */
    public String cachedName;
    public int cachedType;
    /**
     * Never serialized, so after an intent round trip it is null and has to be loaded again.
     */
    public transient Bitmap photo;

    public ContactInfo() {
    }
}
