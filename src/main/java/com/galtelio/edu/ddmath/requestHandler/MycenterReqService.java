/*
 * Declares the personal-centre server calls that take a logged-in token and account id: editing
 * the profile, changing the password and uploading an avatar. MycenterReqImpl implements them.
 */
package com.galtelio.edu.ddmath.requestHandler;

/**
 * 个人中心的同步请求
 */
public interface MycenterReqService {
    void editPersonalinfo(String accessToken, String accountId, String reallyname, String encollyears,
                          String gender, String nickname, String schoolId) throws Exception;

    void modifyPassword(String accessToken, String accountId, String oldPassword, String newPassword) throws Exception;

    //上传头像，返回头像地址
    String uploadHeadImage(String accessToken, String accountId, byte[] image) throws Exception;
}
