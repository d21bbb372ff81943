/*
 * Writes info and debug messages through android.util.Log, all under one tag so the app's output
 * can be filtered by it.
 */
package com.galtelio.edu.ddmath.util;

import android.util.Log;

/**
 * 应用日志
 */
public class AppLog {
    private static final String TAG = "ddmath";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String msg, Throwable tr) {
        Log.i(TAG, msg, tr);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
