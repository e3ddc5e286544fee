/*
 * Converts dp to pixels and reads the status bar height.
 */
package com.dorsanix.client.component.utils;

import android.app.Activity;
import android.content.res.Resources;

public class DensityUtils {
    private DensityUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static int dp2px(float dpValue) {
        // Uses the system display density and rounds to the nearest pixel: 10dp at density 2.75
        // gives 27.5 + 0.5, truncated to 28px.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's status_bar_height dimension and returns 0 when the resource is not
        // found.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
