/*
 * Wraps the login request service: each method hands its request to ModelTask.run along with the
 * caller's listener. Calls with no result return null from their task, so those listeners get null
 * in onSuccess.
 */
package com.galtelio.edu.ddmath.module.login;

import com.galtelio.edu.ddmath.MVPModel.ModelTask;
import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.bean.LoginInfo;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.galtelio.edu.ddmath.requestHandler.LoginReqService;
import com.galtelio.edu.ddmath.requestHandler.requestImpl.LoginReqImpl;

public class LoginModel {
    /**
     * One service instance per LoginModel, shared by all of its calls.
     */
    private LoginReqService loginReqService = new LoginReqImpl();

    public void login(final String account, final String password, RequestListener<LoginInfo> listener) {
        ModelTask.run(() -> loginReqService.login(account, password), listener);
    }

    public void logout(final String accessToken, RequestListener<Object> listener) {
        ModelTask.run(() -> {
            loginReqService.logout(accessToken);
            return null;
        }, listener);
    }

    /**
     * LoginActivity calls this right after a successful login, using the new token and account id.
     */
    public void queryUserdetailInfo(final String accessToken, final String accountId, RequestListener<UserDetailinfo> listener) {
        ModelTask.run(() -> loginReqService.queryUserdetailInfo(accessToken, accountId), listener);
    }

    public void updateExtraPersoninfo(final String accessToken, final String accountId, final String reallyname,
                                      final String encrollyears, RequestListener<Object> listener) {
        ModelTask.run(() -> {
            loginReqService.updateExtraPersoninfo(accessToken, accountId, reallyname, encrollyears);
            return null;
        }, listener);
    }
}
