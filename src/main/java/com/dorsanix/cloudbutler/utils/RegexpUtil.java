/*
 * Validates a mobile number pattern: the digit 1, then a digit from 3 to 9, then nine more digits,
 * 11 in total.
 */
package com.dorsanix.cloudbutler.utils;

import java.util.regex.Pattern;

public class RegexpUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private RegexpUtil() {
    }

    /**
     * 是否为手机号
     */
    public static boolean isMobileNO(String mobile) {
        // Spaces around the input are trimmed and null is false; e.g. 13800000002 passes, while
        // 12800000002 fails on its second digit.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
