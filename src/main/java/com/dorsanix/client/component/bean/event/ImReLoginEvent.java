/*
 * Asks for an IM relogin and records in pageFrom which page asked, set at construction or later.
 */
package com.dorsanix.client.component.bean.event;

/**
 * @Description Im重连事件
 *
 */
public class ImReLoginEvent {
    private String pageFrom;

    public String getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public ImReLoginEvent(String pageFrom) {
        this.pageFrom = pageFrom;
    }
}
