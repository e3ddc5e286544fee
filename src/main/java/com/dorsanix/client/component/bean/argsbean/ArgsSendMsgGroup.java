/*
 * Arguments for sending text to a group: the group id and the text.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsSendMsgGroup {
    private String groupID;
    private String text;

    public String getGroupID() {
        return groupID;
    }

    public String getText() {
        return text;
    }
}
