/*
 * Computes the usable screen height in pixels for an activity.
 */
package com.galtelio.edu.ddmath.commons.newbieguide;

import android.app.Activity;
import android.content.res.Resources;

public class ScreenUtils {

    /**
     * 内容区高度：窗口高度减去状态栏
     */
    public static int getScreenContentHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is missing, and nothing is then subtracted.
        int statusBar = id > 0 ? res.getDimensionPixelSize(id) : 0;
        return res.getDisplayMetrics().heightPixels - statusBar;
    }
}
