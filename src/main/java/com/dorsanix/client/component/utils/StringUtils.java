/*
 * Null-safe string checks for emptiness, an 11-digit mobile number pattern and a password pattern;
 * null or empty input never matches.
 */
package com.dorsanix.client.component.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 1开头的11位手机号
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 8-20位,同时包含字母和数字
     */
    private static final Pattern STRONG_PASSWD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)\\S{8,20}$");

    private StringUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static boolean isStrongPasswd(String passwd) {
        // \S allows no whitespace; "abc12345" passes, while "abcdefgh" fails the digit lookahead.
        return !TextUtils.isEmpty(passwd) && STRONG_PASSWD.matcher(passwd).matches();
    }
}
