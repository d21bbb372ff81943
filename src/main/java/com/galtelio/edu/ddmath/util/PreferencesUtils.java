/*
 * Reads and writes single values in one private SharedPreferences file named by PREFERENCE_NAME,
 * so every caller, AccountUtils included, shares the same store.
 */
package com.galtelio.edu.ddmath.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "ddmath";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A key that was never saved, or was removed, reads as null.
        return getPreferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read that follows already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * 没有保存时返回 -1
     */
    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, -1);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void removeSharedPreferenceByKey(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
