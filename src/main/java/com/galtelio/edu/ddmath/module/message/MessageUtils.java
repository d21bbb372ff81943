/*
 * Opens report pages on the server by handing an ACTION_VIEW intent for the built URL to the
 * system, so a browser or another handler shows them. Each public method fixes a path and names
 * its query parameters.
 */
package com.galtelio.edu.ddmath.module.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galtelio.edu.ddmath.commons.http.HttpHelper;

/**
 * 打开各类报告的网页
 */
public class MessageUtils {

    public static void gotoHomeworkReport(Context context, String examId, String studentId, String classId) {
        openReport(context, "/report/homework", "examId", examId, "studentId", studentId, "classId", classId);
    }

    public static void gotoExamReport(Context context, String examId, String studentId, String classId) {
        openReport(context, "/report/exam", "examId", examId, "studentId", studentId, "classId", classId);
    }

    public static void gotoKnowledgeReport(Context context, String examId, String studentId, String lastExamId) {
        openReport(context, "/report/knowledge", "examId", examId, "studentId", studentId, "lastExamId", lastExamId);
    }

    public static void gotoAllroundReport(Context context, String reportId) {
        openReport(context, "/report/allround", "reportId", reportId);
    }

    private static void openReport(Context context, String path, String... params) {
        Uri.Builder builder = Uri.parse(HttpHelper.getServerUrl() + path).buildUpon();
        // params are name-value pairs, and an odd name left at the end is dropped; Uri.Builder
        // encodes each pair, so reportId 7 gives the server URL plus /report/allround?reportId=7.
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.appendQueryParameter(params[i], params[i + 1]);
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
    }
}
