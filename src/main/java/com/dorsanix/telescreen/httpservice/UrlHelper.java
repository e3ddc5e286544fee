/*
 * Holds a constant flag for log sending; the class itself cannot be instantiated.
 */
package com.dorsanix.telescreen.httpservice;

/**
 * @description Url帮助类
 */
public class UrlHelper {
    /**
     * 是否发送日志
     */
    public static final boolean IS_SEND_LOG = true;

    private UrlHelper() {
        throw new IllegalStateException("Utility class");
    }

}
