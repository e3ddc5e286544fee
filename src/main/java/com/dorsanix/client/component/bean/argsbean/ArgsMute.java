/*
 * Arguments with one mute switch, false when absent.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsMute {
    private boolean mute;

    public boolean isMute() {
        return mute;
    }
}
