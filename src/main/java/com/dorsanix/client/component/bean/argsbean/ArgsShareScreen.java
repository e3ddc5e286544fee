/*
 * Arguments with one open switch, false when absent.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsShareScreen {
    private boolean open;

    public boolean isOpen() {
        return open;
    }
}
