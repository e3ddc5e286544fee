/*
 * Arguments for removing members from a group: the group id, the member ids and a reason text. Any
 * of them may be null.
 */
package com.dorsanix.client.component.bean.argsbean;

import java.util.List;

public class ArgsGroupsUserKick {
    private String groupID;
    private List<String> memberList;
    private String reason;

    public String getGroupID() {
        return groupID;
    }

    public List<String> getMemberList() {
        return memberList;
    }

    public String getReason() {
        return reason;
    }
}
