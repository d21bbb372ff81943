/*
 * Queries study reports from the server: a paged list of one report type, and whether each type
 * has new reports. Each request posts name-value pairs through HttpHelper inside ModelTask and
 * parses the reply into the given bean.
 */
package com.galtelio.edu.ddmath.module.studyfeedback;

import com.galtelio.edu.ddmath.MVPModel.ModelTask;
import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.bean.QueryNewReportInfo;
import com.galtelio.edu.ddmath.bean.QueryReportsInfo;
import com.galtelio.edu.ddmath.commons.http.HttpHelper;

public class StudyfeedbackModel {

    /**
     * 分页查询某类报告
     */
    public void queryReports(final String accessToken, final String studentId, final String type, final String page,
                             final String pageSize, RequestListener<QueryReportsInfo> listener) {
        // page and pageSize are sent as the strings given, so the caller chooses the numbering.
        ModelTask.run(() -> HttpHelper.post("/report/list", QueryReportsInfo.class, "accessToken", accessToken,
                "studentId", studentId, "type", type, "page", page, "pageSize", pageSize), listener);
    }

    /**
     * 各类报告是否有新报告
     */
    public void isHaveNewReports(final String accessToken, final String studentId, RequestListener<QueryNewReportInfo> listener) {
        ModelTask.run(() -> HttpHelper.post("/report/new", QueryNewReportInfo.class, "accessToken", accessToken,
                "studentId", studentId), listener);
    }
}
