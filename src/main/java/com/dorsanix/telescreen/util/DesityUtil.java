/*
 * One blank test: null or whitespace-only strings count as empty.
 */
package com.dorsanix.telescreen.util;

public class DesityUtil {
    private DesityUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
