/*
 * Receives new push tokens from the HMS push service and hands them to ThirdPushTokenMgr, which
 * reports them to the IM SDK. A static helper also sets the launcher icon badge through the Huawei
 * launcher's content provider.
 */
package com.dorsanix.client.component.thirdpush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dorsanix.client.component.utils.ImUtils.BrandUtil;
import com.huawei.hms.push.HmsMessageService;

/**
 * 华为推送：新 token 交给 IM；桌面图标角标
 */
public class HUAWEIHmsMessageService extends HmsMessageService {
    private static final String TAG = "HUAWEIHmsMessageService";
    private static final Uri BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "onNewToken token=" + token);
        ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
        // The token is stored first because setPushTokenToTIM reads the stored value, so this call
        // sends the token just received.
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
    }

    /**
     * 华为桌面的应用角标，number 为 0 时清除
     */
    public static void updateBadge(Context context, int number) {
        if (!BrandUtil.isBrandHuawei()) {
            return;
        }
        // The badge is tied to the launch activity's class name; without a launch intent or a
        // component, nothing is sent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component == null) {
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", component.getClassName());
        extra.putInt("badgenumber", number);
        // Any exception from the provider call is logged and swallowed, so a badge update never
        // fails the caller.
        try {
            context.getContentResolver().call(BADGE_URI, "change_badge", null, extra);
        } catch (Exception e) {
            Log.w(TAG, "updateBadge error:" + e.getMessage());
        }
    }
}
