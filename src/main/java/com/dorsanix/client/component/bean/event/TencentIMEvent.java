package com.dorsanix.client.component.bean.event;

/**
 * Online status of the IM login (200: logged in).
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
