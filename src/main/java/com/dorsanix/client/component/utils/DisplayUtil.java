/*
 * Reports whether the current resource configuration is landscape; any other orientation value
 * counts as portrait.
 */
package com.dorsanix.client.component.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtil {
    private DisplayUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * true 横屏，false 竖屏
     */
    public static boolean isHorizontalScreen(Context context){
        return context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE;
    }
}
