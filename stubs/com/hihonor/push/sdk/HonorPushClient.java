// Stand-in for the Honor push SDK (vendor push cloud): hands back a fixed token and keeps the notification switch.
package com.hihonor.push.sdk;

public class HonorPushClient {
    public static final String TOKEN = "stub-token-honor";
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private volatile boolean notificationCenterOn;

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        callback.onSuccess(TOKEN);
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        notificationCenterOn = true;
        callback.onSuccess(null);
    }

    public void getNotificationCenterStatus(HonorPushCallback<Boolean> callback) {
        callback.onSuccess(notificationCenterOn);
    }
}
