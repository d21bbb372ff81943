/*
 * Four flags, one per report category, with getters and setters only.
 */
package com.galtelio.edu.ddmath.bean;

/**
 * 各类报告是否有未读的新报告
 */
public class QueryNewReportInfo {
    /**
     * Boolean wrappers have three states: true, false, or null when never set. Unboxing a null
     * flag, as in if (getNewExamReport()), throws NullPointerException.
     */
    private Boolean newExerhomeReport;
    private Boolean newExamReport;
    private Boolean newKnowledgeReport;
    private Boolean newIntegratedReport;

    public Boolean getNewExerhomeReport() {
        return newExerhomeReport;
    }

    public void setNewExerhomeReport(Boolean newExerhomeReport) {
        this.newExerhomeReport = newExerhomeReport;
    }

    public Boolean getNewExamReport() {
        return newExamReport;
    }

    public void setNewExamReport(Boolean newExamReport) {
        this.newExamReport = newExamReport;
    }

    public Boolean getNewKnowledgeReport() {
        return newKnowledgeReport;
    }

    public void setNewKnowledgeReport(Boolean newKnowledgeReport) {
        this.newKnowledgeReport = newKnowledgeReport;
    }

    public Boolean getNewIntegratedReport() {
        return newIntegratedReport;
    }

    public void setNewIntegratedReport(Boolean newIntegratedReport) {
        this.newIntegratedReport = newIntegratedReport;
    }
}
