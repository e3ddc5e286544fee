/*
 * Arguments for a group text message: the group id, the text, and the list of user ids to
 * @-mention, which is null when absent.
 */
package com.dorsanix.client.component.bean.argsbean;

import java.util.List;

public class ArgsCreateAtSignedGroupMsg {
    private String groupID;
    private String text;
    private List<String> atUserList;

    public String getGroupID() {
        return groupID;
    }

    public String getText() {
        return text;
    }

    public List<String> getAtUserList() {
        return atUserList;
    }
}
