package com.dorsanix.client.component.bean.event;

/**
 * Opens or closes the live room in picture-in-picture.
 */
public class LiveEvent {
    private boolean open;

    public LiveEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
