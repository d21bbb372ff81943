/*
 * Callbacks for paging and scrolling the question list; QuestionListView only ever calls
 * pageChange.
 */
package com.galtelio.edu.ddmath.module.ddwork;

/**
 * 习题列表翻页、滚动时的回调
 */
public interface PageChangeListener {
    void pageUp();

    void pageDown();

    /**
     * @param firstVisibleItem 最上面一道可见习题的位置
     */
    void pageChange(int firstVisibleItem);
}
