/*
 * A title bar for fragments built from an inflated layout: callers set the left button's text and
 * the centre title, and one listener serves both left controls.
 */
package com.galtelio.edu.ddmath.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtelio.edu.ddmath.R;

/**
 * Fragment 的标题栏：左边返回图标和文字按钮，中间标题
 */
public class FragmentActionbarView extends LinearLayout {

    public FragmentActionbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true the layout's children become children of this view, which
        // is what lets the setters find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_fragment_actionbar, this, true);
    }

    public void setLeftTitle(String title) {
        ((TextView) findViewById(R.id.bar_left_btn)).setText(title);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(title);
    }

    //左边图标和文字按钮的点击
    public void setListener(OnClickListener listener) {
        findViewById(R.id.left_icon).setOnClickListener(listener);
        findViewById(R.id.bar_left_btn).setOnClickListener(listener);
    }
}
