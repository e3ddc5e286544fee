package com.dorsanix.client.component.bean.event;

/**
 * Asks the main screen to reload some data (e.g. "portrait").
 */
public class RefreshAppEvent {
    private String type;

    public RefreshAppEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
