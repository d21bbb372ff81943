/*
 * Implements MycenterReqService: each call posts the token, the account id and its own fields to
 * one server path through HttpHelper, and lets any exception propagate. The avatar upload is the
 * only call that returns a value, the string the server sends back.
 */
package com.galtelio.edu.ddmath.requestHandler.requestImpl;

import android.util.Base64;

import com.galtelio.edu.ddmath.commons.http.HttpHelper;
import com.galtelio.edu.ddmath.requestHandler.MycenterReqService;

public class MycenterReqImpl implements MycenterReqService {

    @Override
    public void editPersonalinfo(String accessToken, String accountId, String reallyname, String encollyears,
                                 String gender, String nickname, String schoolId) throws Exception {
        HttpHelper.post("/user/editinfo", Object.class, "accessToken", accessToken, "accountId", accountId,
                "reallyname", reallyname, "encollyears", encollyears, "gender", gender, "nickname", nickname,
                "schoolId", schoolId);
    }

    @Override
    public void modifyPassword(String accessToken, String accountId, String oldPassword, String newPassword) throws Exception {
        HttpHelper.post("/user/password", Object.class, "accessToken", accessToken, "accountId", accountId,
                "oldpassword", oldPassword, "newpassword", newPassword);
    }

    /**
     * NO_WRAP keeps the encoded image free of line breaks, so the whole picture travels as one
     * form value.
     */
    @Override
    public String uploadHeadImage(String accessToken, String accountId, byte[] image) throws Exception {
        // 表单只能带文字，图片以 Base64 发送
        return HttpHelper.post("/user/headimage", String.class, "accessToken", accessToken, "accountId", accountId,
                "image", Base64.encodeToString(image, Base64.NO_WRAP));
    }
}
