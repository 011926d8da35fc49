/*
 * Represents one call-log entry and lets it travel between Android components as a Parcelable.
 * Phone number, label, geo text, ids, image URI and lookup key are fixed at construction, while
 * name and date can be changed later. Items come from an InternalCallLogItem, from explicit
 * values, or from a Parcel written by writeToParcel. Equality and hashing use only the phone
 * number and name, so two entries for the same caller with different dates or ids count as equal.
 */
package com.garvidex.blockCalls.provider;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

import java.util.Date;

public class SystemCallLogItem implements Parcelable {


    /**
     * Sentinel stored in contactId when the item has no linked contact, as the InternalCallLogItem
     * constructor always sets.
     */
    public final static int NO_CONTACT = -1;
    private final String phoneNumber;
    private final String label;
    private final String geo;
    private final long contactId;
    private final long id;
    private final String imageUri;
    private final String lookupKey;
    private String name;
    private Date date;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value. The date is preceded by a presence byte, 0 meaning null.
     */
    protected SystemCallLogItem(Parcel in) {
        phoneNumber = in.readString();
        name = in.readString();
        label = in.readString();
        geo = in.readString();
        id = in.readLong();
        imageUri = in.readString();
        contactId = in.readLong();
        lookupKey = in.readString();
        date = in.readByte() != 0 ? new Date(in.readLong()) : null;


    }

    public static final Creator<SystemCallLogItem> CREATOR = new Creator<SystemCallLogItem>() {
        @Override
        public SystemCallLogItem createFromParcel(Parcel in) {
            return new SystemCallLogItem(in);
        }

        @Override
        public SystemCallLogItem[] newArray(int size) {
            return new SystemCallLogItem[size];
        }
    };

    /**
     * Label is always null and contactId is NO_CONTACT here; the date is built from the source's
     * millisChiamata value taken as epoch milliseconds.
     */
    public SystemCallLogItem(InternalCallLogItem icli) {
        phoneNumber = icli.number;
        name = icli.name;
        label = null;
        date = new Date(icli.millisChiamata);
        imageUri = icli.imageUrl;
        geo = icli.info;
        id = icli.id;
        contactId = NO_CONTACT;
        lookupKey = icli.lookupKey;
    }

    public SystemCallLogItem(@NonNull String phoneNumber, String name, String label, Date date, String imageUri, String geo, long id, long contactId, String lookupKey) {
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.label = label;
        this.date = date;
        this.imageUri = imageUri;
        this.geo = geo;
        this.id = id;
        this.contactId = contactId;
        this.lookupKey = lookupKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SystemCallLogItem)) return false;
        SystemCallLogItem item = (SystemCallLogItem) o;
        // Check if the phone number is the same
        if (!Objects.equals(phoneNumber, item.phoneNumber))
            return false;

        // Check if the name is the same
        return Objects.equals(name, item.name);

    }

    public long getContactID() {
        return contactId;
    }

    public Date getDate() {
        return date;
    }

    public String getGeo() {
        return geo;
    }

    public long getID() {
        return id;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUriImage() {
        return imageUri;
    }

    /**
     * Mixes the same two fields as equals: 31 times the phone hash plus the name hash, a null
     * field counting as 0, so items that are equal also hash alike.
     */
    @Override
    public int hashCode() {
        int result = phoneNumber != null ? phoneNumber.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(geo);
        dest.writeLong(id);
        dest.writeString(imageUri);
        dest.writeLong(contactId);
        dest.writeString(lookupKey);
        // A flag byte of 1 marks that a date long follows; 0 means the date was null and nothing
        // more is written.
        dest.writeByte((byte) (date != null ? 1 : 0));
        if (date != null) dest.writeLong(date.getTime());

    }
}
