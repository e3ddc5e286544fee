/*
 * Arguments with one integer type, which is 0 if the input omits it.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsLiveStream {
    private int type;

    public int getType() {
        return type;
    }
}
