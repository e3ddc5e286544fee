/*
 * Blank-string tests where null and whitespace-only strings both count as empty, e.g. three spaces
 * is empty.
 */
package com.dorsanix.cloudbutler.utils;

public class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
