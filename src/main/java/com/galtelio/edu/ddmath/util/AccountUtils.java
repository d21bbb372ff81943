/*
 * Keeps the logged-in user's LoginInfo and UserDetailinfo across restarts by storing each one as
 * Gson JSON under its own key, through PreferencesUtils. Every getter parses the stored string
 * again, so each call returns a new object rather than a shared one. The class lookups read the
 * saved detail and walk its class list; clear drops both entries, after which the getters return
 * null.
 */
package com.galtelio.edu.ddmath.util;

import android.content.Context;

import com.galtelio.edu.ddmath.ZxApplication;
import com.galtelio.edu.ddmath.bean.LoginInfo;
import com.galtelio.edu.ddmath.bean.MyTutorClassInfo;
import com.galtelio.edu.ddmath.bean.QueryTutorClassInfo;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.google.gson.Gson;

/**
 * 登录用户和用户详情，以 JSON 保存在 SharedPreferences，重启后仍在
 */
public class AccountUtils {
    private static final String KEY_LOGIN_USER = "login_user";
    private static final String KEY_USER_DETAIL = "user_detail";
    private static final Gson GSON = new Gson();

    /**
     * Uses the application instance as the Context, so these static methods need no Context from
     * the caller.
     */
    private static Context context() {
        return ZxApplication.getInstance();
    }

    public static LoginInfo getLoginUser() {
        // With nothing stored, getString yields null and Gson returns null for a null string, so a
        // logged-out state reads as null.
        return GSON.fromJson(PreferencesUtils.getString(context(), KEY_LOGIN_USER), LoginInfo.class);
    }

    public static void setLoginUser(LoginInfo loginInfo) {
        PreferencesUtils.putString(context(), KEY_LOGIN_USER, GSON.toJson(loginInfo));
    }

    public static UserDetailinfo getUserdetailInfo() {
        return GSON.fromJson(PreferencesUtils.getString(context(), KEY_USER_DETAIL), UserDetailinfo.class);
    }

    public static void setUserdetailInfo(UserDetailinfo userDetailinfo) {
        PreferencesUtils.putString(context(), KEY_USER_DETAIL, GSON.toJson(userDetailinfo));
    }

    /**
     * 当前班级：用户的第一个班级，没有时为 null
     */
    public static MyTutorClassInfo getCurrentClassInfo() {
        return getFirstClassInfo(null);
    }

    /**
     * 指定类型的第一个班级，type 为 null 时不限类型；没有时为 null
     */
    public static MyTutorClassInfo getFirstClassInfo(String type) {
        UserDetailinfo detail = getUserdetailInfo();
        QueryTutorClassInfo classInfo = detail == null ? null : detail.getQueryTutorClassInfo();
        if (classInfo != null && classInfo.getClassInfos() != null) {
            for (MyTutorClassInfo info : classInfo.getClassInfos()) {
                // Classes are checked in stored order: with [A of type x, B of type y], type y
                // returns B and a null type returns A.
                if (type == null || type.equals(info.getType())) {
                    return info;
                }
            }
        }
        return null;
    }

    public static void clear() {
        PreferencesUtils.removeSharedPreferenceByKey(context(), KEY_LOGIN_USER);
        PreferencesUtils.removeSharedPreferenceByKey(context(), KEY_USER_DETAIL);
    }
}
