/*
 * Encodes and decodes URL components as UTF-8. Encoding null yields "", and decoding returns the
 * input unchanged when it is empty or malformed.
 */
package com.dorsanix.client.component.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlUtil {
    private static final String UTF_8 = "UTF-8";

    private UrlUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static String getURLEncoderString(String str) {
        if (str == null) {
            return "";
        }
        try {
            // Uses form encoding: a space becomes "+", and "/" becomes "%2F".
            return URLEncoder.encode(str, UTF_8);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 浏览器拉起时带来的url是编码过的,还原成真实地址
     */
    public static String getRealUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            // For example, "a%2Fb" decodes to "a/b". A stray "%" throws IllegalArgumentException,
            // and the original text is returned.
            return URLDecoder.decode(url, UTF_8);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }
}
