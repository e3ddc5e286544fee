/*
 * Carries the outcome of a proxied websocket request: the source, a response string or the failed
 * arguments, and serial and version values. Each constructor fills one subset and leaves the other
 * fields null. The BaseArgsV2 constructor sets no response string, and the other constructors set
 * no failed arguments.
 */
package com.dorsanix.client.component.bean.event;

import com.dorsanix.client.component.bean.v2.BaseArgsV2;

/**
 * @Description websocket mainActivity 代理结果事件
 */
public class WebSocketProxyResultEvent {
    public String from;
    public String responseStr;
    public BaseArgsV2 failedArgsV2;
    public String sn;
    public String oriSn;
    public String version;

    public WebSocketProxyResultEvent() {

    }

    public WebSocketProxyResultEvent(String from, String responseStr) {
        this.from = from;
        this.responseStr = responseStr;
    }

    public WebSocketProxyResultEvent(String from, String responseStr, String sn) {
        this.from = from;
        this.responseStr = responseStr;
        this.sn = sn;
    }

    /**
     * Adds oriSn and version to the three-argument form; the other constructors leave both null.
     */
    public WebSocketProxyResultEvent(String from, String responseStr, String sn, String oriSn,String version) {
        this.from = from;
        this.responseStr = responseStr;
        this.sn = sn;
        this.oriSn = oriSn;
        this.version = version;
    }
    public WebSocketProxyResultEvent(String from, BaseArgsV2 failedArgsV2) {
        this.from = from;
        this.failedArgsV2 = failedArgsV2;
    }
}
