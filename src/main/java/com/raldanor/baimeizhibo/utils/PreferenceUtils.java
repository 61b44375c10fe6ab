/*
 * Thin wrapper over one private preferences file. Every instance from getInstance reads and writes
 * the same file, so instances can be created freely.
 */
package com.raldanor.baimeizhibo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's own SharedPreferences file.
 */
public class PreferenceUtils {

    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("preference_utils", Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance(Context context) {
        return new PreferenceUtils(context);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk later, so a get right after sees the
        // value; a null value removes the key.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing was stored under key.
     */
    public String get(String key) {
        return preferences.getString(key, null);
    }
}
