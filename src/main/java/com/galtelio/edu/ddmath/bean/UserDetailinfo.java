/*
 * Serializable profile of the logged-in student. MainActivity needs it non-null to count as logged
 * in and passes it to SetHeadImage for the avatar.
 */
package com.galtelio.edu.ddmath.bean;

import java.io.Serializable;

public class UserDetailinfo implements Serializable {
    private String studentId;
    private String nickName;
    private String reallyName;
    private String sex;
    //入学年份
    private String serial;
    private String headImage;
    /**
     * Tutor classes travel inside the profile; this is the only field with a setter.
     */
    private QueryTutorClassInfo queryTutorClassInfo;

    public String getStudentId() {
        return studentId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReallyName() {
        return reallyName;
    }

    public String getSex() {
        return sex;
    }

    public String getSerial() {
        return serial;
    }

    public String getHeadImage() {
        return headImage;
    }

    public QueryTutorClassInfo getQueryTutorClassInfo() {
        return queryTutorClassInfo;
    }

    public void setQueryTutorClassInfo(QueryTutorClassInfo queryTutorClassInfo) {
        this.queryTutorClassInfo = queryTutorClassInfo;
    }
}
