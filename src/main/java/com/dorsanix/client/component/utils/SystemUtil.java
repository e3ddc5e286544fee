/*
 * Reads the Settings.Secure ANDROID_ID and the app's version name from the package manager,
 * returning an empty string when the package lookup fails.
 */
package com.dorsanix.client.component.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class SystemUtil {
    private SystemUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static String getAndroidDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersionName(Context context) {
        try {
            // Looks up this app's own package; flags value 0 asks for no extra package data.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
