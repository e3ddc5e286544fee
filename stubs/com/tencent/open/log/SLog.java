// Stand-in for the QQ Open SDK logger: writes to the Android log.
package com.tencent.open.log;

import android.util.Log;

public class SLog {
    private SLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
