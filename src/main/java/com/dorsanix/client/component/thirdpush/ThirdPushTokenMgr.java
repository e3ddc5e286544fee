/*
 * Single holder of the vendor push token. The push service stores it with setThirdPushToken, and
 * setPushTokenToTIM passes it with BUSINESS_ID to the IM SDK's offline push config and logs the
 * result. Reporting before a token is stored only logs and returns, so it has to be called again
 * once a token arrives.
 */
package com.dorsanix.client.component.thirdpush;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

/**
 * 厂商推送 token：各厂商推送注册成功后保存，IM 登录后上报给 IM 做离线推送
 */
public class ThirdPushTokenMgr {
    private static final String TAG = "ThirdPushTokenMgr";
    /** 控制台登记的厂商推送证书 id，本应用未配置 */
    private static final long BUSINESS_ID = 0;
    private static final ThirdPushTokenMgr INSTANCE = new ThirdPushTokenMgr();
    private String thirdPushToken;

    private ThirdPushTokenMgr() {
    }

    public static ThirdPushTokenMgr getInstance() {
        return INSTANCE;
    }

    public void setThirdPushToken(String token) {
        thirdPushToken = token;
    }

    public void setPushTokenToTIM() {
        // Read into a local once, so the empty check and the SDK call see the same value.
        String token = thirdPushToken;
        if (TextUtils.isEmpty(token)) {
            Log.i(TAG, "setPushTokenToTIM: no push token yet");
            return;
        }
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(new V2TIMOfflinePushConfig(BUSINESS_ID, token), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "setOfflinePushConfig success");
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "setOfflinePushConfig error code:" + code + " desc:" + desc);
            }
        });
    }
}
