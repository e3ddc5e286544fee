// Stand-in for the Tencent IM SDK (V2TIM) offline push manager: keeps the push token the app reports.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

public class V2TIMOfflinePushManager {
    private V2TIMOfflinePushConfig config;

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        this.config = config;
        if (callback != null) new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public V2TIMOfflinePushConfig getOfflinePushConfig() {
        return config;
    }
}
