/*
 * Request failure that carries a numeric error code alongside the user-facing message and the
 * underlying cause.
 */
package com.dorsanix.client.component.exception;

/**
 * 网络请求统一异常：code 为错误码，message 为给用户看的提示
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(Throwable throwable, int code, String message) {
        super(message, throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
