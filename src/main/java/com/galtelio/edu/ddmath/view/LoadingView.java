/*
 * Adds an animated loading panel to LoadFaultView, so one overlay can show the loading, failure or
 * empty state. Each state method first sets the loading panel's visibility, then uses the parent's
 * show or hide for the other panels. hideall removes the whole overlay.
 */
package com.galtelio.edu.ddmath.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.util.GlobalData;

public class LoadingView extends LoadFaultView {
    private View loadingView;
    private AnimationDrawable animationDrawable;//帧动画对象
    private ImageView gifview;

    public LoadingView(Context context) {
        super(context);
        // The parent constructor runs its own private initialize first, and then this class's
        // initialize adds the loading panel. Neither method overrides the other.
        initialize();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {

        if (GlobalData.isPad()) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading, this, false);
        } else {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_phone, this, false);
        }

        gifview = (ImageView) loadingView.findViewById(R.id.giv_loading);
        // Added as the last child, so it is drawn above the fault and empty panels.
        addView(loadingView, this.getChildCount());
        // The ImageView's drawable in both layouts must be an AnimationDrawable, or this cast
        // fails. The animation starts during construction.
        animationDrawable = (AnimationDrawable) gifview.getDrawable();
        startAnim();
    }

    /**
     * 启动帧动画
     */
    private void startAnim() {
        animationDrawable.start();
    }

    /**
     * 停止帧动画
     */
    private void stopAnim() {
        animationDrawable.stop();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // Calls super.hide rather than this class's hide, which would hide the loading panel
        // again. It also makes the overlay visible again after hideall.
        super.hide();
    }

    /**
     * 显示加载失败页面
     * @param isShowEmpty true：显示列表为空提示
     */
    public void showFaultView(boolean isShowEmpty) {
        setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        super.show(isShowEmpty);
    }

    /**
     * 显示加载失败页面，且移除加载失败图片
     */
    public void showFaultViewPhone() {
        setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        super.show(false);
        // The failure image stays hidden for later showFaultView calls.
        super.hideFaultImageView();
    }

    /**
     * 隐藏
     */
    public void hideall() {
        // Unlike hide, this hides the whole overlay and leaves its panels as they were.
        setVisibility(View.GONE);
    }

    @Override
    public void hide(){
        loadingView.setVisibility(View.GONE);
        super.hide();
    }
}
