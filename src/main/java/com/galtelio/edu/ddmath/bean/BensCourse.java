/*
 * Plain data holder for one course, with getters and setters only and no logic of its own.
 */
package com.galtelio.edu.ddmath.bean;

/**
 * 课程（年级、学期、班型、报名人数、价格、标签）
 */
public class BensCourse {
    private String grade;
    private String time;
    private String kind;
    /**
     * count is a primitive int and reads 0 when never set; the other fields stay null.
     */
    private int count;
    /**
     * price is text, not a number, and is passed through as given.
     */
    private String price;
    private String tag;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
