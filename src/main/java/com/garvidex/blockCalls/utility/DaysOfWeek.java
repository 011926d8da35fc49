/*
 * Stores the selected weekdays in the low seven bits of an int and translates between Calendar day
 * constants and bit indexes in both directions. Setters and queries use the same two conversions,
 * so the Monday-first bit order holds even though Calendar numbers days from Sunday. setDaysOfWeek
 * never sets bits above the seventh, and the repeat checks mask them off.
 */
package com.garvidex.blockCalls.utility;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.HashSet;

/**
 * Weekdays of a schedule as a bit set: bit 0 is Monday ... bit 6 is Sunday. The int from
 * getBitSet is what the preferences and parcels store.
 */
public final class DaysOfWeek {

    private static final int DAYS_IN_A_WEEK = 7;
    private static final int ALL_DAYS_SET = 0x7f;

    private int mBitSet;

    public DaysOfWeek(int bitSet) {
        mBitSet = bitSet;
    }

    // Calendar.MONDAY (2) -> 0 ... Calendar.SUNDAY (1) -> 6
    private static int convertDayToBitIndex(int day) {
        // Example: Calendar.FRIDAY (6) gives (6 + 5) % 7 = 4, the fifth bit.
        return (day + 5) % DAYS_IN_A_WEEK;
    }

    private static int convertBitIndexToDay(int bitIndex) {
        // Inverse of convertDayToBitIndex: bit 0 gives 1 % 7 + 1 = 2 (Calendar.MONDAY), and bit 6
        // gives 7 % 7 + 1 = 1 (Calendar.SUNDAY).
        return (bitIndex + 1) % DAYS_IN_A_WEEK + 1;
    }

    private boolean isBitEnabled(int bitIndex) {
        return (mBitSet & (1 << bitIndex)) != 0;
    }

    public int getBitSet() {
        return mBitSet;
    }

    /**
     * @param calendarDays Calendar.SUNDAY ... Calendar.SATURDAY
     */
    public void setDaysOfWeek(boolean value, int... calendarDays) {
        for (int day : calendarDays) {
            if (value)
                mBitSet |= (1 << convertDayToBitIndex(day));
            else
                mBitSet &= ~(1 << convertDayToBitIndex(day));
        }
    }

    /**
     * A new set of the selected Calendar day values; changing it does not change this object.
     */
    public HashSet<Integer> getSetDays() {
        HashSet<Integer> result = new HashSet<>();
        for (int bitIndex = 0; bitIndex < DAYS_IN_A_WEEK; bitIndex++) {
            if (isBitEnabled(bitIndex))
                result.add(convertBitIndexToDay(bitIndex));
        }
        return result;
    }

    public boolean isRepeating() {
        return (mBitSet & ALL_DAYS_SET) != 0;
    }

    public boolean isEveryDay() {
        return (mBitSet & ALL_DAYS_SET) == ALL_DAYS_SET;
    }

    /**
     * Days from the given day to the next selected day after it: 1 for tomorrow, 7 when only that
     * same weekday is selected, 0 when no day is selected.
     */
    public int calculateDaysToNextAlarm(Calendar current) {
        // This early return is what lets the loop below end: with at least one of the seven bits
        // set, some step from 1 to 7 must land on it.
        if (!isRepeating())
            return 0;
        int currentDayIndex = convertDayToBitIndex(current.get(Calendar.DAY_OF_WEEK));
        int dayCount = 1;
        // Example: Friday (index 4) with only Monday set tries indexes 5, 6 and then 0, returning
        // 3.
        while (!isBitEnabled((currentDayIndex + dayCount) % DAYS_IN_A_WEEK))
            dayCount++;
        return dayCount;
    }

    /**
     * Oggi è un giorno selezionato
     */
    public boolean giornoOdiernoSelezionato() {
        return isBitEnabled(convertDayToBitIndex(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
    }

    /**
     * Ieri è un giorno selezionato
     */
    public boolean giornoPrecedenteSelezionato() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return isBitEnabled(convertDayToBitIndex(yesterday.get(Calendar.DAY_OF_WEEK)));
    }

    @NonNull
    @Override
    public String toString() {
        return "DaysOfWeek{mBitSet=" + Integer.toBinaryString(mBitSet) + '}';
    }
}
