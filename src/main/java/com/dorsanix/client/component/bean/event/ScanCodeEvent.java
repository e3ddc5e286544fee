package com.dorsanix.client.component.bean.event;

/**
 * Scan result / notice for the H5 page of the main screen.
 */
public class ScanCodeEvent {
    private String sn;
    private String msg;

    public ScanCodeEvent(String sn, String msg) {
        this.sn = sn;
        this.msg = msg;
    }

    public String getSn() {
        return sn;
    }

    public String getMsg() {
        return msg;
    }
}
