/*
 * Read-only holder of resolution and mode strings plus integer frame rate and bitrate; the
 * integers read 0 when not filled by reflection.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsVideoParam {
    private String resolution;
    private String resMode;
    private int fps;
    private int bitrate;

    public String getResolution() {
        return resolution;
    }

    public String getResMode() {
        return resMode;
    }

    public int getFps() {
        return fps;
    }

    public int getBitrate() {
        return bitrate;
    }
}
