package com.galtelio.edu.ddmath.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置存取
 */
public class PreferencesUtils {
    private static final String NAME = "ddmath";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, -1);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void removeSharedPreferenceByKey(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
