package com.dorsanix.client.component.bean.event;

/**
 * Call status reported by the video call page.
 */
public class LRTCCallStatusEvent {
    private String callStatus;

    public LRTCCallStatusEvent(String callStatus) {
        this.callStatus = callStatus;
    }
}
