/*
 * Carries a websocket request for the main activity to proxy: the source name, the BaseArgsV2
 * arguments and a callback for the HTTP response. The constructors fill any mix of from and argsV2
 * and leave the rest null. The callback is set only through its setter, so receivers must allow
 * for it being null.
 */
package com.dorsanix.client.component.bean.event;

import com.dorsanix.client.component.bean.v2.BaseArgsV2;
import com.dorsanix.client.component.websocket.HttpCallBackForWebSocket;

/**
 * @Description 接受websocket mainActivity 代理信息的事件
 *
 */
public class WebSocketProxyEvent {
    public String from;
    public BaseArgsV2 argsV2;
    public HttpCallBackForWebSocket httpCallBackForWebSocket;

    public WebSocketProxyEvent() {

    }
    public WebSocketProxyEvent(String from) {
        this.from = from;
    }

    public WebSocketProxyEvent(BaseArgsV2 argsV2) {
        this.argsV2 = argsV2;
    }

    public WebSocketProxyEvent(String from, BaseArgsV2 argsV2) {
        this.from = from;
        this.argsV2 = argsV2;
    }

    public HttpCallBackForWebSocket getHttpCallBackForWebSocket() {
        return httpCallBackForWebSocket;
    }

    public void setHttpCallBackForWebSocket(HttpCallBackForWebSocket httpCallBackForWebSocket) {
        this.httpCallBackForWebSocket = httpCallBackForWebSocket;
    }
}
