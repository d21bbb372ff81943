package com.galtelio.edu.ddmath.requestHandler;

import com.galtelio.edu.ddmath.bean.LoginInfo;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;

/**
 * 登录相关的同步请求
 */
public interface LoginReqService {
    LoginInfo login(String account, String password) throws Exception;

    void logout(String accessToken) throws Exception;

    UserDetailinfo queryUserdetailInfo(String accessToken, String accountId) throws Exception;

    void updateExtraPersoninfo(String accessToken, String accountId, String reallyname, String encrollyears) throws Exception;
}
