// Stand-in for the TIMPush OPPO plugin's logger: writes to the Android log.
package com.tencent.timpush.oppo;

import android.util.Log;

public class TIMPushLog {
    private TIMPushLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
