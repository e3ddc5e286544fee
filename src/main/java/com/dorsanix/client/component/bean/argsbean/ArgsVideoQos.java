/*
 * Read-only holder of one integer preference, 0 when not filled.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsVideoQos {
    private int preference;

    public int getPreference() {
        return preference;
    }
}
