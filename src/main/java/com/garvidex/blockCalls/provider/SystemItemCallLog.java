/*
 * Holds one call-log item for display and for passing between components as a Parcel. It can be
 * built from a CallLogEntry or from explicit values, and CallLogEntry can be built back from it.
 * Every field except name and date is final, and no setter is shown. Equality and hash use only
 * the number and the name, so items for different calls from the same caller compare equal.
 */
package com.garvidex.blockCalls.provider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

public class SystemItemCallLog implements Parcelable {

    public static final Creator<SystemItemCallLog> CREATOR = new Creator<SystemItemCallLog>() {
        @Override
        public SystemItemCallLog createFromParcel(Parcel in) {
            return new SystemItemCallLog(in);
        }

        @Override
        public SystemItemCallLog[] newArray(int size) {
            return new SystemItemCallLog[size];
        }
    };
    private final long rowId;
    private final String number;
    private final String secondary;
    private final String info;
    private final String imageUrl;
    private final long phoneAccountId;
    private String name;

    private Date date;

    /**
     * The context is not used. Secondary text is null, and phoneAccountId is -1 whatever the
     * entry's own phoneAccountId holds.
     */
    public SystemItemCallLog(Context context, CallLogEntry r) {
        this.number = r.number;
        this.name = r.contactName;
        this.secondary = null;
        this.date = new Date(r.callMillis);
        this.imageUrl = r.imageUrl;
        this.info = r.info;
        this.rowId = r.rowId;
        this.phoneAccountId = -1;
    }

    /**
     * Read order must match writeToParcel: number, name, secondary, info, rowId, imageUrl,
     * phoneAccountId, date.
     */
    protected SystemItemCallLog(Parcel in) {
        this.number = in.readString();
        this.name = in.readString();
        this.secondary = in.readString();
        this.info = in.readString();
        this.rowId = in.readLong();
        this.imageUrl = in.readString();
        this.phoneAccountId = in.readLong();
        this.date = (Date) in.readSerializable();
    }

    /**
     * @param number            The phone number
     * @param name              The name associated with the call
     * @param secondaryText     The secondary text
     * @param date              The date the call occurred
     * @param imageUrl          The contact image URI
     * @param info              Additional information about the call
     * @param rowId             The row id of the item in the internal database
     * @param phoneAccountId    The phone account id
     */
    public SystemItemCallLog(String number, String name, String secondaryText, Date date, String imageUrl, String info, long rowId, long phoneAccountId) {
        this.number = number;
        this.name = name;
        this.secondary = secondaryText;
        this.date = date;
        this.imageUrl = imageUrl;
        this.info = info;
        this.rowId = rowId;
        this.phoneAccountId = phoneAccountId;
    }

    public long getPhoneAccountId() {
        return phoneAccountId;
    }

    public Date getDate() {
        return date;
    }

    public String getInfo() {
        return info;
    }

    public long getRowId() {
        return rowId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // rowId, date and the other fields are ignored, so two calls with the same number and name
        // are equal; either value may be null.
        if (!(o instanceof SystemItemCallLog)) {
            return false;
        }
        SystemItemCallLog that = (SystemItemCallLog) o;
        if (!Objects.equals(this.number, that.number)) {
            return false;
        }
        return Objects.equals(this.name, that.name);
    }

    public String getNumber() {
        return number;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, each null counting as 0, and combines them with the
        // usual multiplier of 31.
        int result = (number != null ? number.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.number);
        dest.writeString(this.name);
        dest.writeString(this.secondary);
        dest.writeString(this.info);
        dest.writeLong(this.rowId);
        dest.writeString(this.imageUrl);
        dest.writeLong(this.phoneAccountId);
        // The date goes last, as a Serializable, matching the final read in the Parcel
        // constructor.
        dest.writeSerializable(this.date);
    }
}
