/*
 * Writes info-level logcat messages under the shared tag unless another tag is given. A null
 * message is logged as the text "null".
 */
package com.dorsanix.client.component.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {
    public static final String TAG = "DorsanixCloud";

    private LogUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
