/*
 * Arguments carrying one group id, null when absent.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsGroupQuit {
    private String groupID;

    public String getGroupID() {
        return groupID;
    }
}
