// Stand-in for HMS ScanKit (camera scanner can't run here): no scan screen is started.
package com.huawei.hms.hmsscankit;

import android.app.Activity;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    /** Result-intent extra holding the HmsScan. */
    public static final String RESULT = "SCAN_RESULT";
    public static final int SUCCESS = 0;
    /** Returned by startScan here: there is no scanner to start. */
    public static final int ERROR_SCANNER_UNAVAILABLE = -1;

    private ScanUtil() {
    }

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        return ERROR_SCANNER_UNAVAILABLE;
    }
}
