/*
 * A LoadingView with shortcuts for its non-loading states: showEmpty and both showFault forms call
 * the same fault view, with true for empty and false for failure. setWhite gives the page a white
 * background.
 */
package com.galtelio.edu.ddmath.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 加载页：加载中、为空、加载失败三种状态
 */
public class LoadingPager extends LoadingView {

    public LoadingPager(Context context) {
        super(context);
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showEmpty() {
        showFaultView(true);
    }

    public void showFault() {
        showFaultView(false);
    }

    public void showFault(Exception ex) {
        showFault();
    }

    /**
     * 白色背景
     */
    public void setWhite() {
        setBackgroundColor(Color.WHITE);
    }
}
