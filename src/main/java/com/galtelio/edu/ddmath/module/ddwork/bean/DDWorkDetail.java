/*
 * Holds one work's detail: its pages with their questions, the marking status, and counts of right
 * and wrong answers. Only workId has a setter, so the other fields are only read through this
 * class.
 */
package com.galtelio.edu.ddmath.module.ddwork.bean;

import java.util.ArrayList;

/**
 * 叮当作业详情：各页及其习题、批改状态
 */
public class DDWorkDetail {
    private String workId;
    //4：已批阅
    private int exerStatus;
    private int rightQuestionCount;
    private int wrongQuestionCount;
    private ArrayList<LocalPageInfo> pageInfo;

    public ArrayList<LocalPageInfo> getPageInfo() {
        return pageInfo;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public int getExerStatus() {
        return exerStatus;
    }

    public int getRightQuestionCount() {
        return rightQuestionCount;
    }

    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }
}
