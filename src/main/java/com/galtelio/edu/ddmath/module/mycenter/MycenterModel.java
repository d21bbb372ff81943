/*
 * Wraps the personal-center request service: each method hands its call to ModelTask.run with the
 * caller's listener. Neither call produces a result, so their listeners get null in onSuccess.
 */
package com.galtelio.edu.ddmath.module.mycenter;

import com.galtelio.edu.ddmath.MVPModel.ModelTask;
import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.requestHandler.MycenterReqService;
import com.galtelio.edu.ddmath.requestHandler.requestImpl.MycenterReqImpl;

public class MycenterModel {
    /**
     * One service instance per model, shared by both of its methods.
     */
    private MycenterReqService mycenterReqService = new MycenterReqImpl();

    public void editPersonalinfo(final String accessToken, final String accountId, final String reallyname,
                                 final String encollyears, final String gender, final String nickname,
                                 final String schoolId, RequestListener<Object> listener) {
        ModelTask.run(() -> {
            mycenterReqService.editPersonalinfo(accessToken, accountId, reallyname, encollyears, gender, nickname, schoolId);
            return null;
        }, listener);
    }

    public void modifyPassword(final String accessToken, final String accountId, final String oldPassword,
                               final String newPassword, RequestListener<Object> listener) {
        // Both passwords are sent as given; matching the confirmation is done by
        // ModifyPassActivity before this call.
        ModelTask.run(() -> {
            mycenterReqService.modifyPassword(accessToken, accountId, oldPassword, newPassword);
            return null;
        }, listener);
    }
}
