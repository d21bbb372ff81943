/*
 * Starts and ends a tutoring session by posting the token, coach id and remark to a server path
 * and parsing the reply into TutorState. Both actions share post, which runs the request through
 * ModelTask with the caller's listener.
 */
package com.galtelio.edu.ddmath.module.onlineTutoring;

import com.galtelio.edu.ddmath.MVPModel.ModelTask;
import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.commons.http.HttpHelper;
import com.galtelio.edu.ddmath.module.onlineTutoring.bean.TutorState;

public class TutorModel {

    public void startTutor(String accessToken, int coachId, String remark, RequestListener<TutorState> listener) {
        post("/tutor/start", accessToken, coachId, remark, listener);
    }

    // 正常结束辅导
    public void endTutorNormal(String accessToken, int coachId, String remark, RequestListener<TutorState> listener) {
        post("/tutor/end", accessToken, coachId, remark, listener);
    }

    private void post(final String path, final String accessToken, final int coachId, final String remark,
                      RequestListener<TutorState> listener) {
        // coachId is sent as text, so 12 goes out as "12".
        ModelTask.run(() -> HttpHelper.post(path, TutorState.class, "accessToken", accessToken,
                "coachId", String.valueOf(coachId), "remark", remark), listener);
    }
}
