package com.dorsanix.client.component.bean.event;

/**
 * Shows or hides the main toolbar (visisable|hidden|show).
 */
public class DisplayEvent {
    private String disPlay;

    public DisplayEvent(String disPlay) {
        this.disPlay = disPlay;
    }

    public String getDisPlay() {
        return disPlay;
    }
}
