/*
 * Treats null, "", and the text "null" in any case with surrounding spaces as empty.
 */
package com.galtelio.edu.ddmath.utils;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(String str){
        if(TextUtils.isEmpty(str) || str.trim().toLowerCase().equals("null"))
            return true;
        return false;
    }
}
