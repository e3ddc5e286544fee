/*
 * Holds two public String key constants, each equal to its own name.
 */
package com.dorsanix.client.component.common;

public class CompressKeys {
    /**
     * 压缩率
     */
    public static final String PERCENT = "PERCENT";
    /**
     * 错误码
     */
    public static final String ERROR = "ERROR";
}
