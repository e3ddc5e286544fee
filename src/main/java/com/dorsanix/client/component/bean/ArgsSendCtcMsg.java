/*
 * Read-only arguments made of a text, a user id string and optional offline push details held as
 * an H5OfflineCustomBean.
 */
package com.dorsanix.client.component.bean;

public class ArgsSendCtcMsg {
    private String text;
    private String userID;
    private H5OfflineCustomBean offlinePushInfo;

    public String getText() {
        return text;
    }

    public String getUserID() {
        return userID;
    }

    public H5OfflineCustomBean getOfflinePushInfo() {
        return offlinePushInfo;
    }
}
