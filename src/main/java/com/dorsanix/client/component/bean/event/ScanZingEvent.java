package com.dorsanix.client.component.bean.event;

/**
 * Asks the main screen to start the QR scanner for the H5 callback sn.
 */
public class ScanZingEvent {
    private String sn;

    public ScanZingEvent(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }
}
