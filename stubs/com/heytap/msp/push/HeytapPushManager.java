// Stand-in for the OPPO (HeyTap) push SDK (vendor push cloud): registration hands back a fixed token.
package com.heytap.msp.push;

import android.content.Context;
import android.content.pm.PackageManager;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static final String TOKEN = "stub-token-oppo";

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
    }

    /** True when the device has the HeyTap push service app installed. */
    public static boolean isSupportPush(Context context) {
        for (String pkg : new String[]{"com.heytap.mcs", "com.coloros.mcs"}) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // try the next one
            }
        }
        return false;
    }

    /** Reports the token through both callback shapes; each implementation listens to one. */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(0, TOKEN, context.getPackageName(), null);
            callback.onRegister(0, TOKEN);
        }
    }
}
