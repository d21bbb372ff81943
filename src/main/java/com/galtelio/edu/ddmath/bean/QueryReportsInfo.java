/*
 * Holds one page of ReportInfo rows with its page number; only items and wrongUi can be changed
 * through setters.
 */
package com.galtelio.edu.ddmath.bean;

import java.util.List;

/**
 * 一页报告；totalCount 为总页数，wrongUi 表示加载失败
 */
public class QueryReportsInfo {
    private int pageNum;
    private int totalCount;
    private List<ReportInfo> items;
    /**
     * A primitive boolean, so it is false unless set.
     */
    private boolean wrongUi;

    public int getPageNum() {
        return pageNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<ReportInfo> getItems() {
        return items;
    }

    public void setItems(List<ReportInfo> items) {
        this.items = items;
    }

    public boolean isWrongUi() {
        return wrongUi;
    }

    public void setWrongUi(boolean wrongUi) {
        this.wrongUi = wrongUi;
    }
}
