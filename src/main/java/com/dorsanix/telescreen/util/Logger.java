/*
 * Static wrapper forwarding error messages to android Log.e.
 */
package com.dorsanix.telescreen.util;

import android.util.Log;

public class Logger {
    private Logger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
