/*
 * Generic reply envelope. T is the dataType that HttpHelper.post passes to Gson, and msg becomes
 * an HttpException's message.
 */
package com.galtelio.edu.ddmath.commons.http;

/**
 * 服务器的应答：code 为 0 表示成功，data 为数据
 */
public class HttpResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
