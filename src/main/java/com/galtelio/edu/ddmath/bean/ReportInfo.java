/*
 * Holds a report's id fields, title, date and read state. Only readStatus has a setter, so it
 * alone can be changed here.
 */
package com.galtelio.edu.ddmath.bean;

/**
 * 一份报告：列表一行显示标题、日期和是否已读
 */
public class ReportInfo {
    private String reportId;
    private String examId;
    private String lastExamId;
    private String classId;
    private String studentId;
    private String title;
    private String date;
    //0 未读，1 已读
    private int readStatus;

    public String getReportId() {
        return reportId;
    }

    public String getExamId() {
        return examId;
    }

    public String getLastExamId() {
        return lastExamId;
    }

    public String getClassId() {
        return classId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * date is a ready-made string, shown as is.
     */
    public String getDate() {
        return date;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
