/*
 * Reports a change in a video stream: its category, a type string and an untyped data source. The
 * constants give category 1 for screen share and 2 for camera, and status 1 for start and 0 for
 * stop. The constructor takes the category as a plain int and the type as a string and checks
 * neither against them.
 */
package com.dorsanix.client.component.bean.event;

/**
 * @Description 屏幕共享状态发生变化事件
 *
 */
public class LRTCScreenShareStatusEvent {
    public static final int SCREEN_CAMERA_CATEGORY = 2;
    public static final int SCREEN_SHARE_CATEGORY = 1;
    public static final int SCREEN_SHARE_STATUS_START = 1;
    public static final int SCREEN_SHARE_STATUS_STOP = 0;
    private int videoStreamCategory;
    private String type;
    private Object dataSource;

    public LRTCScreenShareStatusEvent(int videoStreamCategory, String type, Object dataSource) {
        this.videoStreamCategory = videoStreamCategory;
        this.type = type;
        this.dataSource = dataSource;
    }

    public int getVideoStreamCategory() {
        return videoStreamCategory;
    }

    public void setVideoStreamCategory(int videoStreamCategory) {
        this.videoStreamCategory = videoStreamCategory;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getDataSource() {
        return dataSource;
    }

    public void setDataSource(Object dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Builds JSON-like text: type is wrapped in quotes, but dataSource goes in through its own
     * toString without quotes, and a null one prints as null.
     */
    @Override
    public String toString() {
        return "{" +
                "\"videoSteamCategory\":" + videoStreamCategory +
                ",\"type\":\"" + type + '\"' +
                ",\"dataSource\":" + dataSource +
                '}';
    }
}
