/*
 * Launch screen that sets the default app orientation, starts the welcome class that
 * WelcomeActivity.classByOrentation returns, and finishes so the user cannot go back to it. It
 * shows no UI of its own.
 */
package com.dorsanix.union.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorsanix.client.component.base.BaseActivity;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.utils.LogUtil;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationManager.configDefaultOrientation(this, false);
        Class clazz = WelcomeActivity.classByOrentation(this);
        startActivity(new Intent(this, clazz));
        // Finishing right after starting the next screen keeps the splash out of the back stack.
        finish();
    }

    /**
     * Resolves the welcome screen by name at runtime: landscape is the default, and the portrait
     * and auto settings override it. If the class cannot be loaded, the error is only logged and
     * nothing starts.
     */
    protected void startCloudOfficeSWelcome() {
        try {
            String targetClassName = "com.dorsanix.cloudoffices.activity.WelcomeActivity"; // 横屏
            if (OrientationManager.isAppOrientationPortrait(this)) {
                // 当前竖屏，启动竖屏欢迎界面
                targetClassName = "com.dorsanix.cloudoffices.activity.WelcomeActivityPortrait";
            } else if (OrientationManager.isAppOrientationAuto(this)) {
                // 跟随系统，启动自动方向欢迎界面
                targetClassName = "com.dorsanix.cloudoffices.activity.WelcomeActivityAuto";
            }
            Class targetClass = Class.forName(targetClassName);
            Intent intent = new Intent(this, targetClass);
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.log("SplashActivity.startCloudOfficeSWelcome() error: " + e.getMessage());
        }
    }

}
