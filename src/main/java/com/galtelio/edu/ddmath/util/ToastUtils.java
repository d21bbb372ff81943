/*
 * Shows toasts: both showShort forms end in show, and the resource form first resolves the string
 * id through the Context, so every toast is built and shown the same way.
 */
package com.galtelio.edu.ddmath.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
