/*
 * Receives either the raw response text or an error message for one request sent through the
 * websocket.
 */
package com.dorsanix.client.component.websocket;

/**
 * 经 websocket 代理发出的一次网关请求的结果
 */
public interface HttpCallBackForWebSocket {
    void onSuccess(String response);

    void onFailure(String errorMessage);
}
