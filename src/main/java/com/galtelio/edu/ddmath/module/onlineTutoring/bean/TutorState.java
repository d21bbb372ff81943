package com.galtelio.edu.ddmath.module.onlineTutoring.bean;

/**
 * 服务器上辅导的状态（Gson 填入）
 */
public class TutorState {
    /**
     * Gson matches these field names to the JSON keys, so renaming a field breaks parsing.
     */
    private int coachId;
    // 0 未开始，1 辅导中，2 已结束
    private int state;
    private long startTime;
    private long endTime;
}
