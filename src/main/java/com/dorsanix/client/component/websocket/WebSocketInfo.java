/*
 * Immutable event value emitted by RxWebSocket; which fields are set tells its kind. An open event
 * has the socket and onOpen, a text or binary message has the socket plus one payload, and a
 * reconnect has only onReconnect with everything else null.
 */
package com.dorsanix.client.component.websocket;

import okhttp3.WebSocket;
import okio.ByteString;

/**
 * RxWebSocket 发出的一个事件：连上、收到文本/二进制消息、或准备重连
 */
public class WebSocketInfo {
    final WebSocket webSocket;
    final String stringMsg;
    final ByteString byteStringMsg;
    final boolean onOpen;
    final boolean onReconnect;

    WebSocketInfo(WebSocket webSocket, String stringMsg, ByteString byteStringMsg, boolean onOpen, boolean onReconnect) {
        this.webSocket = webSocket;
        this.stringMsg = stringMsg;
        this.byteStringMsg = byteStringMsg;
        this.onOpen = onOpen;
        this.onReconnect = onReconnect;
    }
}
