/*
 * Wraps android.util.Log behind one fixed tag and one static threshold. Each method writes only
 * when the configured level lies below a cutoff set for that call, so raising the level silences
 * the lower-priority calls. The level is shared by the whole process, so setLevel affects every
 * caller.
 */
package com.quanetia.android.biometric.core.utils;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "BiometricSDKLogger";
    public static int getLevel() {
        return level;
    }
    /**
     * Starts at Log.DEBUG (3), so v stays silent while d, i, w and e all write until setLevel
     * changes it.
     */
    private static int level = Log.DEBUG;

    /**
     * Send a VERBOSE log message
     * @param msg The message to be print to log
     */
    public static void v(String msg) {
        // Only a level of Log.VERBOSE (2) or lower passes this check.
        if (level < Log.DEBUG) {
            Log.v(TAG, msg);
        }
    }

    /**
     * Send a DEBUG log message
     * @param msg The message to be print to log
     */
    public static void d(String msg) {
        if (level < Log.INFO) {
            Log.d(TAG, msg);
        }
    }


    /**
     * Send a ERROR log message
     * @param msg The message to be print to log
     */
    public static void e(String msg) {
        if (level < Log.ASSERT) {
            Log.e(TAG, msg);
        }
    }

    public static void setLevel (int level) {
        LogHelper.level = level;
    }

    /**
     * Send a INFO log message
     * @param msg The message to be print to log
     */
    public static void i(String msg) {
        // i and w both use the Log.WARN cutoff, so a level of Log.WARN silences both while e still
        // writes.
        if (level < Log.WARN) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Send a WARN log message
     * @param msg The message to be print to log
     */
    public static void w(String msg) {
        if (level < Log.WARN) {
            Log.w(TAG, msg);
        }
    }

    /**
     * Ignores the level and always writes the full stack trace at error priority.
     */
    public static void printStackTrace (Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
