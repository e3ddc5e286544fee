// Stand-in for JVerification's logger: writes to the Android log.
package cn.jiguang.verifysdk.util;

import android.util.Log;

public class Logger2 {
    private Logger2() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
