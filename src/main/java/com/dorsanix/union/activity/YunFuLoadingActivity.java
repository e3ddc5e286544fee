/*
 * LoadingActivity subclass whose only addition is choosing the orientation variant to launch. The
 * auto check comes first, then landscape, and YunFuLoadingActivity is the fallback.
 */
package com.dorsanix.union.activity;

import android.app.Activity;
import android.content.Context;

import com.dorsanix.client.component.manager.OrientationManager;

public class YunFuLoadingActivity extends LoadingActivity {
    public static Class<? extends  Activity> classByOrentation(Context ctx) {
        Class<? extends Activity> clazz = YunFuLoadingActivity.class;
        if (OrientationManager.isAppOrientationAuto(ctx)) {
            clazz = YunFuLoadingActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(ctx)) {
            clazz = YunFuLoadingActivityLandscape.class;
        }
        return clazz;
    }
}
