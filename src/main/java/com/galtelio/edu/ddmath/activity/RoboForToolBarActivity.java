/*
 * Base activity that wraps a subclass layout under a shared title bar with left, title and right
 * text views. Subclasses supply the layout through getContentViewId and react to the side buttons
 * by overriding onLeftClick and onRightClick. The setters below change the bar's texts, colours
 * and background.
 */
package com.galtelio.edu.ddmath.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtelio.edu.ddmath.R;

import roboguice.activity.RoboFragmentActivity;

/**
 * 带标题栏的 Activity：标题栏下方显示 getContentViewId() 的内容
 */
public abstract class RoboForToolBarActivity extends RoboFragmentActivity {
    private View mToolBar;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;

    protected abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 内容先放进标题栏布局，再整体 setContentView，注入时内容的 View 已经存在
        View root = LayoutInflater.from(this).inflate(R.layout.activity_robo_toolbar, null);
        // attachToRoot true puts the subclass content directly into fl_content.
        LayoutInflater.from(this).inflate(getContentViewId(), (ViewGroup) root.findViewById(R.id.fl_content), true);
        setContentView(root);
        mToolBar = findViewById(R.id.rl_toolbar);
        mTvLeft = (TextView) findViewById(R.id.tv_bar_left);
        mTvTitle = (TextView) findViewById(R.id.tv_bar_title);
        mTvRight = (TextView) findViewById(R.id.tv_bar_right);
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
    }

    /**
     * Activity.setTitle ends up here, so setTitle(String) updates the bar. The null check covers
     * calls made before onCreate has found mTvTitle.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * colorId is a colour resource id resolved with getResources().getColor, not a colour value.
     */
    public void setTitle(String title, int colorId) {
        setTitle(title);
        mTvTitle.setTextColor(getResources().getColor(colorId));
    }

    public void setLeftTitle(String title, int colorId) {
        mTvLeft.setText(title);
        mTvLeft.setTextColor(getResources().getColor(colorId));
        mTvLeft.setVisibility(View.VISIBLE);
    }

    /**
     * drawableId goes on the left of the text; 0 for the other sides means no drawable there.
     */
    public void setRightTitleAndLeftDrawable(String title, int drawableId) {
        mTvRight.setText(title);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the same colour resource to all three bar texts.
     */
    public void setBarTextcolor(int colorId) {
        int color = getResources().getColor(colorId);
        mTvLeft.setTextColor(color);
        mTvTitle.setTextColor(color);
        mTvRight.setTextColor(color);
    }

    /**
     * 标题栏是否显示背景色
     */
    public void setUserBarBackgroud(boolean isUse) {
        mToolBar.setBackgroundResource(isUse ? R.color.bar_background : android.R.color.transparent);
    }

    /**
     * Empty hooks, called by the click listeners set in onCreate.
     */
    public void onLeftClick() {
    }

    public void onRightClick() {
    }
}
