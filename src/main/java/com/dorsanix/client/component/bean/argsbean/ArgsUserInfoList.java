/*
 * Read-only holder of a list of user ID strings; the getter returns the stored list itself.
 */
package com.dorsanix.client.component.bean.argsbean;

import java.util.List;

public class ArgsUserInfoList {
    private List<String> userIDList;

    public List<String> getUserIDList() {
        return userIDList;
    }
}
