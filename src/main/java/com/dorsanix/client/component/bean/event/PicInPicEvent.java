/*
 * Reports a picture-in-picture window change: windowStatus, meant to be WINDOW_STATUS_NORMAL 1 or
 * WINDOW_STATUS_PIP 2, and the page that raised it.
 */
package com.dorsanix.client.component.bean.event;

/**
 * @Description 画中画事件
 *
 */
public class PicInPicEvent {

    public static final int PIP_STATUS_SUPPORT = 1;
    public static final int PIP_STATUS_NOT_SUPPORT = 0;
    public static final int WINDOW_STATUS_NORMAL = 1;
    public static final int WINDOW_STATUS_PIP = 2;
    private String pageFrom;
    private int windowStatus;

    public String getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    /**
     * Takes the status first and the page second, the reverse of the field order.
     */
    public PicInPicEvent(int windowStatus, String pageFrom) {
        this.pageFrom = pageFrom;
        this.windowStatus = windowStatus;
    }

    public int getWindowStatus() {
        return windowStatus;
    }

    public void setWindowStatus(int windowStatus) {
        this.windowStatus = windowStatus;
    }
}
