/*
 * A question list that is its own scroll listener and, while page selection is on, reports the top
 * visible position to a PageChangeListener. It remembers the last position it reported, so
 * repeated scroll callbacks with the same top item report nothing.
 */
package com.galtelio.edu.ddmath.module.ddwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galtelio.edu.ddmath.module.ddwork.PageChangeListener;

/**
 * 习题列表：开启选页时，滚动把最上面一道可见习题报给 PageChangeListener
 */
public class QuestionListView extends ListView implements AbsListView.OnScrollListener {
    private PageChangeListener mListener;
    private boolean mPageSelectEnable;
    //上次报出的第一道可见习题
    private int mFirstVisible = -1;

    public QuestionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself; any later setOnScrollListener call would replace it and stop the
        // reports.
        setOnScrollListener(this);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        mListener = listener;
    }

    public void setPageSelectEnable(boolean enable) {
        mPageSelectEnable = enable;
    }

    /**
     * 停下正在进行的滚动
     */
    public void reset() {
        // A zero-distance smooth scroll replaces any running fling or smooth scroll, which halts
        // it.
        smoothScrollBy(0, 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 每次布局都会回调这里，只在最上面一题变了时报出
        if (mPageSelectEnable && mListener != null && totalItemCount > 0 && firstVisibleItem != mFirstVisible) {
            mFirstVisible = firstVisibleItem;
            mListener.pageChange(firstVisibleItem);
        }
    }
}
