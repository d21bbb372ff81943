/*
 * Holds one question of a work: the page it sits on, its stem text, its picture and its type.
 */
package com.galtelio.edu.ddmath.module.ddwork.bean;

/**
 * 作业的一道习题
 */
public class LocalQuestionInfo {
    //所在页的序号（从 0 起）
    private int pageNum;
    //题干（可含 LaTeX）
    private String text;
    //题目图片，先是文件名，处理后为地址
    private String material;
    //题型
    private String type;

    /**
     * DDWorkQuestionAdapter adds this index to the first page's number for its caption, so 0 means
     * that first page.
     */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getText() {
        return text;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
