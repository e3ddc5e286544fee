// Stand-in for the Tencent X5 (TBS) SDK (no X5 core or file reader here): init reports the system WebView; files can't be opened.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void forceSysWebView() {
    }

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    /** Version of the installed mini QQ browser; 0 = none. */
    public static int getMiniQBVersion(Context context) {
        return 0;
    }

    /** -1: the file can't be opened (no X5 reader here). */
    public static int openFileReader(Context context, String filePath, HashMap<String, String> extraParams, ValueCallback<String> callback) {
        return -1;
    }

    public static void closeFileReader(Context context) {
    }
}
