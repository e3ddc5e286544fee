/*
 * Shows the settings layout and picks between its auto, landscape and default variants by the
 * app's orientation setting.
 */
package com.dorsanix.client.component.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseActivity;
import com.dorsanix.client.component.manager.OrientationManager;

/**
 * 设置页(侧边栏左侧菜单项)
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    /**
     * Auto is tested before landscape, so an auto setting returns SettingActivityAuto; with
     * neither set, the result is this class.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        if (OrientationManager.isAppOrientationAuto(context)) {
            return SettingActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            return SettingActivityLandscape.class;
        } else {
            return SettingActivity.class;
        }
    }
}
