/*
 * Adds only a classByOrentation to ImWebActivity, and it returns this same class for every
 * orientation setting.
 */
package com.dorsanix.client.component.activity;

import android.app.Activity;
import android.content.Context;

/**
 * 新开的H5页面(pushNewView / cmdAppOpenUrl),H5关闭页面时(popView)结束
 */
public class WebActivity extends ImWebActivity {

    public static Class<? extends Activity> classByOrentation(Context context) {
        return WebActivity.class;
    }
}
