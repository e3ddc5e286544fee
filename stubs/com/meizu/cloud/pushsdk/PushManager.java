// Stand-in for the Meizu push SDK (vendor push cloud): accepts the registration.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
