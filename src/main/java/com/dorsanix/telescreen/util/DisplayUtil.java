/*
 * Estimates the physical screen diagonal in inches from the display's real metrics.
 */
package com.dorsanix.telescreen.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtil {
    private DisplayUtil() {
    }

    /**
     * 屏幕尺寸（英寸）
     */
    public static double getScreenInch(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        // Pixels over dpi per axis, then the diagonal rounded to one decimal; e.g. 1080 by 1920 at
        // 400 dpi gives 2.7 and 4.8 inches, a 5.5 inch diagonal.
        return Math.round(Math.sqrt(x * x + y * y) * 10) / 10.0;
    }
}
