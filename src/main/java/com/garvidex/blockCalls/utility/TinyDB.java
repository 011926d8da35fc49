/*
 * Reads and writes ints and string lists in the default SharedPreferences, opening a fresh editor
 * for each write.
 */
package com.garvidex.blockCalls.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Small wrapper over the default SharedPreferences (the file the backups save). A string list is
 * stored as one string joined with the separator "‚‗‚".
 */
public class TinyDB {

    /**
     * An element that contains the separator is split into extra elements when the list is read
     * back.
     */
    private static final String SEPARATOR = "‚‗‚";

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 0 when the key is missing.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Never null: a missing or empty value gives an empty list.
     */
    public ArrayList<String> getListString(String key) {
        String value = preferences.getString(key, "");
        // An empty list is stored as an empty string, so an empty list and a list holding one
        // empty string both read back as empty.
        if (TextUtils.isEmpty(value))
            return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(TextUtils.split(value, SEPARATOR)));
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, TextUtils.join(SEPARATOR, list)).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
