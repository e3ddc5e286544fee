package com.dorsanix.client.component.bean.event;

/**
 * Data the app pushes to the H5 page of the current host: appCallWeb(sn, msg).
 */
public class AppCallWebEvent {
    private String sn;
    private String msg;

    public AppCallWebEvent(String sn, String msg) {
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
