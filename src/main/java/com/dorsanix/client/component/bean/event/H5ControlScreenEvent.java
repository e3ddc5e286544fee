/*
 * Tells whether the web page controls horizontal sliding; the flag is fixed at construction, with
 * no setter.
 */
package com.dorsanix.client.component.bean.event;

/**
 * @Description H5控制正反屏
 *
 */
public class H5ControlScreenEvent {
    private boolean isSliding;//H5控制横滑

    public H5ControlScreenEvent(boolean isSliding) {
        this.isSliding = isSliding;
    }

    public boolean isSliding() {
        return isSliding;
    }
}
