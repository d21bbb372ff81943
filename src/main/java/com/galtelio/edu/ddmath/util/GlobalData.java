/*
 * Reports whether the device counts as a tablet: the masked screen size class must be large or
 * extra large, while small, normal or undefined sizes give false.
 */
package com.galtelio.edu.ddmath.util;

import android.content.res.Configuration;

import com.galtelio.edu.ddmath.ZxApplication;

/**
 * 全局数据
 */
public class GlobalData {

    /**
     * 是否平板（大屏）
     */
    public static boolean isPad() {
        int size = ZxApplication.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
