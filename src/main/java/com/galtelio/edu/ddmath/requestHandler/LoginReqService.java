/*
 * Declares the login-side server calls: logging in and out, reading and completing a user's
 * profile, and searching schools by name. Each call returns its parsed result or throws, and
 * LoginReqImpl implements them with HTTP posts.
 */
package com.galtelio.edu.ddmath.requestHandler;

import com.galtelio.edu.ddmath.bean.LoginInfo;
import com.galtelio.edu.ddmath.bean.School;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;

import java.util.List;

/**
 * 登录相关的同步请求
 */
public interface LoginReqService {
    LoginInfo login(String account, String password) throws Exception;

    void logout(String accessToken) throws Exception;

    UserDetailinfo queryUserdetailInfo(String accessToken, String accountId) throws Exception;

    void updateExtraPersoninfo(String accessToken, String accountId, String reallyname, String encrollyears) throws Exception;

    //名称包含 schoolName 的学校
    List<School> queryBlurSchool(String schoolName) throws Exception;
}
