/*
 * Returns true only when external storage is mounted read-write; a read-only mount reports
 * MEDIA_MOUNTED_READ_ONLY and yields false.
 */
package com.dorsanix.client.component.utils;

import android.os.Environment;

public class SDCardUtil {
    private SDCardUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static boolean isSDCardEnableByEnvironment() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
