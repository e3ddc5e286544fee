package com.dorsanix.client.component.bean.event;

/**
 * Opens or closes the ID card reader.
 */
public class IDCardReadEvent {
    private boolean open;

    public void setOpen(boolean open) {
        this.open = open;
    }
}
