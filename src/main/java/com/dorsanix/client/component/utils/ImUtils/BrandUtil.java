/*
 * Tells from Build.BRAND and Build.MANUFACTURER, ignoring case, whether the phone is Huawei, Honor
 * or vivo.
 */
package com.dorsanix.client.component.utils.ImUtils;

import android.os.Build;

/**
 * 手机厂商判断(选择厂商推送通道)
 */
public class BrandUtil {
    private BrandUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static boolean isBrandHuawei() {
        return "huawei".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isBrandHonor() {
        // Unlike the other two checks, this one requires both brand and manufacturer to equal
        // "honor".
        return "honor".equalsIgnoreCase(Build.BRAND) && "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isBrandVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
