/*
 * Arguments holding an integer type and the id of the current device.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsChooseCamera {
    private int type;
    private String currentDevicesId;

    public int getType() {
        return type;
    }

    public String getCurrentDevicesId() {
        return currentDevicesId;
    }
}
