/*
 * Carries one flag for face verification, isTrtc, set at construction and changeable through
 * setTrtc.
 */
package com.dorsanix.client.component.bean.event;

public class FaceVerifyEvent {
    public FaceVerifyEvent(boolean isTrtc) {
        this.isTrtc = isTrtc;
    }

    private boolean isTrtc;

    public boolean isTrtc() {
        return isTrtc;
    }

    public void setTrtc(boolean trtc) {
        isTrtc = trtc;
    }
}
