/*
 * Holds the name and two flags for the held-call banner, and is parcelable so it can travel in a
 * Bundle or an Intent. The parcel constructor and writeToParcel must read and write the same
 * fields in the same order: name, then nameIsNumber, then isConference.
 */
package com.garvidex.blockCalls.dialer.incall.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the on-hold banner shows about the secondary (held) call.
 */
public class SecondaryInfo implements Parcelable {
    public boolean isConference;
    public boolean nameIsNumber;
    public String name;

    public SecondaryInfo(String name, boolean nameIsNumber, boolean isConference) {
        this.name = name;
        this.nameIsNumber = nameIsNumber;
        this.isConference = isConference;
    }

    protected SecondaryInfo(Parcel in) {
        name = in.readString();
        // Booleans travel as ints, 1 or 0; any non-zero value reads back as true.
        nameIsNumber = in.readInt() != 0;
        isConference = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(nameIsNumber ? 1 : 0);
        dest.writeInt(isConference ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecondaryInfo> CREATOR = new Creator<SecondaryInfo>() {
        @Override
        public SecondaryInfo createFromParcel(Parcel in) {
            // Called by the Parcelable machinery when unparcelling.
            return new SecondaryInfo(in);
        }

        @Override
        public SecondaryInfo[] newArray(int size) {
            return new SecondaryInfo[size];
        }
    };
}
