/*
 * Describes one page of a work: its number, the page image and the questions on it.
 */
package com.galtelio.edu.ddmath.module.ddwork.bean;

import java.util.ArrayList;

/**
 * 作业的一页：页码、页面图片和本页习题
 */
public class LocalPageInfo {
    private int pageNum;
    private String image;
    /**
     * Starts as an empty list, so getQuestions returns a list unless setQuestions was given null.
     */
    private ArrayList<LocalQuestionInfo> questions = new ArrayList<>();

    public LocalPageInfo() {
    }

    /**
     * Only the number is set here; image stays null, and DDWorkPageAdapter then shows no picture.
     */
    public LocalPageInfo(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<LocalQuestionInfo> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<LocalQuestionInfo> questions) {
        this.questions = questions;
    }
}
