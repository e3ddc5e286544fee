/*
 * Arguments naming a group, an integer count, and lastMsg, whose msgId serves as the reference
 * message. lastMsg is null when absent and count is 0.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsGroupHistoryMsg {
    private String groupID;
    private int count;
    private LastMsgBean lastMsg;

    public String getGroupID() {
        return groupID;
    }

    public int getCount() {
        return count;
    }

    public LastMsgBean getLastMsg() {
        return lastMsg;
    }

    public static class LastMsgBean {
        private String msgId;

        public String getMsgId() {
            return msgId;
        }
    }
}
