/*
 * Thin model layer that wraps server requests in ModelTask, so callers get their results through a
 * RequestListener.
 */
package com.galtelio.edu.ddmath.MVPModel;

import com.galtelio.edu.ddmath.commons.http.HttpHelper;
import com.galtelio.edu.ddmath.module.ddwork.bean.DDWorkDetail;

/**
 * 学习相关请求
 */
public class MyStudyModel {

    /**
     * 学生的一份叮当作业
     */
    public void queryDDWorkDetail(final String accessToken, final String studentId, final String ddworkId,
                                  RequestListener<DDWorkDetail> listener) {
        // HttpHelper.post leaves null arguments out of the form body, and the reply's data field
        // is parsed as DDWorkDetail.
        ModelTask.run(() -> HttpHelper.post("/ddwork/detail", DDWorkDetail.class,
                "accessToken", accessToken, "studentId", studentId, "ddworkId", ddworkId), listener);
    }
}
