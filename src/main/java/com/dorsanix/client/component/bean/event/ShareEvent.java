package com.dorsanix.client.component.bean.event;

import com.dorsanix.client.component.bean.argsbean.ArgsShareView;

/**
 * Asks the main screen to show the share popup.
 */
public class ShareEvent {
    private ArgsShareView msg;

    public ShareEvent(ArgsShareView msg) {
        this.msg = msg;
    }

    public ArgsShareView getMsg() {
        return msg;
    }
}
