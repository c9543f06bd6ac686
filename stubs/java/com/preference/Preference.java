/*
 * Stand-in for PowerPreference's Preference file (com.preference.Preference), which is not served
 * here. Only the getters and setters the app calls.
 */
package com.preference;

import android.content.SharedPreferences;

/**
 * One preference file. Missing strings read as "", missing booleans as false.
 * Writes are applied at once in memory and saved to disk in the background.
 */
public class Preference {

    private final SharedPreferences sharedPreferences;

    Preference(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public String getString(String key) {
        String value = sharedPreferences.getString(key, "");
        return value == null ? "" : value;
    }

    /** A null value removes the key, so it reads back as "". */
    public void setString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void setLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }
}
