package com.galtelio.edu.ddmath.util;

import android.content.Context;

import com.galtelio.edu.ddmath.commons.http.HttpException;

public class AlertManager {

    public static void toast(Context context, String message) {
        ToastUtils.showShort(context, message);
    }

    /**
     * 显示错误信息：服务器的提示，没有时显示通用提示
     */
    public static void showErrorInfo(Context context, Exception ex) {
        toast(context, ex instanceof HttpException ? ex.getMessage() : "网络异常，请稍后重试");
    }
}
