/*
 * Wraps one private SharedPreferences file named after the app's package, with string and int
 * setters and getters that subclasses expose under their own keys.
 */
package com.solvibex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps values in the app's SharedPreferences, so they last across restarts.
 */
public class BasePreferenceUtil {

    private final SharedPreferences _preferences;

    protected BasePreferenceUtil(Context context) {
        _preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    protected void put(String key, String value) {
        // commit writes synchronously, so the value is on disk before put returns.
        _preferences.edit().putString(key, value).commit();
    }

    protected void put(String key, int value) {
        _preferences.edit().putInt(key, value).commit();
    }

    /**
     * A missing key gives null.
     */
    protected String get(String key) {
        return _preferences.getString(key, null);
    }

    protected int get(String key, int defaultValue) {
        // A key stored as a string must be read with get(String). SharedPreferences throws
        // ClassCastException on a type mismatch.
        return _preferences.getInt(key, defaultValue);
    }
}
