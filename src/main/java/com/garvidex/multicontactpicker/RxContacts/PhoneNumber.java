/*
 * Pairs a number with its display label. The Parcel form writes the number and then the label, and
 * the Parcel constructor reads them back in that same order, so the two sides must change
 * together.
 */
package com.garvidex.multicontactpicker.RxContacts;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One number of a contact with its type label (e.g. "Mobile"). Serializable, because the
 * preloaded contact list is written to a file, and Parcelable, because it travels in ContactResult.
 */
public class PhoneNumber implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    /**
     * Unlike typeLabel this is not final, because setNumber lets callers replace the number after
     * construction.
     */
    private String number;
    private final String typeLabel;

    public PhoneNumber(String number, String typeLabel) {
        this.number = number;
        this.typeLabel = typeLabel;
    }

    protected PhoneNumber(Parcel in) {
        number = in.readString();
        typeLabel = in.readString();
    }

    /**
     * Android's unparceling looks up this static CREATOR field, and it delegates to the Parcel
     * constructor.
     */
    public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel in) {
            return new PhoneNumber(in);
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(typeLabel);
    }
}
