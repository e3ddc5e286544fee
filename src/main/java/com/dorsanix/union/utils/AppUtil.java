/*
 * Holds an application package-name constant and a static check built on it; the class cannot be
 * instantiated.
 */
package com.dorsanix.union.utils;

/**
 * 应用工具类
 */
public class AppUtil {

    public static final String YFC_PACKAGE_NAME = "com.hospital.cloudbutler";


    private AppUtil() {
    }


    public static boolean isYfc() {
        return android.text.TextUtils.equals(YFC_PACKAGE_NAME  , YFC_PACKAGE_NAME);
    }
}
