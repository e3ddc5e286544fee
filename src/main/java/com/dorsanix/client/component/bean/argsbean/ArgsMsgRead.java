/*
 * Arguments carrying a single user id, null when absent.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsMsgRead {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
