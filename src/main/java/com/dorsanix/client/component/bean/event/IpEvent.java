package com.dorsanix.client.component.bean.event;

/**
 * Sent when a page of an external system closes.
 */
public class IpEvent {
    private String msg;

    public IpEvent(String msg) {
        this.msg = msg;
    }
}
