/*
 * Arguments carrying a list of group ids, null when absent.
 */
package com.dorsanix.client.component.bean.argsbean;

import java.util.List;

public class ArgsGroupsInfo {
    private List<String> groupIDList;

    public List<String> getGroupIDList() {
        return groupIDList;
    }
}
