/*
 * Collects device and app details for request headers and device reports. The version name and
 * code come from the package manager once and stay cached in static fields until resetData clears
 * them. System version, model, MAC address and memory info are read fresh on each call, and md5
 * turns a string into a lowercase hex digest.
 */
package com.dorsanix.client.component.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorsanix.client.component.DorsanixCloudApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求头、设备上报用到的设备与应用信息
 */
public class HeaderUtils {
    private static String appVersion;
    /**
     * -1 marks "not yet loaded"; the first successful lookup replaces it with the real version
     * code.
     */
    private static int appVersionCode = -1;

    private HeaderUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static synchronized String getAppVersion() {
        // Cached after the first lookup. SystemUtil returns an empty string on failure, so an
        // empty name is cached too and stays until resetData.
        if (appVersion == null) {
            appVersion = SystemUtil.getAppVersionName(DorsanixCloudApplication.getApplicationsContext());
        }
        return appVersion;
    }

    public static synchronized int getAppVersionCode(Context context) {
        if (appVersionCode == -1) {
            try {
                appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // Returns 0 without storing it, so the field stays -1 and the next call tries the
                // lookup again.
                return 0;
            }
        }
        return appVersionCode;
    }

    /**
     * 清除缓存的版本信息(应用更新或退出主页时)
     */
    public static synchronized void resetData() {
        appVersion = null;
        appVersionCode = -1;
    }

    public static String getSysVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getMacAddress(Context context) {
        return MacUtils.getMobileMAC(context);
    }

    public static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager activityManager = (ActivityManager) DorsanixCloudApplication.getApplicationsContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Null when the activity service is unavailable, and callers must handle that.
        if (activityManager == null) {
            return null;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * 小写16进制MD5
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so each byte becomes
                // exactly two hex digits; for example -1 becomes "ff", and a 16-byte digest gives
                // 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
