/*
 * Arguments pairing a group id with a list of user ids, either possibly null.
 */
package com.dorsanix.client.component.bean.argsbean;

import java.util.List;

public class ArgsGroupsUserTo {
    private String groupID;
    private List<String> userList;

    public String getGroupID() {
        return groupID;
    }

    public List<String> getUserList() {
        return userList;
    }
}
