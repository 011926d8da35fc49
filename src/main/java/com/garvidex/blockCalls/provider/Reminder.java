/*
 * A reminder of a number to call, with a title and a time string, that can be passed through a
 * Parcel and stored with TinyDB. Each saved reminder is a five-string list under the key
 * REMINDER_ID plus its slot number, and REMINDER_COUNT holds the next free slot. saveReminder
 * assigns the slot and advances the counter. deleteReminder removes only the key, so getReminders
 * scans every slot below the counter and skips removed ones.
 */
package com.garvidex.blockCalls.provider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.garvidex.blockCalls.utility.TinyDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class Reminder implements Parcelable {

    /**
     * Key prefix for a stored reminder; slot 3 is kept under "REMINDER_ID:3".
     */
    public static final String REMINDER_ID = "REMINDER_ID:";
    public static final String REMINDER_COUNT = "REMINDER_COUNT";

    /**
     * Not final: the three-argument constructor leaves it null until saveReminder sets it to the
     * slot number.
     */
    private String id;
    private final String uuid;
    private final String title;
    private final String dateInMillis;
    private final String callNumber;

    public String getDateInMillis() {
        return dateInMillis;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUUID() {
        return uuid;
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected Reminder(Parcel in) {
        id = in.readString();
        uuid = in.readString();
        title = in.readString();
        callNumber = in.readString();
        dateInMillis = in.readString();
    }

    public static final Creator<Reminder> CREATOR = new Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel in) {
            return new Reminder(in);
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };

    public Reminder(String title, String number, String timeInMillis) {
        this.title = title;
        this.dateInMillis = timeInMillis;
        callNumber = number;
        // A new UUID is made for each new reminder; the five-argument constructor keeps a stored
        // one instead.
        uuid = UUID.randomUUID().toString();
    }

    public Reminder(String id, String uuid, String title, String callNumber, String dateInMillis) {
        this.id = id;
        this.uuid = uuid;
        this.title = title;
        this.dateInMillis = dateInMillis;
        this.callNumber = callNumber;
    }

    /**
     * With a count of 2, id becomes "2", the list is stored under "REMINDER_ID:2" and the count
     * becomes 3. Calling this twice on one object stores it in two slots.
     */
    public void saveReminder(Context context) {
        TinyDB mDb = new TinyDB(context);
        int reminderCount = mDb.getInt(REMINDER_COUNT);

        this.id = String.valueOf(reminderCount);

        mDb.putListString(REMINDER_ID +
                        reminderCount,
                new ArrayList<>(Arrays.asList(id,
                        uuid, title,callNumber, dateInMillis)));

        mDb.putInt(REMINDER_COUNT, reminderCount + 1);
    }

    /**
     * The counter is not lowered, so the freed slot stays empty and is never reused.
     */
    public static void deleteReminder(Context context, String id) {
        TinyDB mDb = new TinyDB(context);
        mDb.remove(REMINDER_ID + id);
    }

    public static Reminder getReminder(Context context, String id) throws Exception {

        if (id == null) {
            throw new Exception("Reminder ID cannot be null!");
        }

        ArrayList<String> values = new TinyDB(context).getListString(REMINDER_ID +
                id);

        // A null or empty list means the slot holds no reminder.
        if (values == null || values.size() == 0)
            return null;

        // Indexes follow the list order written by saveReminder: id, uuid, title, number, date.
        return new Reminder(values.get(0), values.get(1), values.get(2),values.get(3), values.get(4));
    }

    public static ArrayList<Reminder> getReminders(Context context) {
        TinyDB mDb = new TinyDB(context);
        int reminderCount = mDb.getInt(REMINDER_COUNT);
        ArrayList<Reminder> list = new ArrayList<>(reminderCount);

        for (int listIndex = 0; listIndex < reminderCount; listIndex++) {

            ArrayList<String> values = mDb.getListString(REMINDER_ID +
                    listIndex);

            if (values == null || values.size() == 0)
                continue;

            list.add(new Reminder(values.get(0), values.get(1), values.get(2),values.get(3), values.get(4)));
        }

        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(uuid);
        parcel.writeString(title);
        parcel.writeString(callNumber);
        parcel.writeString(dateInMillis);
    }
}
