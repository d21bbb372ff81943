/*
 * Implements LoginReqService by turning each call into one HttpHelper.post to a fixed server path,
 * with the form fields given as alternating name and value arguments. The class argument selects
 * what the reply is parsed into; calls that return nothing pass Object.class and drop the result.
 * Nothing is caught here, so any exception from HttpHelper reaches the caller.
 */
package com.galtelio.edu.ddmath.requestHandler.requestImpl;

import com.galtelio.edu.ddmath.bean.BlurSchoolInfo;
import com.galtelio.edu.ddmath.bean.LoginInfo;
import com.galtelio.edu.ddmath.bean.School;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.galtelio.edu.ddmath.commons.http.HttpHelper;
import com.galtelio.edu.ddmath.requestHandler.LoginReqService;

import java.util.List;

public class LoginReqImpl implements LoginReqService {

    @Override
    public LoginInfo login(String account, String password) throws Exception {
        return HttpHelper.post("/login", LoginInfo.class, "account", account, "password", password);
    }

    @Override
    public void logout(String accessToken) throws Exception {
        HttpHelper.post("/logout", Object.class, "accessToken", accessToken);
    }

    @Override
    public UserDetailinfo queryUserdetailInfo(String accessToken, String accountId) throws Exception {
        return HttpHelper.post("/user/detail", UserDetailinfo.class, "accessToken", accessToken, "accountId", accountId);
    }

    @Override
    public void updateExtraPersoninfo(String accessToken, String accountId, String reallyname, String encrollyears) throws Exception {
        HttpHelper.post("/user/extrainfo", Object.class, "accessToken", accessToken, "accountId", accountId,
                "reallyname", reallyname, "encrollyears", encrollyears);
    }

    @Override
    public List<School> queryBlurSchool(String schoolName) throws Exception {
        // The reply is parsed as a BlurSchoolInfo wrapper, and only its data list is handed back,
        // under the form key schoolname.
        return HttpHelper.<BlurSchoolInfo>post("/school/blur", BlurSchoolInfo.class, "schoolname", schoolName).getData();
    }
}
