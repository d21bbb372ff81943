/*
 * Carries the parsed error reply; its message is the server's msg, passed to the super
 * constructor.
 */
package com.galtelio.edu.ddmath.commons.http;

/**
 * 服务器返回非 0 的 code 时抛出，带着服务器的应答
 */
public class HttpException extends Exception {
    private final HttpResponse response;

    public HttpException(HttpResponse response) {
        super(response.getMsg());
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }
}
