package com.dorsanix.client.component.bean.event;

/**
 * The app went to the background (200, DorsanixCloudApplication.APP_BACKGROUND) or came back to the foreground
 * (100, APP_FOREGROUND).
 */
public class TencentIMEvent {
    private int status;

    public TencentIMEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
