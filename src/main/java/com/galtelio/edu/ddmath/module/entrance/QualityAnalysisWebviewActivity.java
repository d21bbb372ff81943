/*
 * Reuses the evaluation screen for the quality page, swapping the path and setting the title from
 * the msgtitle extra.
 */
package com.galtelio.edu.ddmath.module.entrance;

import android.content.Intent;
import android.os.Bundle;

/**
 * 素质分析：标题 msgtitle，服务器上该班级（classid）的素质分析页
 */
public class QualityAnalysisWebviewActivity extends EntranceEvaluationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so this title replaces the one the parent sets.
        setTitle(getIntent().getStringExtra("msgtitle"));
    }

    @Override
    protected String getPagePath(Intent intent) {
        return "/class/quality?classId=" + intent.getStringExtra("classid")
                + "&editstauts=" + intent.getIntExtra("editstauts", 0) + "&source=" + intent.getIntExtra("source", 0);
    }
}
