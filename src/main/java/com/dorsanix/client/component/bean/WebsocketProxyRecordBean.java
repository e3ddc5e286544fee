/*
 * Record of one proxied websocket request, with all fields public and mutable.
 */
package com.dorsanix.client.component.bean;

import com.dorsanix.client.component.bean.v2.BaseArgsV2;

public class WebsocketProxyRecordBean {
    public String from, sn, oriSn, version;
    public Long requestTime;
    public boolean isDelete;
    public BaseArgsV2 argsV2;

    /**
     * Leaves isDelete false. requestTime is a boxed Long, so it may be null.
     */
    public WebsocketProxyRecordBean(String from, String sn, String oriSn, Long requestTime, String version, BaseArgsV2 argsV2) {
        this.from = from;
        this.sn = sn;
        this.oriSn = oriSn;
        this.requestTime = requestTime;
        this.version = version;
        this.argsV2 = argsV2;
    }
}
