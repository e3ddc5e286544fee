package com.dorsanix.client.component.bean.event;

/**
 * A message received on the app's websocket.
 */
public class AppWebSocketMessageEvent {
    private String msg;

    public AppWebSocketMessageEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
